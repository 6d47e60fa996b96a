/*
 * Declares the inject method a component uses to fill CommonFragActivity's fields.
 */
package com.telvolio.fast.activites;

public interface CommonFragActivity_GeneratedInjector {
  void injectCommonFragActivity(CommonFragActivity commonFragActivity);
}
