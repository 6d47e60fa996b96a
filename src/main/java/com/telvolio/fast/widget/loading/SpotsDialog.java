package com.telvolio.fast.widget.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal progress dialog: a spinner beside the message given at construction (the message is
 * hidden when empty). It cannot be cancelled by back or an outside touch; its owner dismisses it.
 */
public class SpotsDialog extends AlertDialog {

    private final CharSequence message;

    public SpotsDialog(Context context, String message) {
        super(context);
        // Fixed from here on, because onCreate reads it when the dialog is first shown.
        this.message = message;
        // Back and outside touches both do nothing, so every code path that shows it must dismiss
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 20 dp in pixels, truncated: density 2.75 gives 55.
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(new ProgressBar(getContext()));

        TextView text = new TextView(getContext());
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        // TextUtils.isEmpty also covers a null message. GONE means no gap is left beside the
        // spinner.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        layout.addView(text);

        // The view is built here, not in the constructor, so it waits until the dialog is first
        // shown.
        setContentView(layout);
    }
}
