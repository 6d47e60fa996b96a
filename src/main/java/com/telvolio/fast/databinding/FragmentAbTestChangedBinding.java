/*
 * Gives code typed, final references to the save control, grid and tab group of
 * fragment_ab_test_changed, looked up by id under the root in FragmentAbTestChangedBindingImpl.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_ab_test_changed.xml: a field per view with an id.
 */
public abstract class FragmentAbTestChangedBinding extends ViewDataBinding {
  /**
   * Typed as TextView, so the save control is reached through TextView methods.
   */
  @NonNull
  public final TextView btnAbSave;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout llTabGroup;

  /**
   * The Impl passes 0 for _localFieldCount, since the layout binds no variables.
   */
  protected FragmentAbTestChangedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAbSave,
      GridView gridView,
      LinearLayout llTabGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbSave = btnAbSave;
    this.gridView = gridView;
    this.llTabGroup = llTabGroup;
  }
}
