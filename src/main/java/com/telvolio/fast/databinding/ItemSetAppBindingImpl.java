package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/item_set_app_0":
 * the views are the root and those found by their ids under it.
 */
public class ItemSetAppBindingImpl extends ItemSetAppBinding {
  public ItemSetAppBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 0 observed fields. A view of another type under one of these ids throws ClassCastException,
    // and an id the layout lacks gives null despite the @NonNull fields.
    super(bindingComponent, root, 0
        , (CheckBox) root.findViewById(R.id.cb_check)
        , (ImageView) root.findViewById(R.id.iv_icon)
        , (TextView) root.findViewById(R.id.tv_name));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
