package com.telvolio.fast.activites;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.telvolio.fast.base.BaseActivity;
import com.telvolio.fast.base.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base MainFragActivity extends in place of BaseActivity: it holds the activity component, injects
 * MainFragActivity through MainFragActivity_GeneratedInjector at the start of onCreate, and hands view models Hilt's
 * factory.
 */
public abstract class Hilt_MainFragActivity<T extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<T, VM> implements GeneratedComponentManagerHolder {
  /**
   * Together with the lock below, this is double-checked creation: one manager per activity.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject() run once; later calls inject nothing.
   */
  private boolean injected = false;

  public Hilt_MainFragActivity(int contentLayoutId) {
    super(contentLayoutId);
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injected before BaseActivity's onCreate, so the fields are set when the content is built.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    // Creates the manager on first use, so this also works before onCreate.
    return this.componentManager().generatedComponent();
  }

  /**
   * Overridable. The default builds the component manager for this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Unlocked read first; the lock is taken only while the manager is still null.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a re-entrant call does not inject twice.
      injected = true;
      // Safe only because MainFragActivity is the one class extending this one.
      ((MainFragActivity_GeneratedInjector) this.generatedComponent()).injectMainFragActivity(UnsafeCasts.<MainFragActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt view models get injected and the others fall back to
    // the default.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
