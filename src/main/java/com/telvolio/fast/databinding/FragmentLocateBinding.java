/*
 * Holds the four text views of the locate layout, which FragmentLocateBindingImpl finds by id
 * under the root; each is stored once in a final field.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_locate.xml: a field per view with an id.
 */
public abstract class FragmentLocateBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvLat;

  @NonNull
  public final TextView tvLon;

  /**
   * All four arguments share the TextView type, so their order must match the Impl's call.
   */
  protected FragmentLocateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCity,
      TextView tvCountry,
      TextView tvLat,
      TextView tvLon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvLat = tvLat;
    this.tvLon = tvLon;
  }
}
