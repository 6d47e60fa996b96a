/*
 * Declares one void method, injectSubscribeFragment, that receives the fragment instance.
 */
package com.telvolio.fast.fragments;

public interface SubscribeFragment_GeneratedInjector {
  void injectSubscribeFragment(SubscribeFragment subscribeFragment);
}
