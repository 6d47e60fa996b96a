/*
 * Collects the views of the home layout, whose root is a DrawerLayout, plus a nested binding for
 * an included drawer layout. FragmentHomeBindingImpl casts the root to DrawerLayout for
 * drawerLayout and binds the included root with DataBindingUtil.bind to get idHomeDrawerView. It
 * finds the other views by id. Its executeBindings forwards to
 * executeBindingsOn(idHomeDrawerView), so running pending bindings on this object also runs them
 * on the included binding.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Binding of layout/fragment_home.xml: a field per view with an id.
 * An included layout with an id is held as its own binding.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * This is the root view itself, not a child, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A separate binding over the included layout's root. The views inside that layout are reached
   * through its own fields and are not repeated as fields here.
   */
  @NonNull
  public final MergeHomeDrawerViewBinding idHomeDrawerView;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ImageView ivTouxiang;

  @NonNull
  public final LinearLayout llDownTime;

  @NonNull
  public final LinearLayout llFreeUpgrade;

  @NonNull
  public final LinearLayout ltSelect;

  @NonNull
  public final ImageView navbarLeft;

  @NonNull
  public final ImageView navbarPremium;

  @NonNull
  public final ImageView navbarRight;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvDownMinute;

  @NonNull
  public final TextView tvDownSecond;

  @NonNull
  public final TextView tvDownTimeEnd;

  @NonNull
  public final TextView tvIn;

  @NonNull
  public final TextView tvInUnit;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final TextView tvOutUnit;

  @NonNull
  public final TextView tvSelectName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Twenty-one view arguments follow the three base ones and are matched by position to the Impl's
   * call. Reordering same-typed arguments would compile but assign the wrong fields.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout,
      MergeHomeDrawerViewBinding idHomeDrawerView,
      ImageView ivConnect,
      ImageView ivHand,
      ImageView ivTouxiang,
      LinearLayout llDownTime,
      LinearLayout llFreeUpgrade,
      LinearLayout ltSelect,
      ImageView navbarLeft,
      ImageView navbarPremium,
      ImageView navbarRight,
      TextView titleTv,
      TextView tvDownMinute,
      TextView tvDownSecond,
      TextView tvDownTimeEnd,
      TextView tvIn,
      TextView tvInUnit,
      TextView tvOut,
      TextView tvOutUnit,
      TextView tvSelectName,
      TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.idHomeDrawerView = idHomeDrawerView;
    this.ivConnect = ivConnect;
    this.ivHand = ivHand;
    this.ivTouxiang = ivTouxiang;
    this.llDownTime = llDownTime;
    this.llFreeUpgrade = llFreeUpgrade;
    this.ltSelect = ltSelect;
    this.navbarLeft = navbarLeft;
    this.navbarPremium = navbarPremium;
    this.navbarRight = navbarRight;
    this.titleTv = titleTv;
    this.tvDownMinute = tvDownMinute;
    this.tvDownSecond = tvDownSecond;
    this.tvDownTimeEnd = tvDownTimeEnd;
    this.tvIn = tvIn;
    this.tvInUnit = tvInUnit;
    this.tvOut = tvOut;
    this.tvOutUnit = tvOutUnit;
    this.tvSelectName = tvSelectName;
    this.tvStatus = tvStatus;
  }
}
