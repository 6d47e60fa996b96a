/*
 * Declares one void method, injectAbTestChangedFragment, that receives the fragment instance.
 */
package com.telvolio.fast.fragments;

public interface AbTestChangedFragment_GeneratedInjector {
  void injectAbTestChangedFragment(AbTestChangedFragment abTestChangedFragment);
}
