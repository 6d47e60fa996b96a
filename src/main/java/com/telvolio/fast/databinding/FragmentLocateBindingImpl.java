package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_locate_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentLocateBindingImpl extends FragmentLocateBinding {
  public FragmentLocateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Order follows the superclass: city, country, lat, lon. There are zero local fields, as the
    // layout has no variables. A missing id leaves its field null.
    super(bindingComponent, root, 0
        , (TextView) root.findViewById(R.id.tv_city)
        , (TextView) root.findViewById(R.id.tv_country)
        , (TextView) root.findViewById(R.id.tv_lat)
        , (TextView) root.findViewById(R.id.tv_lon));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
