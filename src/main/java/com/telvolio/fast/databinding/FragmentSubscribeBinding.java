/*
 * Holds nineteen views of the subscribe layout: two RelativeLayout rows and seventeen text views,
 * most of them paired as month and year variants. FragmentSubscribeBindingImpl looks each one up
 * by id under the root and passes them to the protected constructor, which fills the final fields
 * once. Nothing in the binding sets their text, since its executeBindings is empty.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_subscribe.xml: a field per view with an id.
 */
public abstract class FragmentSubscribeBinding extends ViewDataBinding {
  /**
   * One of the two RelativeLayout fields. The other, rlYearly, has the same type, so only the
   * Impl's argument order keeps them apart.
   */
  @NonNull
  public final RelativeLayout rlMonthly;

  @NonNull
  public final RelativeLayout rlYearly;

  @NonNull
  public final TextView tv7days;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvFirstBodyMonth;

  @NonNull
  public final TextView tvFirstBodyYear;

  @NonNull
  public final TextView tvFirstMonth;

  @NonNull
  public final TextView tvFirstYear;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMonthMoney;

  /**
   * The month fields run parallel to the year fields below: tvMonthMoney, tvMonthMoneyOld,
   * tvMonthMoneySave and tvMonthNoFree match tvYearMoney and the others by suffix.
   */
  @NonNull
  public final TextView tvMonthMoneyOld;

  @NonNull
  public final TextView tvMonthMoneySave;

  @NonNull
  public final TextView tvMonthNoFree;

  @NonNull
  public final TextView tvResume;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final TextView tvYearMoney;

  @NonNull
  public final TextView tvYearMoneyOld;

  @NonNull
  public final TextView tvYearMoneySave;

  @NonNull
  public final TextView tvYearNoFree;

  /**
   * Nineteen positional arguments, seventeen of them TextView. A swap in the Impl's call would
   * compile and quietly assign the wrong fields.
   */
  protected FragmentSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlMonthly,
      RelativeLayout rlYearly,
      TextView tv7days,
      TextView tvBody,
      TextView tvFirstBodyMonth,
      TextView tvFirstBodyYear,
      TextView tvFirstMonth,
      TextView tvFirstYear,
      TextView tvMonth,
      TextView tvMonthMoney,
      TextView tvMonthMoneyOld,
      TextView tvMonthMoneySave,
      TextView tvMonthNoFree,
      TextView tvResume,
      TextView tvYear,
      TextView tvYearMoney,
      TextView tvYearMoneyOld,
      TextView tvYearMoneySave,
      TextView tvYearNoFree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlMonthly = rlMonthly;
    this.rlYearly = rlYearly;
    this.tv7days = tv7days;
    this.tvBody = tvBody;
    this.tvFirstBodyMonth = tvFirstBodyMonth;
    this.tvFirstBodyYear = tvFirstBodyYear;
    this.tvFirstMonth = tvFirstMonth;
    this.tvFirstYear = tvFirstYear;
    this.tvMonth = tvMonth;
    this.tvMonthMoney = tvMonthMoney;
    this.tvMonthMoneyOld = tvMonthMoneyOld;
    this.tvMonthMoneySave = tvMonthMoneySave;
    this.tvMonthNoFree = tvMonthNoFree;
    this.tvResume = tvResume;
    this.tvYear = tvYear;
    this.tvYearMoney = tvYearMoney;
    this.tvYearMoneyOld = tvYearMoneyOld;
    this.tvYearMoneySave = tvYearMoneySave;
    this.tvYearNoFree = tvYearNoFree;
  }
}
