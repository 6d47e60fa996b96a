package com.telvolio.fast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.telvolio.fast.R;

/**
 * Made by DataBinderMapperImpl for a root tagged "layout/fragment_feedback_0":
 * the views are the root and those found by their ids under it.
 */
public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding {
  public FragmentFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Order must match the superclass constructor: commit, content, email, length. Both EditText
    // lookups cast alike, so a swap shows up only at run time.
    super(bindingComponent, root, 0
        , (TextView) root.findViewById(R.id.btn_feedback_commit)
        , (EditText) root.findViewById(R.id.et_feedback_content)
        , (EditText) root.findViewById(R.id.et_feedback_email)
        , (TextView) root.findViewById(R.id.tv_feedback_length));
  }

  @Override
  protected void executeBindings() {
    // The layout declares no variables or expressions: nothing to set on its own views.
  }
}
