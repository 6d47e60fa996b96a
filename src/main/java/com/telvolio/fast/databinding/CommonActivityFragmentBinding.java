/*
 * Gives code a typed, final reference to the single view with an id in common_activity_fragment,
 * the FrameLayout found by R.id.id_content in CommonActivityFragmentBindingImpl.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/common_activity_fragment.xml: a field per view with an id.
 */
public abstract class CommonActivityFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout idContent;

  protected CommonActivityFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout idContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idContent = idContent;
  }
}
