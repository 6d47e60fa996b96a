package com.telvolio.fast.base;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base BaseApp extends: it builds the singleton component (DaggerBaseApp_HiltComponents_SingletonC)
 * on first use, with this application as the application context, and injects BaseApp through
 * BaseApp_GeneratedInjector at the start of onCreate.
 */
public abstract class Hilt_BaseApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier runs on the first generatedComponent() call; later calls return the same
   * component.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerBaseApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_BaseApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * BaseApp must call super.onCreate() before using injected fields, since injection happens here.
   */
  @CallSuper
  @Override
  public void onCreate() {
    // Safe only because BaseApp is the one class extending this one.
    ((BaseApp_GeneratedInjector) generatedComponent()).injectBaseApp(UnsafeCasts.<BaseApp>unsafeCast(this));
    super.onCreate();
  }
}
