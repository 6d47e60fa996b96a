/*
 * Sets AcceptFragment's netWorkGsonService field from a Dagger Provider held since construction.
 * injectMembers asks the provider for a service for each fragment passed in, then delegates the
 * assignment to the static setter. Callers that already hold a service can use that setter on its
 * own.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkGsonService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptFragment_MembersInjector implements MembersInjector<AcceptFragment> {
  private final Provider<NetWorkGsonService> netWorkGsonServiceProvider;

  public AcceptFragment_MembersInjector(Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    this.netWorkGsonServiceProvider = netWorkGsonServiceProvider;
  }

  public static MembersInjector<AcceptFragment> create(
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    return new AcceptFragment_MembersInjector(netWorkGsonServiceProvider);
  }

  @Override
  public void injectMembers(AcceptFragment instance) {
    // Calls get() once per call, so the provider's binding decides whether fragments share an
    // instance.
    injectNetWorkGsonService(instance, netWorkGsonServiceProvider.get());
  }

  public static void injectNetWorkGsonService(AcceptFragment instance,
      NetWorkGsonService netWorkGsonService) {
    // The field is assigned directly, so AcceptFragment must keep it non-private.
    instance.netWorkGsonService = netWorkGsonService;
  }
}
