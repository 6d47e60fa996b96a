// Stand-in for XPopup's popup callback (com.lxj.xpopup.interfaces); the library is not served here.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

interface XPopupCallback {
    fun onShow(popupView: BasePopupView)
    fun onDismiss(popupView: BasePopupView)
}
