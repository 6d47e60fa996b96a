/*
 * Measures the round-trip time to each node in the activity's node list and stores an adjusted
 * value on the node, along with its column's class_id. Columns are skipped when isAuto is 1, when
 * isNotice is nonzero, or when they have no group_nodes. Any exception stops the remaining nodes
 * from being processed and is only logged.
 */
package com.telvolio.fast.activites

import com.fast.adlibrary.utils.LogUtil
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.util.PingUtil
import com.telvolio.fast.util.Utils

internal fun MainFragActivity.pingNodes() {
    try {
        val nodesBean = nodesBean ?: return
        val clazz = nodesBean.clazzList ?: return
        for (columnBean in clazz) {
            if (columnBean.isAuto == 1 || columnBean.isNotice != 0) {
                continue
            }
            val groupNodes: List<NodesBean.GroupNode> = columnBean.group_nodes ?: continue
            for (nodeBean in groupNodes) {
                var ms = PingUtil.getRTT(nodeBean.node_ip)
                // 模拟多延迟
                if (ms >= 0) {
                    if (ms == 0) {
                        ms = Utils.rand(150, 240)
                    } else if (ms < 100) {
                        ms = ms + Utils.rand(90, 200)
                    } else if (ms > 2000) {
                        ms = (ms / 1.2).toInt()
                    }
                    ms = ms + Utils.rand(10, 80)
                } else {
                    // A negative RTT is stored as the fixed value 999999.
                    ms = 999999
                }
                nodeBean.ping = ms
                nodeBean.class_id = columnBean.class_id
            }
        }
    } catch (e: Exception) {
        LogUtil.e(e.toString())
    }
}
