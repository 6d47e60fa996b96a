/*
 * An event carrying a msg, with MSG_APP and MSG_NODE as provided values and isAutoConnect
 * defaulting to true.
 */
package com.telvolio.fast.model

data class SelectNodeOrAppEvent(val msg: String, val isAutoConnect: Boolean = true) {
    companion object {
        val name = SelectNodeOrAppEvent::class.java.simpleName
        const val MSG_APP = "MSG_SELECT_APP"
        const val MSG_NODE = "MSG_SELECT_NODE"
    }
}
