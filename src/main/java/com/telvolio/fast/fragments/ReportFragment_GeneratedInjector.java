/*
 * Declares one void method, injectReportFragment, that receives the fragment instance.
 */
package com.telvolio.fast.fragments;

public interface ReportFragment_GeneratedInjector {
  void injectReportFragment(ReportFragment reportFragment);
}
