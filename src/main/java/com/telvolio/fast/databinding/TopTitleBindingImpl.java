package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/top_title_0":
 * the views are the root and those found by their ids under it.
 */
public class TopTitleBindingImpl extends TopTitleBinding {
  public TopTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The last argument is root cast to FrameLayout. The layout's outer element must stay a
    // FrameLayout, or this throws ClassCastException. The other views are found by id under it.
    super(bindingComponent, root, 0
        , (ImageView) root.findViewById(R.id.top_iv_right)
        , (ImageView) root.findViewById(R.id.top_left)
        , (TextView) root.findViewById(R.id.top_title)
        , (FrameLayout) root);
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
