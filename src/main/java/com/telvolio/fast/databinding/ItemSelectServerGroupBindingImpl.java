package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/item_select_server_group_0":
 * the views are the root and those found by their ids under it.
 */
public class ItemSelectServerGroupBindingImpl extends ItemSelectServerGroupBinding {
  public ItemSelectServerGroupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Each cast is checked at run time. A view of another type under one of these ids throws
    // ClassCastException here, and a missing id passes null despite @NonNull. The order must match
    // the super constructor's parameters; CheckBox, TextView and ImageView each appear more than
    // once.
    super(bindingComponent, root, 0
        , (CheckBox) root.findViewById(R.id.cb_group_check)
        , (TextView) root.findViewById(R.id.group_name)
        , (ImageView) root.findViewById(R.id.iv_expend)
        , (ImageView) root.findViewById(R.id.iv_number)
        , (ImageView) root.findViewById(R.id.iv_touxiang)
        , (LinearLayout) root.findViewById(R.id.lt_child)
        , (LinearLayout) root.findViewById(R.id.lt_left)
        , (LinearLayout) root.findViewById(R.id.lt_right)
        , (TextView) root.findViewById(R.id.tv_node_clazz_name)
        , (TextView) root.findViewById(R.id.tv_ping)
        , (TextView) root.findViewById(R.id.tv_time_out)
        , (View) root.findViewById(R.id.view_group_mask));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
