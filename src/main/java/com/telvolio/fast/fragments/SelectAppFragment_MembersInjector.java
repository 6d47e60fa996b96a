/*
 * Fills two fields of SelectAppFragment, netWorkService and netWorkGsonService, each from its own
 * Dagger Provider. Both providers are stored at construction. injectMembers pulls one value from
 * each provider per fragment and passes them to a matching static setter. The two setters are
 * independent, so a caller can set either field alone with a ready instance.
 */
package com.telvolio.fast.fragments;

import com.telvolio.fast.network.NetWorkGsonService;
import com.telvolio.fast.network.NetWorkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectAppFragment_MembersInjector implements MembersInjector<SelectAppFragment> {
  private final Provider<NetWorkService> netWorkServiceProvider;

  private final Provider<NetWorkGsonService> netWorkGsonServiceProvider;

  public SelectAppFragment_MembersInjector(Provider<NetWorkService> netWorkServiceProvider,
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    this.netWorkServiceProvider = netWorkServiceProvider;
    this.netWorkGsonServiceProvider = netWorkGsonServiceProvider;
  }

  public static MembersInjector<SelectAppFragment> create(
      Provider<NetWorkService> netWorkServiceProvider,
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    return new SelectAppFragment_MembersInjector(netWorkServiceProvider, netWorkGsonServiceProvider);
  }

  @Override
  public void injectMembers(SelectAppFragment instance) {
    // Sets netWorkService first and then netWorkGsonService. Each get() runs per call, so sharing
    // of instances depends on each provider's binding.
    injectNetWorkService(instance, netWorkServiceProvider.get());
    injectNetWorkGsonService(instance, netWorkGsonServiceProvider.get());
  }

  public static void injectNetWorkService(SelectAppFragment instance,
      NetWorkService netWorkService) {
    // This is a direct field write, so the field must not be private in SelectAppFragment.
    instance.netWorkService = netWorkService;
  }

  public static void injectNetWorkGsonService(SelectAppFragment instance,
      NetWorkGsonService netWorkGsonService) {
    // This is also a plain field write, so the field needs the same non-private visibility.
    instance.netWorkGsonService = netWorkGsonService;
  }
}
