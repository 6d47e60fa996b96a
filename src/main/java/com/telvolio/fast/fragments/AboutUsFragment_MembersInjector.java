/*
 * Fills AboutUsFragment's netWorkGsonService field from a Dagger Provider stored at construction.
 * injectMembers pulls one service from that provider for each fragment passed in, and hands it to
 * the static setter. The setter can also be called directly with a service that is already built.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkGsonService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutUsFragment_MembersInjector implements MembersInjector<AboutUsFragment> {
  private final Provider<NetWorkGsonService> netWorkGsonServiceProvider;

  public AboutUsFragment_MembersInjector(Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    this.netWorkGsonServiceProvider = netWorkGsonServiceProvider;
  }

  public static MembersInjector<AboutUsFragment> create(
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    return new AboutUsFragment_MembersInjector(netWorkGsonServiceProvider);
  }

  @Override
  public void injectMembers(AboutUsFragment instance) {
    // Calls get() again on every injection, so the binding decides whether fragments share one
    // instance.
    injectNetWorkGsonService(instance, netWorkGsonServiceProvider.get());
  }

  public static void injectNetWorkGsonService(AboutUsFragment instance,
      NetWorkGsonService netWorkGsonService) {
    // This is a direct field write, so the field must not be private in AboutUsFragment.
    instance.netWorkGsonService = netWorkGsonService;
  }
}
