/*
 * An event carrying message text, with name fixed as a string constant.
 */
package com.telvolio.fast.model

data class OverTimeEvent(val msg: String) {
    companion object {
        const val name = "OverTimeEvent"
    }
}
