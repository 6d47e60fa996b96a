/*
 * Data-binding property ids, named back by DataBinderMapperImpl's convertBrIdToString.
 */
package com.telvolio.fast;

/**
 * DataBinding模式匹配 生成代码别删!
 */
public class BR {
  public static final int _all = 0;

  public static final int submitted = 1;
}
