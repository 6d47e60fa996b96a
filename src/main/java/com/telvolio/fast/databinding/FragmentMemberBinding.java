/*
 * Holds the two text views of the member layout, set once in the constructor from the views
 * FragmentMemberBindingImpl finds by id.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_member.xml: a field per view with an id.
 */
public abstract class FragmentMemberBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvExpiryTime;

  /**
   * Both parameters are TextView, so only their order tells them apart.
   */
  protected FragmentMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvBody,
      TextView tvExpiryTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBody = tvBody;
    this.tvExpiryTime = tvExpiryTime;
  }
}
