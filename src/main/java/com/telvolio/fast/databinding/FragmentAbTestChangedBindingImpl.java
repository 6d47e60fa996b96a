package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_ab_test_changed_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentAbTestChangedBindingImpl extends FragmentAbTestChangedBinding {
  public FragmentAbTestChangedBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Each lookup searches below the root by id. A missing id yields null despite the @NonNull
    // fields, and a view of another type throws ClassCastException at its cast.
    super(bindingComponent, root, 0
        , (TextView) root.findViewById(R.id.btn_ab_save)
        , (GridView) root.findViewById(R.id.grid_view)
        , (LinearLayout) root.findViewById(R.id.ll_tab_group));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
