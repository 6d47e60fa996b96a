// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core); the library is not served here.
// The popup is a FrameLayout holding its content, shown in an Android Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.lxj.xpopup.interfaces.XPopupCallback

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var isDestroyOnDismiss = false
    internal var dismissOnTouchOutside = true
    internal var dismissOnBackPressed = true
    internal var callback: XPopupCallback? = null

    private var dialog: Dialog? = null
    private var isCreated = false

    val isShow: Boolean
        get() = dialog?.isShowing == true

    /** Puts the popup's content into this view; called once, before onCreate. */
    protected abstract fun initPopupContent()

    protected open fun onCreate() {
    }

    open fun show(): BasePopupView {
        if (isShow) return this
        if (!isCreated) {
            isCreated = true
            initPopupContent()
            onCreate()
        }
        val d = dialog ?: Dialog(context).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(this)
            // The window here is transparent, with no dimmed shadow and no show or dismiss
            // animation, unlike XPopup, which by default darkens the screen behind a popup and
            // animates it in and out.
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setOnShowListener { callback?.onShow(this) }
            it.setOnDismissListener {
                callback?.onDismiss(this)
                if (isDestroyOnDismiss) {
                    (parent as? ViewGroup)?.removeView(this)
                    dialog = null
                }
            }
            dialog = it
        }
        d.setCancelable(dismissOnBackPressed)
        d.setCanceledOnTouchOutside(dismissOnTouchOutside)
        d.show()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }
}
