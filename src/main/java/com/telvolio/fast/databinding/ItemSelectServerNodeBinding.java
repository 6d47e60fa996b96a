/*
 * Holds typed references to the views of one server-node list item, so callers reach its check
 * box, two images, right-hand container and three text views without searching the tree.
 * ItemSelectServerNodeBindingImpl finds each view by id under the inflated root and passes them in
 * through the protected constructor.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/item_select_server_node.xml: a field per view with an id.
 */
public abstract class ItemSelectServerNodeBinding extends ViewDataBinding {
  /**
   * Final, so each field keeps the view found at construction for the binding's whole life.
   */
  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ImageView ivNumber;

  @NonNull
  public final ImageView ivTouxiang;

  @NonNull
  public final LinearLayout ltRight;

  @NonNull
  public final TextView tvNameChild;

  @NonNull
  public final TextView tvPingChild;

  @NonNull
  public final TextView tvTimeOutChild;

  /**
   * The views arrive already found. ItemSelectServerNodeBindingImpl passes 0 for _localFieldCount
   * because the layout declares no observable variables to track.
   */
  protected ItemSelectServerNodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheck,
      ImageView ivNumber,
      ImageView ivTouxiang,
      LinearLayout ltRight,
      TextView tvNameChild,
      TextView tvPingChild,
      TextView tvTimeOutChild) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheck = cbCheck;
    this.ivNumber = ivNumber;
    this.ivTouxiang = ivTouxiang;
    this.ltRight = ltRight;
    this.tvNameChild = tvNameChild;
    this.tvPingChild = tvPingChild;
    this.tvTimeOutChild = tvTimeOutChild;
  }
}
