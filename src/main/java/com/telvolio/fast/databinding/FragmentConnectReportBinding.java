/*
 * Keeps references to nine views of the connect-report layout. FragmentConnectReportBindingImpl
 * looks each one up by id under the root and passes them to the protected constructor in a fixed
 * order; after that the fields never change.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_connect_report.xml: a field per view with an id.
 */
public abstract class FragmentConnectReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTouxiang;

  @NonNull
  public final LinearLayout ltRate;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvIn;

  @NonNull
  public final TextView tvInUnit;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final TextView tvOutUnit;

  /**
   * The parameters are positional, so the Impl must pass the views in exactly this order: swapping
   * two TextView arguments would still compile but would fill the wrong fields.
   */
  protected FragmentConnectReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTouxiang,
      LinearLayout ltRate,
      TextView tvCity,
      TextView tvCountry,
      TextView tvDelay,
      TextView tvIn,
      TextView tvInUnit,
      TextView tvOut,
      TextView tvOutUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTouxiang = ivTouxiang;
    this.ltRate = ltRate;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvDelay = tvDelay;
    this.tvIn = tvIn;
    this.tvInUnit = tvInUnit;
    this.tvOut = tvOut;
    this.tvOutUnit = tvOutUnit;
  }
}
