package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_polocy_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentPolocyBindingImpl extends FragmentPolocyBinding {
  public FragmentPolocyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There is no findViewById here because the root is the LinearLayout. A layout with another
    // root type fails this cast.
    super(bindingComponent, root, 0
        , (LinearLayout) root);
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
