/*
 * Fills WebViewFragment's netWorkGsonService field from a Dagger Provider stored at construction.
 * injectMembers pulls one service from the provider for each fragment passed in, then hands it to
 * the static setter. That setter can also be called directly with a service that is already built.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkGsonService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<NetWorkGsonService> netWorkGsonServiceProvider;

  public WebViewFragment_MembersInjector(Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    this.netWorkGsonServiceProvider = netWorkGsonServiceProvider;
  }

  public static MembersInjector<WebViewFragment> create(
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    return new WebViewFragment_MembersInjector(netWorkGsonServiceProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    // Calls get() again on every injection, so the binding decides whether fragments share one
    // instance.
    injectNetWorkGsonService(instance, netWorkGsonServiceProvider.get());
  }

  public static void injectNetWorkGsonService(WebViewFragment instance,
      NetWorkGsonService netWorkGsonService) {
    // This is a direct field write, so the field must not be private in WebViewFragment.
    instance.netWorkGsonService = netWorkGsonService;
  }
}
