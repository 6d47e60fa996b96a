/*
 * An event with a required code and a message that defaults to "Success".
 */
package com.telvolio.fast.model

data class SubscribeEvent(val code: Int, val msg: String = "Success") {
    companion object {
        val name = SubscribeEvent::class.java.simpleName
        const val MSG_TAG = "MSG_TAG"
    }
}
