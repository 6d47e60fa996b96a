// Stand-in for XPopup's cancel listener (com.lxj.xpopup.interfaces); the library is not served here.
package com.lxj.xpopup.interfaces

fun interface OnCancelListener {
    fun onCancel()
}
