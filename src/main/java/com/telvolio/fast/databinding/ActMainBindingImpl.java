package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/act_main_0":
 * the views are the root and those found by their ids under it.
 */
public class ActMainBindingImpl extends ActMainBinding {
  public ActMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Zero local fields, as the layout observes nothing. Each id must sit under root, since
    // findViewById looks only there.
    super(bindingComponent, root, 0
        , (FrameLayout) root.findViewById(R.id.id_content)
        , (FrameLayout) root.findViewById(R.id.lt_splash)
        , (View) root.findViewById(R.id.lt_splash_bg)
        , (LinearLayout) root.findViewById(R.id.lt_splash_title));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
