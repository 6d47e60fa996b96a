package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_select_server_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentSelectServerBindingImpl extends FragmentSelectServerBinding {
  public FragmentSelectServerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Lookup order must match the superclass. The swipe layout's id is swipeLayout in camel case,
    // unlike the others, so renaming it in the layout means changing this lookup. tv_tab1 and
    // tv_tab2 would swap silently if reordered.
    super(bindingComponent, root, 0
        , (TextView) root.findViewById(R.id.iv_go_premium)
        , (LinearLayout) root.findViewById(R.id.lt_recycle)
        , (RecyclerView) root.findViewById(R.id.recycler)
        , (SwipeRefreshLayout) root.findViewById(R.id.swipeLayout)
        , (ImageView) root.findViewById(R.id.top_iv_right)
        , (ImageView) root.findViewById(R.id.top_left)
        , (TextView) root.findViewById(R.id.top_title)
        , (FrameLayout) root.findViewById(R.id.top_view)
        , (TextView) root.findViewById(R.id.tv_tab1)
        , (TextView) root.findViewById(R.id.tv_tab2));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
