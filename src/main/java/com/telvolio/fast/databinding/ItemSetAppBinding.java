/*
 * Holds the check box, icon and name view of one app list item. ItemSetAppBindingImpl looks up
 * each one by id under the inflated root and hands it to the protected constructor, which stores
 * it in a final field.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/item_set_app.xml: a field per view with an id.
 */
public abstract class ItemSetAppBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  protected ItemSetAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheck,
      ImageView ivIcon,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheck = cbCheck;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }
}
