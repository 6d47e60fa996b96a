package com.telvolio.fast

import android.app.Application
import com.fast.adlibrary.AdManager
import com.telvolio.fast.base.BaseApp
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.util.ABTestHelper
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.utils.CacheUtil

/**
 * The Application named in the manifest; the app-wide state the screens share lives in its
 * companion.
 */
class App : BaseApp() {

    /**
     * Plain static state, kept only for the life of the process. Nothing here is persisted.
     */
    companion object {
        /**
         * The same Application BaseApp keeps, so both names read one context.
         */
        val appContext: Application
            get() = BaseApp.appContext

        //当前选中的节点
        var nowSelectNode: NodesBean.GroupNode? = null

        //当前选中的节点分组
        var nowSelectClazzGroupNode: NodesBean.ClazzGroupNode? = null

        //自动选择的分组
        var autoSelectNodeList = ArrayList<NodesBean.ClazzGroupNode>()

        // Position of the chosen group in the server list; 0 means the auto group.
        var selectNodePosition = 0

        // true: the general tab (class ids 1, 2, 3) of the server list, false: the other tab.
        var isGeneralServer = true

        var vpnStatus: String? = null

        var currClickSku: String? = null

        // While true TimingService stops re-arming its alarm.
        var trackState = false

        /**
         * The three forms read one state: the subscription flag CacheUtil keeps.
         */
        val isSubscribed: Boolean
            get() = querySubscribed()

        /**
         * Gives the same value as isSubscribed. It is read from CacheUtil on every call, never
         * cached here.
         */
        fun getIsSubscribed(): Boolean = querySubscribed()

        fun querySubscribed(): Boolean = CacheUtil.isSub()
    }

    override fun onCreate() {
        super.onCreate()
        // MMKV backs CacheUtil, so it comes first.
        MMKV.initialize(this)
        // 分配并保存AB测试分组
        ABTestHelper.get().checkAndAddSlot2()
        // Every ad kind stays off.
        AdManager.get().initContext(this, false, false, false)
    }
}
