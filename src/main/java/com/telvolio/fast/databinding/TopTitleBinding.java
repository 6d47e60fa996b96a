/*
 * Holds the views of the top title bar: the right and left images, the title text and the root
 * FrameLayout. TopTitleBindingImpl passes the root itself as topView instead of looking it up. The
 * bar also appears inside MergeHomeDrawerViewBinding as ltTop.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/top_title.xml: a field per view with an id.
 */
public abstract class TopTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topIvRight;

  @NonNull
  public final ImageView topLeft;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final FrameLayout topView;

  protected TopTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView topIvRight,
      ImageView topLeft,
      TextView topTitle,
      FrameLayout topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topIvRight = topIvRight;
    this.topLeft = topLeft;
    this.topTitle = topTitle;
    this.topView = topView;
  }
}
