/*
 * Holds typed, final references to the container, recycler view and swipe layout of
 * common_fragment_list_title, found by id in CommonFragmentListTitleBindingImpl and set once here.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of layout/common_fragment_list_title.xml: a field per view with an id.
 */
public abstract class CommonFragmentListTitleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ltRecycle;

  /**
   * Carries the ids R.id.recycler and R.id.swipeLayout, which BaseListNewFragment finds by lookup,
   * so paging works on this layout too.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  protected CommonFragmentListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ltRecycle,
      RecyclerView recycler,
      SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ltRecycle = ltRecycle;
    this.recycler = recycler;
    this.swipeLayout = swipeLayout;
  }
}
