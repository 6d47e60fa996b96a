/*
 * Gives code typed, final references to the recycler view and swipe layout of common_list_refresh.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of layout/common_list_refresh.xml: a field per view with an id.
 */
public abstract class CommonListRefreshBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  /**
   * CommonListRefreshBindingImpl passes the root view itself, cast to SwipeRefreshLayout, so the
   * layout root has to be that type.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  protected CommonListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler,
      SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.swipeLayout = swipeLayout;
  }
}
