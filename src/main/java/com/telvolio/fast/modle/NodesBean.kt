package com.telvolio.fast.modle

import android.content.pm.ApplicationInfo
import com.google.gson.annotations.SerializedName

/**
 * 节点列表，v5/nodes 返回内容解密后的数据
 * Every field has a default so Gson can build it through the no-arg constructor; page is present
 * only when the server pages the list.
 */
data class NodesBean(
    @SerializedName("class_list")
    var clazzList: MutableList<ClazzGroupNode> = ArrayList(),
    var user: User = User(),
    var ca: String? = null,
    var cert: String? = null,
    var key: String? = null,
    var page: BaseListResult.Page? = null
) {

    /**
     * 分组，选服列表的一行；itemType 1/2 是没有数据的头部行
     * is_notice 1, 2 and 404 are notice rows, 3 marks an auto group that shows its class name.
     */
    data class ClazzGroupNode(
        var class_id: String? = null,
        var class_name: String = "",
        var group_name: String = "",
        var group_nodes: MutableList<GroupNode>? = null,
        var is_vip: Int = 0,
        @SerializedName("is_auto")
        var isAuto: Int = 0,
        @SerializedName("is_notice")
        var isNotice: Int = 0,
        var index_scope: String = "",
        var itemType: Int = 0
    ) {
        /**
         * Declared in the body, not the constructor, so data-class equals, hashCode, copy and
         * toString ignore these three fields.
         */
        var bestNode: GroupNode? = null
        var isSelect: Int = 0
        private var expend: Int = 0

        /**
         * Kotlin generates a getter for class_id with this same name, so this function gets
         * another JVM name; Java callers see getClassIdValue().
         */
        @JvmName("getClassIdValue")
        fun getClass_id(): String? = class_id

        /**
         * Both this and the next function would clash with bestNode's generated accessors without
         * their own JVM names.
         */
        @JvmName("getBestNodeValue")
        fun getBestNode(): GroupNode? = bestNode

        @JvmName("setBestNodeValue")
        fun setBestNode(node: GroupNode?) {
            bestNode = node
        }

        /**
         * An "is" property's getter is isSelect(), the same as this function, hence the separate
         * JVM name.
         */
        @JvmName("isSelectValue")
        fun isSelect(): Int = isSelect

        @JvmName("isAutoValue")
        fun isAuto(): Int = isAuto

        // A header row (itemType 1/2, no data) shows as the notice row of the same number.
        @JvmName("isNoticeValue")
        fun isNotice(): Int = if (itemType != 0) itemType else isNotice

        /**
         * Java callers see this as isVipValue().
         */
        @JvmName("isVipValue")
        fun is_vip(): Int = is_vip

        /**
         * expend is private, so these two functions are the only way to read or set it.
         */
        fun isExpend(): Int = expend

        fun setExpend(expend: Int) {
            this.expend = expend
        }
    }

    /**
     * 节点；ping 999999 means unreachable, 0 not measured yet. node_geo is "lon,lat".
     */
    data class GroupNode(
        var node_id: String = "",
        var node_ip: String = "",
        var node_port: String = "",
        var node_load: Int = 0,
        var node_country_code: String = "",
        var node_country: String = "",
        var node_city: String = "",
        var node_geo: String = "",
        var node_name: String = "",
        var ping: Int = 0,
        var isSelect: Int = 0,
        var is_vip: Int = 0,
        var class_id: String? = null
    ) {
        /**
         * Same JVM-name split as in ClazzGroupNode. Equality here covers ping and isSelect, so one
         * node measured twice gives unequal copies.
         */
        @JvmName("getClassIdValue")
        fun getClass_id(): String? = class_id

        @JvmName("isSelectValue")
        fun isSelect(): Int = isSelect

        @JvmName("isVipValue")
        fun is_vip(): Int = is_vip
    }

    /**
     * 用户所在位置，geo 同样是 "lon,lat"
     */
    data class User(
        var country_name: String = "",
        var city_name: String = "",
        var geo: String = ""
    )

    /**
     * 测速结果，v3/statistics 的 info 列表
     */
    data class NodeStatus(
        var node_id: String = "",
        var node_ip: String = "",
        var ping: Int = 0
    )

    /**
     * 已安装应用，isSelect 为 true 时走 VPN
     */
    data class PkgInfo(
        var app: ApplicationInfo,
        var name: String = "",
        var isSelect: Boolean = true
    )
}
