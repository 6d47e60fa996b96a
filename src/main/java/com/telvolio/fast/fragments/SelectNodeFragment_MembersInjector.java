/*
 * Supplies SelectNodeFragment's netWorkService field from a Dagger Provider kept since
 * construction. For each fragment, injectMembers fetches one service and passes it to the static
 * setter, which also works on its own with a service that is already built.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectNodeFragment_MembersInjector implements MembersInjector<SelectNodeFragment> {
  private final Provider<NetWorkService> netWorkServiceProvider;

  public SelectNodeFragment_MembersInjector(Provider<NetWorkService> netWorkServiceProvider) {
    this.netWorkServiceProvider = netWorkServiceProvider;
  }

  public static MembersInjector<SelectNodeFragment> create(
      Provider<NetWorkService> netWorkServiceProvider) {
    return new SelectNodeFragment_MembersInjector(netWorkServiceProvider);
  }

  @Override
  public void injectMembers(SelectNodeFragment instance) {
    // Asks the provider on every call, so whether instances are shared depends on the binding.
    injectNetWorkService(instance, netWorkServiceProvider.get());
  }

  public static void injectNetWorkService(SelectNodeFragment instance,
      NetWorkService netWorkService) {
    // This is a direct field assignment, so the field cannot be private in SelectNodeFragment.
    instance.netWorkService = netWorkService;
  }
}
