package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_home_0":
 * the views are the root and those found by their ids under it;
 * an included layout is bound from its own root.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {
  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The root is cast to DrawerLayout, so the layout's root must be one. The included layout is
    // bound from its own root, found by id, with the same bindingComponent as this binding.
    super(bindingComponent, root, 0
        , (DrawerLayout) root
        , DataBindingUtil.<MergeHomeDrawerViewBinding>bind(root.findViewById(R.id.id_home_drawer_view), bindingComponent)
        , (ImageView) root.findViewById(R.id.iv_connect)
        , (ImageView) root.findViewById(R.id.iv_hand)
        , (ImageView) root.findViewById(R.id.iv_touxiang)
        , (LinearLayout) root.findViewById(R.id.ll_down_time)
        , (LinearLayout) root.findViewById(R.id.ll_free_upgrade)
        , (LinearLayout) root.findViewById(R.id.lt_select)
        , (ImageView) root.findViewById(R.id.navbar_left)
        , (ImageView) root.findViewById(R.id.navbar_premium)
        , (ImageView) root.findViewById(R.id.navbar_right)
        , (TextView) root.findViewById(R.id.title_tv)
        , (TextView) root.findViewById(R.id.tv_down_minute)
        , (TextView) root.findViewById(R.id.tv_down_second)
        , (TextView) root.findViewById(R.id.tv_down_time_end)
        , (TextView) root.findViewById(R.id.tv_in)
        , (TextView) root.findViewById(R.id.tv_in_unit)
        , (TextView) root.findViewById(R.id.tv_out)
        , (TextView) root.findViewById(R.id.tv_out_unit)
        , (TextView) root.findViewById(R.id.tv_select_name)
        , (TextView) root.findViewById(R.id.tv_status));
  }

  /**
   * This layout has nothing of its own to bind, but the included binding's pending bindings are
   * run from here, so it updates together with this one.
   */
  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
    executeBindingsOn(idHomeDrawerView);
  }
}
