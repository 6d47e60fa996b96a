package com.telvolio.fast.fragments

import de.blinkt.openvpn.utils.CacheUtil

/**
 * Part of prepareStartVpn: toggles the switch and shows a debug toast
 * telling whether the local or the proxy IP is used.
 */
internal class PrepareStartVpnTask(private val fragment: HomeIcsFragment) {
    suspend fun run() {
        fragment.toggleSwitchPressed()
        // Which label is shown depends only on CacheUtil.isBanMyself() at call time; the toggle
        // runs first.
        fragment.showToastDebug("测试：使用" + (if (CacheUtil.isBanMyself()) "本机" else "代理") + "IP")
    }
}
