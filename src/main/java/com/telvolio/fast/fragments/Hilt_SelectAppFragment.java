package com.telvolio.fast.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.telvolio.fast.base.BaseListFragment;
import com.telvolio.fast.base.BaseViewModel;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base SelectAppFragment extends in place of BaseListFragment: it gets the fragment component from the host
 * activity's, injects SelectAppFragment through SelectAppFragment_GeneratedInjector when attached, wraps the
 * fragment's context and inflater so views can reach the component, and hands view models Hilt's
 * factory.
 */
public abstract class Hilt_SelectAppFragment<T extends ViewDataBinding, VM extends BaseViewModel, BEAN, ITERM> extends BaseListFragment<T, VM, BEAN, ITERM> implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Volatile so a thread that skips the lock sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Fragment.onAttach(Context) calls onAttach(Activity) when hosted by an activity, so one attach
   * reaches inject() twice; this flag makes the second call do nothing.
   */
  private boolean injected = false;

  public Hilt_SelectAppFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment re-attached to another activity would keep the old activity's
    // component, so that is refused.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Only the first attach builds the wrapper; later attaches reuse it, hence the activity check
    // in onAttach(Activity).
    if (componentContext == null) {
      // The wrapper's inflater comes from the base context, not cloned from the fragment's own.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Detached: null, as Fragment answers, unless the fix is turned off.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // After detach with the fix disabled, this is still the wrapper from the first attach.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The outer check skips the lock once set; the inner one keeps two threads from building two
    // managers.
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
      // Set before the injector runs, so injection is tried at most once per instance, even if it
      // throws.
      injected = true;
      // Safe only because SelectAppFragment is the one class extending this one.
      ((SelectAppFragment_GeneratedInjector) this.generatedComponent()).injectSelectAppFragment(UnsafeCasts.<SelectAppFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory from BaseListFragment is the fallback for view models Hilt does not
    // provide.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
