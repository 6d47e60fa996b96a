/*
 * Gives direct access to the feedback layout's two EditText fields and two text views.
 * FragmentFeedbackBindingImpl finds them by id, and the constructor stores each in a final field.
 */
package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_feedback.xml: a field per view with an id.
 */
public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  /**
   * Declared as TextView, so code using this commit control gets only TextView methods.
   */
  @NonNull
  public final TextView btnFeedbackCommit;

  @NonNull
  public final EditText etFeedbackContent;

  @NonNull
  public final EditText etFeedbackEmail;

  @NonNull
  public final TextView tvFeedbackLength;

  protected FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnFeedbackCommit,
      EditText etFeedbackContent,
      EditText etFeedbackEmail,
      TextView tvFeedbackLength) {
    // The Impl passes 0 as _localFieldCount, so the layout has no observed variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFeedbackCommit = btnFeedbackCommit;
    this.etFeedbackContent = etFeedbackContent;
    this.etFeedbackEmail = etFeedbackEmail;
    this.tvFeedbackLength = tvFeedbackLength;
  }
}
