/*
 * Declares one void method, injectMemberFragment, that receives the fragment instance.
 */
package com.telvolio.fast.fragments;

public interface MemberFragment_GeneratedInjector {
  void injectMemberFragment(MemberFragment memberFragment);
}
