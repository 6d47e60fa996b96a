/*
 * Fills LocationFragment's netWorkGsonService field from a Dagger Provider stored at construction.
 * injectMembers takes one service from the provider for each fragment it gets, then hands it to
 * the static setter. The setter can also be used by itself with a service that is already built.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkGsonService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationFragment_MembersInjector implements MembersInjector<LocationFragment> {
  private final Provider<NetWorkGsonService> netWorkGsonServiceProvider;

  public LocationFragment_MembersInjector(
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    this.netWorkGsonServiceProvider = netWorkGsonServiceProvider;
  }

  public static MembersInjector<LocationFragment> create(
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    return new LocationFragment_MembersInjector(netWorkGsonServiceProvider);
  }

  @Override
  public void injectMembers(LocationFragment instance) {
    // Each injection calls get() anew, so the provider's binding decides whether fragments share
    // one instance.
    injectNetWorkGsonService(instance, netWorkGsonServiceProvider.get());
  }

  public static void injectNetWorkGsonService(LocationFragment instance,
      NetWorkGsonService netWorkGsonService) {
    // This is a direct field write, so LocationFragment must not declare the field private.
    instance.netWorkGsonService = netWorkGsonService;
  }
}
