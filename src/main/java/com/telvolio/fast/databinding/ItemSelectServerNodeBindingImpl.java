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
 * Made by DataBinderMapperImpl for a root tagged "layout/item_select_server_node_0":
 * the views are the root and those found by their ids under it.
 */
public class ItemSelectServerNodeBindingImpl extends ItemSelectServerNodeBinding {
  public ItemSelectServerNodeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 0 means no fields are observed. Each cast throws ClassCastException if the view under that
    // id has another type, and a missing id gives null. The order must match the super
    // constructor.
    super(bindingComponent, root, 0
        , (CheckBox) root.findViewById(R.id.cb_check)
        , (ImageView) root.findViewById(R.id.iv_number)
        , (ImageView) root.findViewById(R.id.iv_touxiang)
        , (LinearLayout) root.findViewById(R.id.lt_right)
        , (TextView) root.findViewById(R.id.tv_name_child)
        , (TextView) root.findViewById(R.id.tv_ping_child)
        , (TextView) root.findViewById(R.id.tv_time_out_child));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
