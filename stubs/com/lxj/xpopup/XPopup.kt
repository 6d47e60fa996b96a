// Stand-in for XPopup's XPopup.Builder (com.lxj.xpopup); the library is not served here.
// The builder applies its settings to a popup shown in an Android Dialog.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.XPopupCallback

class XPopup {

    class Builder(private val context: Context) {
        private var isDestroyOnDismiss = false
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true
        private var callback: XPopupCallback? = null

        fun isDestroyOnDismiss(isDestroyOnDismiss: Boolean): Builder {
            this.isDestroyOnDismiss = isDestroyOnDismiss
            return this
        }

        fun dismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder {
            this.dismissOnTouchOutside = dismissOnTouchOutside
            return this
        }

        fun dismissOnBackPressed(dismissOnBackPressed: Boolean): Builder {
            this.dismissOnBackPressed = dismissOnBackPressed
            return this
        }

        fun setPopupCallback(callback: XPopupCallback?): Builder {
            this.callback = callback
            return this
        }

        fun asConfirm(
            title: CharSequence?,
            content: CharSequence?,
            cancelBtnText: CharSequence?,
            confirmBtnText: CharSequence?,
            confirmListener: OnConfirmListener?,
            cancelListener: OnCancelListener?,
            isHideCancel: Boolean
        ): ConfirmPopupView {
            val popupView = ConfirmPopupView(
                context, title, content, cancelBtnText, confirmBtnText,
                confirmListener, cancelListener, isHideCancel
            )
            asCustom(popupView)
            return popupView
        }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.isDestroyOnDismiss = isDestroyOnDismiss
            popupView.dismissOnTouchOutside = dismissOnTouchOutside
            popupView.dismissOnBackPressed = dismissOnBackPressed
            popupView.callback = callback
            return popupView
        }
    }
}
