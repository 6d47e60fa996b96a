/*
 * A callback that accepts any statistics response and discards it without doing anything.
 */
package com.telvolio.fast.activites

internal class IgnoreStatisticsResult : (Any) -> Unit {
    override fun invoke(it: Any) {
        // 忽略返回的数据
    }
}
