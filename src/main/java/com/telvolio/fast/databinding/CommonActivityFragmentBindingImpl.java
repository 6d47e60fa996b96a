package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/common_activity_fragment_0":
 * the views are the root and those found by their ids under it.
 */
public class CommonActivityFragmentBindingImpl extends CommonActivityFragmentBinding {
  public CommonActivityFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Zero local fields. The id_content view must sit under root, since findViewById looks only
    // there.
    super(bindingComponent, root, 0
        , (FrameLayout) root.findViewById(R.id.id_content));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
