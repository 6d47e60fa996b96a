/*
 * Fills the two network service fields of a MainFragActivity from two providers. The constructor
 * or create stores the providers. injectMembers calls get on each provider once per call and
 * passes the results to the static setters. Those setters assign the activity's fields directly,
 * so the fields cannot be private.
 */
package com.telvolio.fast.activites;

import com.telvolio.fast.network.NetWorkGsonService;
import com.telvolio.fast.network.NetWorkService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class MainFragActivity_MembersInjector implements MembersInjector<MainFragActivity> {
  private final Provider<NetWorkService> netWorkServiceProvider;

  private final Provider<NetWorkGsonService> netWorkGsonServiceProvider;

  public MainFragActivity_MembersInjector(Provider<NetWorkService> netWorkServiceProvider,
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    this.netWorkServiceProvider = netWorkServiceProvider;
    this.netWorkGsonServiceProvider = netWorkGsonServiceProvider;
  }

  public static MembersInjector<MainFragActivity> create(
      Provider<NetWorkService> netWorkServiceProvider,
      Provider<NetWorkGsonService> netWorkGsonServiceProvider) {
    return new MainFragActivity_MembersInjector(netWorkServiceProvider, netWorkGsonServiceProvider);
  }

  @Override
  public void injectMembers(MainFragActivity instance) {
    // Each injection asks the provider again, so whether activities share one service object
    // depends on how that provider is scoped.
    injectNetWorkService(instance, netWorkServiceProvider.get());
    injectNetWorkGsonService(instance, netWorkGsonServiceProvider.get());
  }

  public static void injectNetWorkService(MainFragActivity instance,
      NetWorkService netWorkService) {
    instance.netWorkService = netWorkService;
  }

  public static void injectNetWorkGsonService(MainFragActivity instance,
      NetWorkGsonService netWorkGsonService) {
    instance.netWorkGsonService = netWorkGsonService;
  }
}
