/*
 * Holds the twelve views of the item_select_server_group layout: a check box, text views, image
 * views, three linear layouts and a plain View. ItemSelectServerGroupBindingImpl finds each one by
 * id under the inflated root, and the constructor stores them in final fields. As a result, one
 * binding instance stays tied to exactly one inflated root.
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
 * Binding of layout/item_select_server_group.xml: a field per view with an id.
 */
public abstract class ItemSelectServerGroupBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbGroupCheck;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivExpend;

  @NonNull
  public final ImageView ivNumber;

  @NonNull
  public final ImageView ivTouxiang;

  @NonNull
  public final LinearLayout ltChild;

  @NonNull
  public final LinearLayout ltLeft;

  @NonNull
  public final LinearLayout ltRight;

  @NonNull
  public final TextView tvNodeClazzName;

  @NonNull
  public final TextView tvPing;

  @NonNull
  public final TextView tvTimeOut;

  /**
   * Typed as plain View, so only View methods are available on it; the Impl's cast to View accepts
   * any view type.
   */
  @NonNull
  public final View viewGroupMask;

  /**
   * The compiler treats the three LinearLayout arguments as interchangeable, and likewise the
   * three ImageView arguments, so their order must match the Impl's call.
   */
  protected ItemSelectServerGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbGroupCheck,
      TextView groupName,
      ImageView ivExpend,
      ImageView ivNumber,
      ImageView ivTouxiang,
      LinearLayout ltChild,
      LinearLayout ltLeft,
      LinearLayout ltRight,
      TextView tvNodeClazzName,
      TextView tvPing,
      TextView tvTimeOut,
      View viewGroupMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbGroupCheck = cbGroupCheck;
    this.groupName = groupName;
    this.ivExpend = ivExpend;
    this.ivNumber = ivNumber;
    this.ivTouxiang = ivTouxiang;
    this.ltChild = ltChild;
    this.ltLeft = ltLeft;
    this.ltRight = ltRight;
    this.tvNodeClazzName = tvNodeClazzName;
    this.tvPing = tvPing;
    this.tvTimeOut = tvTimeOut;
    this.viewGroupMask = viewGroupMask;
  }
}
