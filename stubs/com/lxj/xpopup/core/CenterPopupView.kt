// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core); the library is not served here.
// Inflates the subclass's layout into the popup, which the dialog shows centred.
package com.lxj.xpopup.core

import android.content.Context
import android.view.LayoutInflater

abstract class CenterPopupView(context: Context) : BasePopupView(context) {

    protected abstract fun getImplLayoutId(): Int

    override fun initPopupContent() {
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
    }
}
