/*
 * Declares the inject method a component uses to fill MainFragActivity's fields.
 */
package com.telvolio.fast.activites;

public interface MainFragActivity_GeneratedInjector {
  void injectMainFragActivity(MainFragActivity mainFragActivity);
}
