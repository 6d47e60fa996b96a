package com.telvolio.fast.activites

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import billing.connector.BillingConnector
import com.android.billingclient.api.Purchase
import com.fast.adlibrary.AdManager
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.telvolio.fast.App
import com.telvolio.fast.R
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.ActMainBinding
import com.telvolio.fast.fragments.HomeIcsFragment
import com.telvolio.fast.model.GetNodeEvent
import com.telvolio.fast.model.SelectNodeOrAppEvent
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.modle.UpdateBean
import com.telvolio.fast.network.NetWorkGsonService
import com.telvolio.fast.network.NetWorkService
import com.telvolio.fast.network.QueryParamUtil
import com.telvolio.fast.service.TimingService
import com.telvolio.fast.util.AESOperator
import com.telvolio.fast.util.Utils
import com.telvolio.fast.util.ext.queryHistoryAsync
import com.telvolio.fast.widget.CommonPopupView
import com.trendyol.medusalib.navigator.MultipleStackNavigator
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.utils.CacheUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 主页面：所有页面都是它里面的fragment
 */
@AndroidEntryPoint
class MainFragActivity :
    Hilt_MainFragActivity<ActMainBinding, BaseViewModel>(R.layout.act_main) {

    /**
     * Filled in by inject() before BaseActivity's onCreate, so it can be used in onCreate.
     */
    @Inject
    lateinit var netWorkService: NetWorkService

    @Inject
    lateinit var netWorkGsonService: NetWorkGsonService

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var multipleStackNavigator: MultipleStackNavigator

    /**
     * Scoped to this activity, so fragments that ask through the activity get the same instance.
     */
    private val model by lazy { ViewModelProvider(this).get(SharedViewModel::class.java) }

    //服务器返回的节点数据
    var nodesBean: NodesBean? = null

    //当前选中的节点
    var selectNode: NodesBean.GroupNode? = null
        /**
         * Writes go through setSelectNode, which also posts the event to home.
         */
        private set

    // Certificates of the node list, used by home to build the OpenVPN profile.
    var ca: String? = null
    var cert: String? = null
    var key: String? = null

    // The auto group is the first choice, until a plain group is chosen in the server list.
    var isSelectAutoNode = true

    /**
     * Stays true unless AdManager starts loading interstitial ads, then a missing ad is waited for.
     */
    var isNotLoadInterstitialAd = true

    /**
     * Created on the first call to billingConnector(); its callbacks reach this activity.
     */
    private val billing by lazy {
        BillingConnector(this).setBillingEventListener(object : BillingConnector.BillingEventListener {
            override fun onPurchased(purchases: List<Purchase>) {
                // The purchase is checked and sent to the server by the history query.
                queryHistoryAsync(false)
            }

            override fun onBillingError(responseCode: Int, message: String) {
                // Launched in lifecycleScope, so the dismiss is dropped once the activity is
                // destroyed.
                lifecycleScope.launch { dismissAfterBillingError() }
            }
        })
    }

    fun billingConnector(): BillingConnector = billing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Home is the single root stack; other screens are pushed through startNav.
        multipleStackNavigator = MultipleStackNavigator(
            supportFragmentManager,
            R.id.id_content,
            listOf(HomeFragmentProvider())
        )
        // Must run before any start or goBack call on the navigator.
        multipleStackNavigator.initialize()
        // Runs once ads are initialized. From then on, launchSplashAd waits for a missing
        // interstitial.
        AdManager.get().initAd(this) {
            isNotLoadInterstitialAd = false
            AdManager.get().loadInterstitialAd(this)
            AdManager.get().loadNativeAd(this, LoadNativeAdCallback(true, this))
        }
        // Bound to lifecycleScope, so leaving the activity cancels the splash sequence at its next
        // delay.
        lifecycleScope.launch { launchSplashAd(true) }
    }

    /**
     * 加载数据：节点、更新、首次打开日志、订阅状态
     */
    fun initData() {
        getNodes()
        checkUpdate()
        // firstOpen is sent on each load until one request succeeds, because the flag is set only
        // on success.
        if (!CacheUtil.isFirstOpenApp()) {
            request({ netWorkService.firstOpen(QueryParamUtil.pubParams()) }, {
                CacheUtil.setFirstOpenApp()
            })
        }
        // History is queried only for subscribers and at most about once an hour; see checkSub.
        if (checkSub()) {
            queryHistoryAsync(false)
        }
    }

    /**
     * Searches only the fragments directly in supportFragmentManager. Returns null when home is
     * not among them.
     */
    fun homeFragment(): HomeIcsFragment? =
        supportFragmentManager.fragments.filterIsInstance<HomeIcsFragment>().firstOrNull()

    fun startNav(fragment: Fragment, trans: TransitionAnimationType? = null) {
        // Every screen goes to the same group; with no transition given, RIGHT_TO_LEFT is used.
        multipleStackNavigator.start(
            fragment,
            "GROUP_NAME_OTHER_CC", trans ?: TransitionAnimationType.RIGHT_TO_LEFT
        )
    }

    /**
     * Home shows the node on the event; with [autoConnect] it connects to it too.
     */
    fun setSelectNode(node: NodesBean.GroupNode?, autoConnect: Boolean = true) {
        selectNode = node
        // The node is stored before the event, so observers read the new selectNode.
        model.selectNodeOrApp(SelectNodeOrAppEvent(SelectNodeOrAppEvent.MSG_NODE, autoConnect))
    }

    /**
     * 获取节点：解密、解析、测速、选出每组最优节点，再通知页面并上报测速结果
     */
    fun getNodes() {
        request({
            netWorkService.getNodes(
                QueryParamUtil.requestBody(
                    hashMapOf("uuid" to CacheUtil.getUUId(), "nci" to Utils.getNci())
                )
            )
        }, { data ->
            lifecycleScope.launch {
                // Decryption and parsing run on IO. The coroutine resumes on lifecycleScope's main
                // dispatcher for the field writes.
                val bean: NodesBean = withContext(Dispatchers.IO) {
                    Gson().fromJson(AESOperator.aesDecrypt(data), NodesBean::class.java)
                } ?: return@launch
                nodesBean = bean
                ca = bean.ca
                cert = bean.cert
                key = bean.key
                // Pings must finish first, since the best nodes are chosen by ping.
                withContext(Dispatchers.IO) { pingNodes() }
                chooseBestNodes(bean)
                // Home shows the selected node; with none yet it takes the auto group's best node.
                setSelectNode(selectNode, false)
                // Sent after the choice, so listeners see bestNode already set.
                model.nodeEvent(GetNodeEvent())
                val infoArray = ArrayList<NodesBean.NodeStatus>()
                for (clazz in bean.clazzList) {
                    // Auto and notice rows are skipped; only plain groups are reported.
                    if (clazz.isAuto() == 1 || clazz.isNotice() != 0) continue
                    clazz.group_nodes?.forEach { infoArray.add(NodesBean.NodeStatus(it.node_id, it.node_ip, it.ping)) }
                }
                // Reported after the event, so home does not wait for the upload.
                request({ sendStatistics(infoArray) }, IgnoreStatisticsResult())
            }
        }, error = {
            showToast(it.errorMsg)
            model.nodeEvent(GetNodeEvent(500, it.errorMsg))
        })
    }

    /**
     * The best node of a group is the one with the lowest ping; the auto groups take the best node
     * of the group with their class id.
     */
    private fun chooseBestNodes(bean: NodesBean) {
        // Plain groups are the rows that are neither auto nor notice.
        val plain = bean.clazzList.filter { it.isAuto() != 1 && it.isNotice() == 0 }
        for (clazz in plain) {
            // Null when a group has no nodes. Ties keep the first node in list order.
            clazz.bestNode = clazz.group_nodes?.minByOrNull { it.ping }
        }
        val autoRows = bean.clazzList.filter { it.isAuto() == 1 }
        for (auto in autoRows) {
            // The auto row holds every node of its class: its best is the best of those groups.
            auto.bestNode = plain.filter { it.class_id == auto.class_id }.mapNotNull { it.bestNode }.minByOrNull { it.ping }
        }
        // A copy, so the auto list's flags don't reach the rows shown in the server list.
        val autoList: List<NodesBean.ClazzGroupNode> =
            Gson().fromJson(Gson().toJson(autoRows), ClazzGroupNodeListType().type)
        // The copy's bestNode is itself a copy; this puts back the original node object, matched
        // by index because the order is kept.
        autoList.forEachIndexed { i, auto -> auto.bestNode = autoRows[i].bestNode }
        // Replaced as a whole list, never edited in place.
        App.autoSelectNodeList = ArrayList(autoList)
    }

    fun showInterstitialAd(type: Int = 0) {
        AdManager.get().showInterstitialAd(this, type, App.querySubscribed(), InterstitialAdCallback(type, this))
    }

    /**
     * debug/v3/log: [type] 1 adds the first open time, [isSend] adds the selected node.
     */
    fun sendLog4Debug(act: String, type: Int = 0, isSend: Boolean = false) {
        // Errors are ignored, and nothing is done with the reply.
        request({ sendLog(act, type, isSend) }, {}, error = {})
    }

    /**
     * Like sendLog4Debug, but not bound to this activity's lifecycle (the app may go to the
     * background right after).
     */
    fun sendLog4DebugNoLife(act: String) {
        // A new scope with no parent, so leaving the activity does not cancel the send.
        CoroutineScope(Dispatchers.IO).launch { sendLog(act, 0, false) }
    }

    /**
     * isSend wins over type: with both set, only the node is sent.
     */
    private suspend fun sendLog(act: String, type: Int, isSend: Boolean) = when {
        isSend -> netWorkService.sendLog(act, QueryParamUtil.pubParams(), Gson().toJson(selectNode))
        type == 1 -> netWorkService.sendLog(act, QueryParamUtil.pubParams(), CacheUtil.getFirstOpenTime().toLong())
        else -> netWorkService.sendLog(act, QueryParamUtil.pubParams())
    }

    /**
     * Whether the cached subscription is due to be checked again: an hour after the last query.
     */
    fun checkSub(): Boolean =
        App.querySubscribed() && System.currentTimeMillis() - CacheUtil.getPurchaseQueryDate() > 60 * 60 * 1000L

    fun startTimingService() {
        // Repeated calls reach the running service; startService does not create a second
        // instance.
        startService(Intent(this, TimingService::class.java))
    }

    /**
     * v5/update: level 1 asks (later / update), level 2 must update.
     */
    private fun checkUpdate() {
        request({
            netWorkGsonService.update(QueryParamUtil.requestBody(hashMapOf("uuid" to CacheUtil.getUUId())))
        }, { bean ->
            when (bean.data.level) {
                // Any other level shows nothing.
                1 -> XPopup.Builder(this).asCustom(
                    CommonPopupView(
                        this, bean.data.title, "Later", "Update",
                        info = bean.data.body,
                        sureClick = NoOpClick,
                        sureRightClick = OpenUpdateLink(bean, this),
                        closeClick = NoOpClick
                    )
                ).show()
                // The forced dialog cannot be closed with back or an outside tap; only its buttons
                // act.
                2 -> XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                    CommonPopupView(
                        this, bean.data.title, "Update", "",
                        info = bean.data.body, isMust = true,
                        sureClick = OpenUpdateLink(bean, this),
                        sureRightClick = NoOpClick,
                        closeClick = NoOpClick
                    )
                ).show()
            }
        })
    }

    /**
     * Quit finishes only this activity.
     */
    private fun checkIsQuitApp() {
        XPopup.Builder(this).asCustom(
            CommonPopupView(
                this, "Are you sure you want to quit?", "Quit", "Cancel",
                sureClick = { finish() },
                sureRightClick = NoOpClick,
                closeClick = NoOpClick
            )
        ).show()
    }

    /**
     * The drawer closes first, then the navigator goes back; at the root the quit confirmation.
     */
    override fun onBackPressed() {
        // Before the agreement is accepted, back does what its back arrow does.
        if (!CacheUtil.isShowFirstAccept()) {
            // Sends the task to the background instead of finishing the activity.
            moveTaskToBack(true)
            return
        }
        // false means home used the back press itself, for example to close the drawer.
        if (homeFragment()?.canBack() == false) return
        if (multipleStackNavigator.canGoBack()) {
            multipleStackNavigator.goBack()
        } else {
            checkIsQuitApp()
        }
    }
}

/**
 * Holds the activity, so it stays reachable for as long as the dialog keeps this click.
 */
internal class OpenUpdateLink(
    private val bean: UpdateBean,
    private val activity: MainFragActivity
) : () -> Unit {
    /**
     * Opens bean.data.link with an ACTION_VIEW intent; the activity must still be attached to
     * start it.
     */
    override fun invoke() {
        // Throws ActivityNotFoundException when no app can handle the link.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.data.link)))
    }
}

/**
 * No-op callback; invoking it has no effect and returns Unit.
 */
internal object NoOpClick : () -> Unit {
    override fun invoke() = Unit
}
