/*
 * Declares one void method, injectSelectAppFragment, that receives the fragment instance.
 */
package com.telvolio.fast.fragments;

public interface SelectAppFragment_GeneratedInjector {
  void injectSelectAppFragment(SelectAppFragment selectAppFragment);
}
