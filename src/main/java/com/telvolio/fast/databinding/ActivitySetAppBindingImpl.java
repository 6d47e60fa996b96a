package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/activity_set_app_0":
 * the views are the root and those found by their ids under it.
 */
public class ActivitySetAppBindingImpl extends ActivitySetAppBinding {
  public ActivitySetAppBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Zero local fields, as the layout observes nothing. Each view is found by id under root and
    // cast to its field's type.
    super(bindingComponent, root, 0
        , (LinearLayout) root.findViewById(R.id.lt_recycle)
        , (RecyclerView) root.findViewById(R.id.recycler)
        , (SwipeRefreshLayout) root.findViewById(R.id.swipeLayout));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
