/*
 * Declares one void method, injectWebViewFragment, that receives the fragment instance.
 */
package com.telvolio.fast.fragments;

public interface WebViewFragment_GeneratedInjector {
  void injectWebViewFragment(WebViewFragment webViewFragment);
}
