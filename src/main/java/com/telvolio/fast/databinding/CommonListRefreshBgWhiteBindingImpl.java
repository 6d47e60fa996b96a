package com.telvolio.fast.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/common_list_refresh_bg_white_0":
 * the views are the root and those found by their ids under it.
 */
public class CommonListRefreshBgWhiteBindingImpl extends CommonListRefreshBgWhiteBinding {
  public CommonListRefreshBgWhiteBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The root itself is cast to SwipeRefreshLayout, so a layout with any other root type throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (RecyclerView) root.findViewById(R.id.recycler)
        , (SwipeRefreshLayout) root);
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
