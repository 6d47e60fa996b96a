/*
 * Gives code typed, final references to four views of act_main; ActMainBindingImpl looks each one
 * up by id under the root and hands them to the constructor.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/act_main.xml: a field per view with an id.
 */
public abstract class ActMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout idContent;

  @NonNull
  public final FrameLayout ltSplash;

  /**
   * Declared as plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View ltSplashBg;

  @NonNull
  public final LinearLayout ltSplashTitle;

  /**
   * The Impl passes 0 for _localFieldCount, since the layout binds no variables.
   */
  protected ActMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout idContent,
      FrameLayout ltSplash,
      View ltSplashBg,
      LinearLayout ltSplashTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idContent = idContent;
    this.ltSplash = ltSplash;
    this.ltSplashBg = ltSplashBg;
    this.ltSplashTitle = ltSplashTitle;
  }
}
