package com.telvolio.fast;

/**
 * DataBinding类库触发包名
 */
public class DataBindingTriggerClass {
}
