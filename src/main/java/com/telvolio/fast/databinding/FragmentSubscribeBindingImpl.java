/*
 * Builds the subscribe binding from an inflated root. The constructor finds every view by id and
 * hands them to FragmentSubscribeBinding, and executeBindings has no work to do because the layout
 * has no variables.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_subscribe_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentSubscribeBindingImpl extends FragmentSubscribeBinding {
  /**
   * bindingComponent may be null and is forwarded unchanged. root must be the root of the inflated
   * subscribe layout for the id lookups to find its children.
   */
  public FragmentSubscribeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 0 is the count of observed local fields. Each cast must match the view's type in the
    // layout, or a ClassCastException is thrown here.
    super(bindingComponent, root, 0
        , (RelativeLayout) root.findViewById(R.id.rl_monthly)
        , (RelativeLayout) root.findViewById(R.id.rl_yearly)
        , (TextView) root.findViewById(R.id.tv_7days)
        , (TextView) root.findViewById(R.id.tv_body)
        , (TextView) root.findViewById(R.id.tv_first_body_month)
        , (TextView) root.findViewById(R.id.tv_first_body_year)
        , (TextView) root.findViewById(R.id.tv_first_month)
        , (TextView) root.findViewById(R.id.tv_first_year)
        , (TextView) root.findViewById(R.id.tv_month)
        , (TextView) root.findViewById(R.id.tv_month_money)
        , (TextView) root.findViewById(R.id.tv_month_money_old)
        , (TextView) root.findViewById(R.id.tv_month_money_save)
        , (TextView) root.findViewById(R.id.tv_month_no_free)
        , (TextView) root.findViewById(R.id.tv_resume)
        , (TextView) root.findViewById(R.id.tv_year)
        , (TextView) root.findViewById(R.id.tv_year_money)
        , (TextView) root.findViewById(R.id.tv_year_money_old)
        , (TextView) root.findViewById(R.id.tv_year_money_save)
        , (TextView) root.findViewById(R.id.tv_year_no_free));
  }

  /**
   * Empty, so executePendingBindings on this binding changes no view.
   */
  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
