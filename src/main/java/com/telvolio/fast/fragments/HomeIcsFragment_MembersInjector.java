/*
 * Supplies HomeIcsFragment's netWorkService field from a Dagger Provider kept since construction.
 * For each fragment, injectMembers fetches one service and passes it to the static setter, which
 * also works alone with a ready service.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeIcsFragment_MembersInjector implements MembersInjector<HomeIcsFragment> {
  private final Provider<NetWorkService> netWorkServiceProvider;

  public HomeIcsFragment_MembersInjector(Provider<NetWorkService> netWorkServiceProvider) {
    this.netWorkServiceProvider = netWorkServiceProvider;
  }

  public static MembersInjector<HomeIcsFragment> create(
      Provider<NetWorkService> netWorkServiceProvider) {
    return new HomeIcsFragment_MembersInjector(netWorkServiceProvider);
  }

  @Override
  public void injectMembers(HomeIcsFragment instance) {
    // Asks the provider on every call, so whether instances are shared depends on the binding.
    injectNetWorkService(instance, netWorkServiceProvider.get());
  }

  public static void injectNetWorkService(HomeIcsFragment instance,
      NetWorkService netWorkService) {
    // This is a direct field assignment, so the field cannot be private in HomeIcsFragment.
    instance.netWorkService = netWorkService;
  }
}
