/*
 * Gives code typed, final references to the recycler view and swipe layout of
 * common_list_refresh_bg_white.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of layout/common_list_refresh_bg_white.xml: a field per view with an id.
 */
public abstract class CommonListRefreshBgWhiteBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  /**
   * Not looked up by id: CommonListRefreshBgWhiteBindingImpl casts the layout's root to
   * SwipeRefreshLayout, so the root must be one.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  protected CommonListRefreshBgWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler,
      SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.swipeLayout = swipeLayout;
  }
}
