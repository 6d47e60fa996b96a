/*
 * Holds the single view of the about-us layout, assigned once when FragmentAboutusBindingImpl
 * passes in the view it found under the root.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_aboutus.xml: a field per view with an id.
 */
public abstract class FragmentAboutusBinding extends ViewDataBinding {
  /**
   * Final, so it cannot be swapped after construction.
   */
  @NonNull
  public final TextView tvVersion;

  protected FragmentAboutusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvVersion = tvVersion;
  }
}
