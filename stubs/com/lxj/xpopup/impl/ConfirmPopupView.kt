// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup.impl); the library is not served here.
// A confirm box built in code: title, content, and cancel / confirm buttons.
package com.lxj.xpopup.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

@SuppressLint("ViewConstructor")
class ConfirmPopupView(
    context: Context,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val cancelBtnText: CharSequence?,
    private val confirmBtnText: CharSequence?,
    private val confirmListener: OnConfirmListener?,
    private val cancelListener: OnCancelListener?,
    private val isHideCancel: Boolean
) : BasePopupView(context) {

    override fun initPopupContent() {
        val pad = (20 * resources.displayMetrics.density).toInt()
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.setBackgroundColor(Color.WHITE)
        box.setPadding(pad, pad, pad, pad / 2)
        val tvTitle = TextView(context).apply {
            text = title
            textSize = 18f
            setTextColor(Color.BLACK)
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val tvContent = TextView(context).apply {
            text = content
            setTextColor(Color.DKGRAY)
            setPadding(0, pad / 2, 0, pad / 2)
        }
        val tvCancel = Button(context).apply {
            text = cancelBtnText ?: context.getString(android.R.string.cancel)
            visibility = if (isHideCancel) View.GONE else View.VISIBLE
            setOnClickListener {
                cancelListener?.onCancel()
                dismiss()
            }
        }
        val tvConfirm = Button(context).apply {
            text = confirmBtnText ?: context.getString(android.R.string.ok)
            // The popup here always dismisses once the confirm listener has run, whereas XPopup's
            // confirm box dismisses only when its autoDismiss option is on (the default).
            setOnClickListener {
                confirmListener?.onConfirm()
                dismiss()
            }
        }
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        buttons.addView(tvCancel)
        buttons.addView(tvConfirm)
        box.addView(tvTitle)
        box.addView(tvContent)
        box.addView(buttons)
        addView(box, LayoutParams(
            (280 * resources.displayMetrics.density).toInt(), LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
    }
}
