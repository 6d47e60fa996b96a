package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_connect_report_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentConnectReportBindingImpl extends FragmentConnectReportBinding {
  public FragmentConnectReportBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Lookup order must match the constructor's parameter order exactly. The TextView ids can be
    // reordered without a compile error. Any id absent from the layout leaves its field null.
    super(bindingComponent, root, 0
        , (ImageView) root.findViewById(R.id.iv_touxiang)
        , (LinearLayout) root.findViewById(R.id.lt_rate)
        , (TextView) root.findViewById(R.id.tv_city)
        , (TextView) root.findViewById(R.id.tv_country)
        , (TextView) root.findViewById(R.id.tv_delay)
        , (TextView) root.findViewById(R.id.tv_in)
        , (TextView) root.findViewById(R.id.tv_in_unit)
        , (TextView) root.findViewById(R.id.tv_out)
        , (TextView) root.findViewById(R.id.tv_out_unit));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
