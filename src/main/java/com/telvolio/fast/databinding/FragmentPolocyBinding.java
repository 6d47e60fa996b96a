/*
 * Wraps the fragment_polocy layout, whose only field is its root. FragmentPolocyBindingImpl casts
 * the root view to LinearLayout instead of searching for it by id.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_polocy.xml: a field per view with an id.
 */
public abstract class FragmentPolocyBinding extends ViewDataBinding {
  /**
   * The same object as getRoot(), typed as LinearLayout.
   */
  @NonNull
  public final LinearLayout llParentLayout;

  protected FragmentPolocyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llParentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llParentLayout = llParentLayout;
  }
}
