/*
 * Supplies FeedbackFragment's netWorkService field from a Dagger Provider kept since construction.
 * For each fragment, injectMembers fetches one service and passes it to the static setter, which
 * also works alone with a ready service.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<NetWorkService> netWorkServiceProvider;

  public FeedbackFragment_MembersInjector(Provider<NetWorkService> netWorkServiceProvider) {
    this.netWorkServiceProvider = netWorkServiceProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<NetWorkService> netWorkServiceProvider) {
    return new FeedbackFragment_MembersInjector(netWorkServiceProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // Asks the provider on every call, so whether instances are shared depends on the binding.
    injectNetWorkService(instance, netWorkServiceProvider.get());
  }

  public static void injectNetWorkService(FeedbackFragment instance,
      NetWorkService netWorkService) {
    // This is a direct field assignment, so the field cannot be private in FeedbackFragment.
    instance.netWorkService = netWorkService;
  }
}
