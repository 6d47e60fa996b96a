/*
 * Holds the eight views of the set-app layout: two check boxes, four linear layouts, a
 * RecyclerView and a SwipeRefreshLayout. FragmentSetAppBindingImpl finds all of them by id, and
 * each is stored once.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of layout/fragment_set_app.xml: a field per view with an id.
 */
public abstract class FragmentSetAppBinding extends ViewDataBinding {
  /**
   * No binding expression drives this box because the Impl's executeBindings sets nothing. Its
   * checked state changes only through direct calls on it or through user input.
   */
  @NonNull
  public final CheckBox cbCustom;

  @NonNull
  public final CheckBox cbGlobal;

  @NonNull
  public final LinearLayout ltCustom;

  @NonNull
  public final LinearLayout ltGlobal;

  @NonNull
  public final LinearLayout ltList;

  @NonNull
  public final LinearLayout ltRecycle;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Order matters, because the four LinearLayout arguments in a row would accept any permutation
   * without a compile error.
   */
  protected FragmentSetAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCustom,
      CheckBox cbGlobal,
      LinearLayout ltCustom,
      LinearLayout ltGlobal,
      LinearLayout ltList,
      LinearLayout ltRecycle,
      RecyclerView recycler,
      SwipeRefreshLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCustom = cbCustom;
    this.cbGlobal = cbGlobal;
    this.ltCustom = ltCustom;
    this.ltGlobal = ltGlobal;
    this.ltList = ltList;
    this.ltRecycle = ltRecycle;
    this.recycler = recycler;
    this.swipeLayout = swipeLayout;
  }
}
