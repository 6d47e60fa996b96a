/*
 * Stores the image view and two text views of the fragment_first_polocy_service layout, which
 * FragmentFirstPolocyServiceBindingImpl supplies after looking them up by id under the root.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_first_polocy_service.xml: a field per view with an id.
 */
public abstract class FragmentFirstPolocyServiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topLeft;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvText;

  protected FragmentFirstPolocyServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView topLeft,
      TextView tvAccept,
      TextView tvText) {
    // The super call must come first, because it hands the root and binding component to
    // ViewDataBinding before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.topLeft = topLeft;
    this.tvAccept = tvAccept;
    this.tvText = tvText;
  }
}
