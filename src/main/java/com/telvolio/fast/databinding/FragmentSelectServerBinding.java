/*
 * Holds ten views of the select-server layout, among them a RecyclerView, a SwipeRefreshLayout, a
 * FrameLayout and two tab text views. FragmentSelectServerBindingImpl finds each one by id under
 * the root, and the constructor stores them in final fields.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of layout/fragment_select_server.xml: a field per view with an id.
 */
public abstract class FragmentSelectServerBinding extends ViewDataBinding {
  /**
   * Declared as TextView, matching the cast in the Impl, so callers get TextView methods on it.
   */
  @NonNull
  public final TextView ivGoPremium;

  @NonNull
  public final LinearLayout ltRecycle;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Looked up by the id R.id.swipeLayout, which, unlike the other ids here, is not written in
   * snake_case.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final ImageView topIvRight;

  @NonNull
  public final ImageView topLeft;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final FrameLayout topView;

  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  /**
   * Ten positional view arguments, several of which share the TextView or ImageView type; the
   * Impl's call must keep this order.
   */
  protected FragmentSelectServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivGoPremium,
      LinearLayout ltRecycle,
      RecyclerView recycler,
      SwipeRefreshLayout swipeLayout,
      ImageView topIvRight,
      ImageView topLeft,
      TextView topTitle,
      FrameLayout topView,
      TextView tvTab1,
      TextView tvTab2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGoPremium = ivGoPremium;
    this.ltRecycle = ltRecycle;
    this.recycler = recycler;
    this.swipeLayout = swipeLayout;
    this.topIvRight = topIvRight;
    this.topLeft = topLeft;
    this.topTitle = topTitle;
    this.topView = topView;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
  }
}
