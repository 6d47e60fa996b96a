package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/merge_home_drawer_view_0":
 * the views are the root and those found by their ids under it;
 * an included layout is bound from its own root.
 */
public class MergeHomeDrawerViewBindingImpl extends MergeHomeDrawerViewBinding {
  public MergeHomeDrawerViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // lt_top is the root of the included layout. DataBindingUtil.bind builds its TopTitleBinding
    // with the same bindingComponent before this binding's fields are set. Each other cast throws
    // ClassCastException on a type mismatch.
    super(bindingComponent, root, 0
        , (LinearLayout) root.findViewById(R.id.lt_1)
        , (LinearLayout) root.findViewById(R.id.lt_2)
        , (LinearLayout) root.findViewById(R.id.lt_3)
        , (LinearLayout) root.findViewById(R.id.lt_4)
        , (LinearLayout) root.findViewById(R.id.lt_5)
        , (LinearLayout) root.findViewById(R.id.lt_6)
        , (LinearLayout) root.findViewById(R.id.lt_feedback)
        , (LinearLayout) root.findViewById(R.id.lt_resume)
        , (LinearLayout) root.findViewById(R.id.lt_test)
        , DataBindingUtil.<TopTitleBinding>bind(root.findViewById(R.id.lt_top), bindingComponent)
        , (LinearLayout) root.findViewById(R.id.lt_upgrade)
        , (LinearLayout) root.findViewById(R.id.lt_vip)
        , (TextView) root.findViewById(R.id.tv_expiry_time));
  }

  /**
   * executeBindingsOn(ltTop) brings the included layout up to date each time this binding
   * executes, so both are updated together.
   */
  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
    executeBindingsOn(ltTop);
  }
}
