/*
 * An event carrying a code and a message, which default to 200 and MSG_TAG.
 */
package com.telvolio.fast.model

data class GetNodeEvent(val code: Int = 200, val msg: String = MSG_TAG) {
    companion object {
        val name = GetNodeEvent::class.java.simpleName
        const val MSG_TAG = "MSG_TAG"
    }
}
