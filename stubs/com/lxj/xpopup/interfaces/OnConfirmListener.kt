// Stand-in for XPopup's confirm listener (com.lxj.xpopup.interfaces); the library is not served here.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}
