/*
 * Declares one void method, injectAcceptFragment, that receives the fragment instance.
 */
package com.telvolio.fast.fragments;

public interface AcceptFragment_GeneratedInjector {
  void injectAcceptFragment(AcceptFragment acceptFragment);
}
