/*
 * Holds the views of the home drawer: eleven LinearLayout rows, an expiry-time text view and the
 * included top title bar. The title bar is kept as its own TopTitleBinding rather than as a view.
 * MergeHomeDrawerViewBindingImpl finds each view by id and binds the include through
 * DataBindingUtil. Its executeBindings passes on to ltTop, so the title bar's bindings run
 * together with the drawer's.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/merge_home_drawer_view.xml: a field per view with an id.
 * An included layout with an id is held as its own binding.
 */
public abstract class MergeHomeDrawerViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lt1;

  @NonNull
  public final LinearLayout lt2;

  @NonNull
  public final LinearLayout lt3;

  @NonNull
  public final LinearLayout lt4;

  @NonNull
  public final LinearLayout lt5;

  @NonNull
  public final LinearLayout lt6;

  @NonNull
  public final LinearLayout ltFeedback;

  @NonNull
  public final LinearLayout ltResume;

  @NonNull
  public final LinearLayout ltTest;

  /**
   * A nested binding, not a view. Its root is the view with id lt_top, and its own fields reach
   * the bar's parts, for example ltTop.topTitle.
   */
  @NonNull
  public final TopTitleBinding ltTop;

  @NonNull
  public final LinearLayout ltUpgrade;

  @NonNull
  public final LinearLayout ltVip;

  @NonNull
  public final TextView tvExpiryTime;

  /**
   * Parameters follow the field order, with ltTop passed as an already-built binding.
   */
  protected MergeHomeDrawerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lt1,
      LinearLayout lt2,
      LinearLayout lt3,
      LinearLayout lt4,
      LinearLayout lt5,
      LinearLayout lt6,
      LinearLayout ltFeedback,
      LinearLayout ltResume,
      LinearLayout ltTest,
      TopTitleBinding ltTop,
      LinearLayout ltUpgrade,
      LinearLayout ltVip,
      TextView tvExpiryTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lt1 = lt1;
    this.lt2 = lt2;
    this.lt3 = lt3;
    this.lt4 = lt4;
    this.lt5 = lt5;
    this.lt6 = lt6;
    this.ltFeedback = ltFeedback;
    this.ltResume = ltResume;
    this.ltTest = ltTest;
    this.ltTop = ltTop;
    this.ltUpgrade = ltUpgrade;
    this.ltVip = ltVip;
    this.tvExpiryTime = tvExpiryTime;
  }
}
