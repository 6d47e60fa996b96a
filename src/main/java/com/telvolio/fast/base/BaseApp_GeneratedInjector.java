/*
 * Declares the inject method SingletonC uses to fill BaseApp's fields.
 */
package com.telvolio.fast.base;

public interface BaseApp_GeneratedInjector {
  void injectBaseApp(BaseApp baseApp);
}
