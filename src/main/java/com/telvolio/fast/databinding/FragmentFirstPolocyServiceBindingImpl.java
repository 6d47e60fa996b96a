package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_first_polocy_service_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentFirstPolocyServiceBindingImpl extends FragmentFirstPolocyServiceBinding {
  public FragmentFirstPolocyServiceBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // No observed fields. Each view is found under the root by id. A missing id leaves a null
    // field, and a type mismatch throws ClassCastException.
    super(bindingComponent, root, 0
        , (ImageView) root.findViewById(R.id.top_left)
        , (TextView) root.findViewById(R.id.tv_accept)
        , (TextView) root.findViewById(R.id.tv_text));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
