/*
 * Runs the home screen of an OpenVPN-based client: a connect button, a side drawer of navigation
 * entries, live traffic speeds and a countdown/upgrade banner. A connect tap plays connectingAnim
 * and calls prepareStartVpn. That builds an .ovpn text from the activity's selected node in
 * configFile, registers it with the OpenVPN library through hackyAppRestrictions, then starts
 * LaunchVPN in toggleSwitchPressed. dealConnectTimeOut arms a job that shows a retry popup;
 * updateState cancels it on the first LEVEL_CONNECTED. The flags vpnStart, connectedAndUpdateByte
 * and isStartVpn, plus timeOutJob, are shared by all of these paths. Status listeners and the
 * service binding are added in onResume and removed in onPause, and node and subscription events
 * arrive through the activity-scoped SharedViewModel.
 */
package com.telvolio.fast.fragments

import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import at.wirecube.additiveanimations.additive_animator.AdditiveAnimator
import com.bumptech.glide.Glide
import com.fast.adlibrary.AdManager
import com.google.gson.Gson
import com.lxj.xpopup.core.BasePopupView
import com.telvolio.fast.App
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.base.BaseFragment
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentHomeBinding
import com.telvolio.fast.model.SelectNodeOrAppEvent
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.model.SubscribeEvent
import com.telvolio.fast.modle.SubscribeBean
import com.telvolio.fast.network.NetWorkService
import com.telvolio.fast.network.QueryParamUtil
import com.telvolio.fast.util.ABTestHelper
import com.telvolio.fast.util.CheckInternetConnection
import com.telvolio.fast.util.DisplayUtil
import com.telvolio.fast.util.Utils
import com.telvolio.fast.util.config.Config
import com.telvolio.fast.util.ext.clearSubscribeState
import com.telvolio.fast.util.ext.queryHistoryAsync
import com.telvolio.fast.util.ext.showCustomPopupView
import com.telvolio.fast.util.ext.checkEnds
import com.telvolio.fast.util.ext.refreshAndSelectNode
import com.telvolio.fast.widget.CommonPopupView
import com.trendyol.medusalib.navigator.Navigator
import com.trendyol.medusalib.navigator.transaction.NavigatorTransaction
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.api.AppRestrictions
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.utils.CacheUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifDrawable

/**
 * The fragment registers itself as both a VPN state listener and a byte-count listener. It must be
 * hosted by MainFragActivity, because many paths cast requireActivity() to it without a check.
 */
@AndroidEntryPoint
class HomeIcsFragment : Hilt_HomeIcsFragment<FragmentHomeBinding, BaseViewModel>(R.layout.fragment_home), Navigator.OnNavigatorTransactionListener,VpnStatus.StateListener,VpnStatus.ByteCountListener{

    /**
     * Lazy, so requireActivity() runs only on first use after attach. The provider is scoped to
     * the activity, so the same SharedViewModel instance carries node and subscribe events between
     * this fragment and its siblings.
     */
    private val model = lazy { ViewModelProvider(requireActivity()).get(SharedViewModel::class.java) }

    /**
     * Set true only by updateState on the first connected state while vpnStart is set. It enables
     * the speed display in updateByteCount and stops repeat connected handling. disconnectVPN and
     * resetConnectView clear it.
     */
    private var connectedAndUpdateByte = false
    /**
     * These three GIFs are created 10 ms after the view is built. Until then they are null and
     * connectingAnim and connectedFun use their fallbacks.
     */
    var gifStart1: GifDrawable? =null
    var gifStart2: GifDrawable? =null
    var gifStart3: GifDrawable? =null
    /**
     * Holds the running premium countdown so a new countdown can cancel the old one.
     */
    private var mCountDownJob: Job? = null
    /**
     * Two separate 1500 ms debounce stamps: fastChange guards the auto-connect in
     * onSelectNodeEvent, and fastChangeStart guards hackyAppRestrictions.
     */
    private var fastChange:Long =0;
    private var fastChangeStart:Long =0;
    /**
     * Reset to 0 whenever a selected node exists. The fill-in branch of onSelectNodeEvent runs
     * while it is 0 through 3, so it runs at most four times in a row.
     */
    private var emptySelectCount = 0 //最新数据无法获取最新的节点时，最大尝试次数
    private var loadSplashTime = 0L
    private var connection: CheckInternetConnection?=null
    private lateinit var profileManger: ProfileManager
    /**
     * Set and cleared by mConnection. While it is null, disconnectVPN cannot stop the tunnel and
     * only zeroes the speed labels.
     */
    private var mService: IOpenVPNServiceInternal? = null


    @Inject
    lateinit var netWorkService: NetWorkService

    override fun getNavigatorTransaction(): NavigatorTransaction {
        return NavigatorTransaction.SHOW_HIDE
    }


    /**
     * Starts the countdown from downTime seconds and persists both the remaining seconds and the
     * time of each tick. notifyPremiumView can then resume from those values. For example, a tick
     * of 125 shows "02" and "05".
     */
    private fun countDownPremiumView(downTime: Int) {
        // Cancels any earlier countdown so two jobs never write to the same labels.
        mCountDownJob?.cancel()
        mCountDownJob = Utils.countDownCoroutine(
            downTime, lifecycleScope = lifecycleScope,
            onTick = {
                val min = it / 60
                val sec = it % 60
                binding.tvDownMinute.text = if (min < 10) "0$min" else min.toString()
                binding.tvDownSecond.text = if (sec < 10) "0$sec" else sec.toString()
                CacheUtil.saveDownTime(it)
                CacheUtil.saveDownOffsetTime(System.currentTimeMillis())
            },
            onFinish = {
                (activity as? MainFragActivity)?.startTimingService()
                val min = it / 60
                val sec = it % 60
                binding.tvDownMinute.text = if (min < 10) "0$min" else min.toString()
                binding.tvDownSecond.text = if (sec < 10) "0$sec" else sec.toString()
                downPremiumViewVisibility(downView = true, premView = false)
            },
            onTimeOut = {
                if (App.querySubscribed()) {
                    // On time-out, subscribers see neither the countdown nor the upgrade banner,
                    // and everyone else sees the upgrade banner. The countdown is then marked
                    // ended and any VPN session is torn down.
                    downPremiumViewVisibility(downView = false, premView = false)
                } else {
                    downPremiumViewVisibility(downView = false, premView = true)
                }
                mCountDownJob?.cancel()
                CacheUtil.saveCountdownEnds(true)
                if (timeOutJob?.isActive == true) {
                    // Cancels the pending connect time-out so the retry popup does not appear
                    // after this forced disconnect.
                    timeOutJob?.cancel("handStop")
                }
                disconnectVPN()
                resetConnectView()
            }
        )
    }

    /**
     * Decides between the countdown, the upgrade banner or neither. It also resumes a countdown
     * with the time left after the pause.
     */
    fun notifyPremiumView() {
        if (App.querySubscribed()) {//是订阅
            downPremiumViewVisibility(false, false)
        } else {
            // When the countdown view is switched off, the method returns and leaves both views in
            // whatever state they already had.
            if (!CacheUtil.isShowDownTimeView()) return
            // Under scheme 4 with the tracker flag set, or under scheme 5, the countdown is marked
            // ended and the method returns without touching visibility.
            if (CacheUtil.isSEND_TRACKER_SUBSCRIBE() && ABTestHelper.get().scheme() == 4) {
                CacheUtil.saveCountdownEnds(true)
                return
            } else if (ABTestHelper.get().scheme() == 5) {
                CacheUtil.saveCountdownEnds(true)
                return
            }

            val downTimestamp = CacheUtil.getDownTimestamp()
            // Picks the countdown length in seconds from the test bucket. Any other bucket gives
            // 0, which ends the countdown unless the stored timestamp lies in the future.
            val downTime = when (ABTestHelper.get().bucket()) {
                1 -> Config.AB_A_1
                2 -> Config.AB_A_2
                3 -> Config.AB_A_3
                else -> 0
            }
            val cur = System.currentTimeMillis()
            // Compares elapsed milliseconds with the bucket length. For a length of 600 s, the
            // countdown has ended once 600000 ms have passed since the stored timestamp.
            if (cur - downTimestamp >= downTime * 1000L) {
                CacheUtil.saveCountdownEnds(true)
            }

            // Subtracts the seconds since the last saved tick from the saved remaining time. For
            // example, 300 s saved 40 s ago resumes at 260, and any result below 1 ends the
            // countdown.
            val interval = (cur - CacheUtil.getDownOffsetTime(cur)) / 1000
            val startTime = CacheUtil.getDownTime() - interval
            if (startTime < 1) CacheUtil.saveCountdownEnds(true)

            if (CacheUtil.isCountdownEnds()) {
                downPremiumViewVisibility(false, true)
            } else {
                downPremiumViewVisibility(true, false)
                countDownPremiumView(startTime.toInt())
            }
        }
    }

    /**
     * The end label always follows the countdown view's visibility.
     */
    private fun downPremiumViewVisibility(downView: Boolean, premView: Boolean) {
        binding.llFreeUpgrade.isVisible = premView
        binding.llDownTime.isVisible = downView
        binding.tvDownTimeEnd.isVisible = downView
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun animImage(resId: Int, count: Int = 0, callback: () -> Unit) {
        val source = ImageDecoder.createSource(App.appContext.resources, resId)
        val drawable = ImageDecoder.decodeDrawable(source)
        val animated = (drawable as? AnimatedImageDrawable)?.apply {
            repeatCount = count
            registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    callback()
                }
            })
        }
        binding.ivConnect.setImageDrawable(animated)
        animated?.start()
    }

    /**
     * Plays the connecting animation, choosing by which GIFs have loaded. If gifStart1 exists, it
     * plays once and then hands over to a looping gifStart2. If only gifStart2 exists, that loops
     * from the start. With neither, on API 28+ the same resources play through animImage; below
     * that, the image stays as it is.
     */
    private fun connectingAnim() {
        loadSplashTime = System.currentTimeMillis()
        lifecycleScope.launch {
            binding.tvStatus.text = resources.getString(R.string.main_connecting)
            gifStart1?.let {
                it.stop()
                it.speed = 1F
                it.seekTo(0)
                it.start()
                binding.ivConnect.setImageDrawable(it)
                // 等待第一段动画播放
                withContext(Dispatchers.IO) {
                    // The wait for the intro is the intro's duration capped at 8 s. A 12000 ms GIF
                    // waits 8000 ms, while a 3000 ms GIF waits 3000 ms.
                    val dur = gifStart1?.duration ?: 0
                    delay(if (dur > 8 * 1000) 8 * 1000L else dur.toLong())
                }

                gifStart2?.let { loopGif ->

                    gifStart1?.stop()
                    val dur = gifStart1?.duration ?: 0
                    // A loop count of 1000 and a speed of 1.3 keep the loop running until
                    // connectedFun or resetConnectView replaces the drawable.
                    loopGif.loopCount = 1000
                    loopGif.speed = 1.3F
                    // Starts the loop at gifStart1's duration minus 5 ms. With a duration of 2000
                    // it seeks to 1995; durations of 5 ms or less seek to the duration itself.
                    loopGif.seekTo(if (dur > 5) dur - 5 else dur)
                    loopGif.start()
                    binding.ivConnect.setImageDrawable(loopGif)
                }
            } ?: gifStart2?.let {
                it.loopCount = 1000
                it.speed = 1.3F
                it.seekTo(0)
                it.start()
                binding.ivConnect.setImageDrawable(it)
            } ?: kotlin.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    animImage(R.mipmap.start1) {
                        animImage(R.mipmap.start2, AnimatedImageDrawable.REPEAT_INFINITE) {}
                    }
                }
            }
            // In the gifStart1 branch this runs only after the wait above, so the hand stays
            // visible during the intro.
            binding.ivHand.isVisible = false
        }
    }

    /**
     * Shows the connected animation once, or a static image when gifStart3 is not loaded, and
     * stops the connecting loop.
     */
    suspend fun connectedFun() {
        vpnStart = true
        gifStart3?.let {
            it.loopCount = 1
            it.speed = 1F
            it.seekTo(0)
            it.start()
            binding.ivConnect.setImageDrawable(it)
            gifStart2?.stop()
        } ?: kotlin.run {
            binding.ivConnect.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.connect_sucess15,
                    requireActivity().theme
                )
            )
        }

        // isStartVpn is set only by user or auto-connect starts. The used-VPN save therefore runs
        // once per such start, 200 ms after the connected animation begins, and the flag is
        // cleared afterwards.
        if (isStartVpn) {
            withContext(Dispatchers.IO) {
                delay(200)
                CacheUtil.saveUsedVpns()
            }
            isStartVpn = false
        }
    }

    /**
     * True from the moment a connect is attempted until a disconnect or reset. The connect button
     * reads it to choose between connecting and disconnecting.
     */
    var vpnStart: Boolean = false
    var isStartVpn: Boolean = false
    var sendFailCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ProfileManager is fetched once per fragment instance, before any view exists.
        profileManger = ProfileManager.getInstance(requireContext())
    }

    /**
     * Set to 0 by prepareStartVpn and incremented by every configFile build. postConnectLog
     * reports it minus one as the retry count.
     */
    var vpnReconnectCount: Int = 0
    /**
     * Builds the OpenVPN config text for the activity's selected node and returns an empty string
     * when there is none. Building it also sets vpnStart and arms the connect time-out. The
     * activity's ca, cert and key must be non-null, or the non-null assertions throw.
     */
    private fun configFile(isAddPort: Boolean = false, isSendLog: Boolean = true): String {
        val node = (requireActivity() as MainFragActivity).selectNode
        var fileResult = ""
        if (node != null) {
            vpnStart = true
            dealConnectTimeOut()

            var ca = (requireActivity() as MainFragActivity).ca!!
            var cert = (requireActivity() as MainFragActivity).cert!!
            var key = (requireActivity() as MainFragActivity).key!!

            // The bundled config.ovpn template is read line by line and rejoined with "\n".
            var reader = BufferedReader(InputStreamReader(requireActivity().assets.open("config.ovpn")))
            var line: String? = ""
            var configStr = ""
            while (null != (reader.readLine().also { line = it })) {
                configStr += line + "\n"
                line = ""
            }

            line = reader.readLine()
            reader.close()
            var keyStr = ""
            // Splits the key into 64-character lines; the cert and CA loops below do the same. A
            // 130-character key gives three lines, 0–64, 64–128 and 128–130, and only the last
            // line has no trailing newline.
            var keyF = key.length / 64
            if (key.length % 64 != 0) {
                keyF += 1
            }
            for (l in 1..keyF) {
                var f = 64 * l
                var keyLine = if (key.length > f) {
                    key.substring((l - 1) * 64, 64 * l) + "\n"
                } else {
                    key.substring((l - 1) * 64, key.length)
                }
                keyStr += keyLine
            }
            var certStr = ""
            var certF = cert.length / 64
            if (cert.length % 64 != 0) {
                certF += 1
            }
            for (c in 1..certF) {
                var f = 64 * c
                var certLine = if (cert.length > f) {
                    cert.substring((c - 1) * 64, 64 * c) + "\n"
                } else {
                    cert.substring((c - 1) * 64, cert.length)
                }
                certStr += certLine
            }
            // The CA lines are collected in fileResult for now. fileResult is then overwritten by
            // the substituted template, with these CA lines placed at the {{ca}} marker.
            var caF = ca.length / 64
            if (ca.length % 64 != 0) {
                caF += 1
            }
            for (d in 1..caF) {
                var f = 64 * d
                var caLine = if (ca.length > f) {
                    ca.substring((d - 1) * 64, 64 * d) + "\n"
                } else {
                    ca.substring((d - 1) * 64, ca.length)
                }
                fileResult += caLine
            }
            // The counter is bumped before the port is computed. With isAddPort, a node port of
            // 5000 and the counter reaching 2, the port becomes 5200; without isAddPort the node
            // port is used unchanged.
            vpnReconnectCount++
            var nodePort = if (isAddPort) node.node_port.toInt() + (100 * vpnReconnectCount) else node.node_port.toInt()

            // Fills each placeholder of the template. The protocol is always udp.
            fileResult = configStr.replace("{{protocol}}", "udp").replace("{{ip}}", node.node_ip)
                .replace("{{port}}", "$nodePort").replace("{{ca}}", fileResult).replace("{{cert}}", certStr).replace("{{key}}", keyStr)
        }
        // The connect_before log is posted whether or not a node was found.
        if (isSendLog) {
            (activity as? MainFragActivity)?.let {
                postConnectLog(0)
            }
        }
        return fileResult
    }

    /**
     * Registers the generated config with the OpenVPN library as an app-restrictions bundle: one
     * configuration named after the node id, with the stored UUID used both as the profile uuid
     * and as the default profile. Calls within 1500 ms of the previous one return at once.
     */
    suspend fun hackyAppRestrictions(isAddPort: Boolean = false,
                                     isSendLog: Boolean = true) {
        // For example, a second tap 900 ms after the first is dropped. The stamp is updated only
        // when the call goes through.
        if ((System.currentTimeMillis() - fastChangeStart) < 1500) return
        fastChangeStart = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            val restrictions = AppRestrictions.getInstance(requireActivity())
            val starter = Bundle()
            var configFile = configFile(isAddPort, isSendLog)
            val incomingConfig = Bundle()
            // This default name is replaced by the node id when the host is MainFragActivity.
            incomingConfig.putString("name", "Default Configuration")
            if (activity is MainFragActivity) {
                val node = (activity as MainFragActivity).selectNode
                incomingConfig.putString("name", node?.node_id)
            }
            incomingConfig.putString("ovpn", configFile)
            val uuId = CacheUtil.getUUId()
            incomingConfig.putString("uuid", uuId)
            starter.putParcelableArray("vpn_configuration_list", arrayOf<Parcelable>(incomingConfig))
            starter.putString("defaultprofile", uuId)
            starter.putString("version", "" + 1)
            restrictions.parseRestrictionsBundle(context, starter)
        }
    }

    /**
     * Resets the retry counter and starts a connection when the network check passes. When the
     * check fails, the method only arms the time-out, so the retry popup appears after 6.5 s.
     */
    private fun prepareStartVpn() {
        vpnReconnectCount = 0
        // The result is false while connection is still null (it is created 10 ms after the view)
        // or when there is no context.
        val netAvailable = context?.let { connection?.netCheck(it) } == true
        if (netAvailable) {
            lifecycleScope.launch {
                // The restrictions are parsed on IO before LaunchVPN is started on the main
                // thread, so the profile exists when toggleSwitchPressed looks it up.
                hackyAppRestrictions()
                withContext(Dispatchers.Main) {
                    toggleSwitchPressed()
                }
            }
        } else {
            vpnStart = true
            dealConnectTimeOut()
        }
        activity?.let {
            (it as MainFragActivity).sendLog4Debug("on_connect", isSend = true)
        }
    }

    /**
     * 延时超时 出现超时弹框
     */
    var timeOutJob: Job? = null

    /**
     * After delayTime (6500 ms by default), shows the failure popup and posts a connect_after log
     * with status "time_out". Each call replaces timeOutJob; the connected state, a manual
     * disconnect or the countdown time-out cancel it.
     */
    private fun dealConnectTimeOut(delayTime: Long = 6500L, isSendLog: Boolean = true) {
        timeOutJob = lifecycleScope.launch {
            delay(delayTime)
            withContext(Dispatchers.Main) {
                showTimeOutView()
            }
            if (isSendLog) {
                postConnectLog(1, "time_out")
            }
        }
    }

    /**
     * 超时 弹框UI
     */
    var customPopupView: BasePopupView? = null
    /**
     * Shows the connect-failure popup. "Reconnect" reruns the connect animation and
     * prepareStartVpn, and the right-hand button opens node selection. Showing the popup cancels
     * any time-out job still active and sets isShowPopupView until it is dismissed.
     */
    fun showTimeOutView() {
        customPopupView = showCustomPopupView(
            CommonPopupView(requireActivity(), getString(R.string.connect_fail),
                getString(R.string.connect_fail_reconnect), getString(R.string.connect_fail_chang),
                sureClick = {
                    binding.ivHand.isVisible = false
                    isStartVpn = true
                    connectingAnim()
                    prepareStartVpn()
                    customPopupView = null
                },
                sureRightClick = {
                    startNav(SelectNodeFragment())
                    customPopupView = null
                },
                closeClick = {
                    customPopupView = null
                }
            ),
            onShow = {
                if (timeOutJob?.isActive == true) {
                    timeOutJob?.cancel()
                }
                isShowPopupView = true
            }, onDismiss = { isShowPopupView = false })
        if (!customPopupView!!.isShow) {
            customPopupView?.show()
        }
    }

    /**
     * Wires all home and drawer clicks and subscribes to the shared view model. It runs once per
     * view creation, from onViewCreated.
     */
    private fun initView() {
        binding.titleTv.text = "Photon VPN"
        // The hand hint loops a 30 dp diagonal shift forever until a connect cancels it and turns
        // the hint off for good.
        if (CacheUtil.isShowHandAnimator()) {
            binding.ivHand.isVisible = true
            binding.ivHand.postDelayed({
                try {
                    AdditiveAnimator.animate(binding.ivHand, 1300L).xBy(DisplayUtil.dp2px(30f).toFloat()).yBy(DisplayUtil.dp2px(30f).toFloat()).setRepeatMode(ValueAnimator.REVERSE).setRepeatCount(ValueAnimator.INFINITE).start()
                } catch (e: Exception) {
                }
            }, 10)
        } else {
            binding.ivHand.isVisible = false
        }

        // Most top-bar and connect taps are ignored while the drawer is open.
        binding.navbarRight.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) return@setOnClickListener
            startNav(LocationFragment(true), TransitionAnimationType.RIGHT_TO_LEFT)
        }
        binding.navbarPremium.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) return@setOnClickListener
            startNav(SubscribeFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
        }
        // The connect tap is checked in order: no node gives a toast, and an ended countdown
        // without a subscription only resets. A tap while connecting or connected disconnects, and
        // a VIP node without a subscription opens the subscribe screen. Otherwise the tap connects
        // and retires the hand hint.
        binding.ivConnect.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) return@setOnClickListener
            if ((requireActivity() as MainFragActivity).selectNode == null) {
                showToast(resources.getString(R.string.no_node))
                return@setOnClickListener
            }
            if (mainActivity()?.checkEnds() == true && !App.querySubscribed()) {
                resetDisconnectStateView()
                return@setOnClickListener
            }
            if (vpnStart) {
                resetDisconnectStateView()
            } else {
                if (checkNodeIsVip()) {
                    startNav(SubscribeFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
                } else {
                    connectingAnim()
                    if (CacheUtil.isShowHandAnimator()) {
                        AdditiveAnimator.cancelAnimationsForObject(binding.ivHand)
                    }
                    CacheUtil.setIsShowHandAnimator(false)
                    binding.ivHand.isVisible = false
                    isStartVpn = true
                    prepareStartVpn()
                }
            }
        }
        binding.ltSelect.setOnClickListener {
            startNav(SelectNodeFragment())
        }
        binding.navbarLeft.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }

        // App.getIsSubscribed is read here rather than App.querySubscribed; a subscriber who taps
        // the banner only hides it.
        binding.llFreeUpgrade.setOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) return@setOnClickListener
            if (App.getIsSubscribed()) {
                downPremiumViewVisibility(false, false)
                return@setOnClickListener
            }
            startNav(SubscribeFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
        }
        // The drawer entries are set from the current subscription state before their click
        // handlers are attached.
        notifyDrawerViewState()
        //抽屉
        binding.idHomeDrawerView.ltTop.topLeft.isVisible = true
        binding.idHomeDrawerView.ltTop.topLeft.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.idHomeDrawerView.lt6.setOnClickListener {
            startNav(AboutUsFragment())
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.idHomeDrawerView.lt3.setOnClickListener {
            Utils.goGooglePlay(requireActivity())
        }
        binding.idHomeDrawerView.lt1.setOnClickListener {
            try {
                startNav(SelectAppFragment())
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            } catch (e: Exception) {
            }
        }
        binding.idHomeDrawerView.lt4.setOnClickListener {
            startNav(WebViewFragment(1))
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.idHomeDrawerView.lt5.setOnClickListener {
            startNav(WebViewFragment(2))
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.idHomeDrawerView.lt2.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + requireActivity().packageName)
            val chooser = Intent.createChooser(intent, getString(R.string.app))
            startActivity(chooser)
        }
        binding.idHomeDrawerView.ltResume.setOnClickListener {
            // The history query runs on the activity and the progress indicator is shown at once.
            // This code never hides it.
            mainActivity()?.queryHistoryAsync(true)
            showProgress()
        }
        binding.idHomeDrawerView.ltVip.setOnClickListener {
            // The member screen opens only when a subscription is flagged and its cached details
            // exist. Otherwise the local state is cleared and a 500 subscribe event is broadcast.
            if (App.querySubscribed() && CacheUtil.getSubscribe_D().isNotEmpty()) {
                startNav(MemberFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
            } else {
                clearSubscribeInfo()
            }
        }
        binding.idHomeDrawerView.ltFeedback.setOnClickListener {
            startNav(FeedbackFragment())
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.idHomeDrawerView.ltUpgrade.setOnClickListener {
            startNav(SubscribeFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }

        binding.idHomeDrawerView.ltTest.setOnClickListener {
            startNav(AbTestChangedFragment(), TransitionAnimationType.LEFT_TO_RIGHT)
            lifecycleScope.launch {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
        // The test entry is hidden 10 ms after setup, so its click handler is reachable only if
        // something shows it again.
        binding.idHomeDrawerView.ltTest.postDelayed({
            try {
                binding.idHomeDrawerView.ltTest.isVisible = false
            } catch (e: Exception) {
            }
        }, 10)

        // Null events are skipped. Every other event goes to onSelectNodeEvent.
        model.value.selectNodeOrAppObserver().observe(viewLifecycleOwner, {
            it ?: return@observe
            onSelectNodeEvent(it)
        })

        // A code of 200 hides the premium button and drops any current connection. Any other code,
        // such as the 500 from clearSubscribeInfo, shows the button. Both cases then refresh the
        // banner and the drawer.
        model.value.subscribeObserver().observe(viewLifecycleOwner, {
            it ?: return@observe
            binding.navbarPremium.isVisible = it.code != 200
            if (it.code == 200) {
                resetDisconnectStateView()
            }
            notifyPremiumView()
            notifyDrawerViewState()
        })
    }

    /**
     * Switches the drawer between its subscriber form (VIP entry and expiry) and its free form
     * (upgrade and resume entries). A subscribed flag with no cached details is treated as not
     * subscribed and cleared.
     */
    private fun notifyDrawerViewState() {
        if (App.querySubscribed()) {
            binding.idHomeDrawerView.ltUpgrade.isVisible = false
            binding.idHomeDrawerView.ltVip.isVisible = true
            val subscribeD = CacheUtil.getSubscribe_D()
            if (TextUtils.isEmpty(subscribeD)) {
                clearSubscribeInfo()
            } else {
                val bean = Gson().fromJson(subscribeD, SubscribeBean::class.java)
                // expirtime is in seconds and is multiplied by 1000 to give the milliseconds the
                // formatter takes.
                val expiry = Utils.timeStamp2DateStr(bean.expirtime * 1000)
                binding.idHomeDrawerView.tvExpiryTime.text = "Expiry Time: $expiry"
            }
            binding.navbarPremium.isVisible = false
            binding.idHomeDrawerView.ltResume.isVisible = false
        } else {
            binding.idHomeDrawerView.ltUpgrade.isVisible = true
            binding.idHomeDrawerView.ltVip.isVisible = false
            binding.navbarPremium.isVisible = true
            binding.idHomeDrawerView.ltResume.isVisible = true
        }
    }

    /**
     * The native ad request is made with an empty callback, so nothing is shown from here.
     */
    fun showNativeAd() {
        AdManager.get().nativeAd { }
    }

    fun destroyNativeAd() {
    }

    /**
     * 断开
     */
    fun disconnectVPN() {
        // Stops the tunnel through the bound service and clears the state flags only while
        // mService is set. The speed labels are zeroed either way, and a RemoteException from the
        // service is logged to VpnStatus.
        try {
            mService?.let {
                it.stopVPN(false)
                vpnStart = false
                connectedAndUpdateByte = false
            }
            binding.tvIn.text = "0"
            binding.tvInUnit.text = "B/s"
            binding.tvOut.text = "0"
            binding.tvOutUnit.text = "B/s"
        } catch (e: RemoteException) {
            VpnStatus.logException(e)
        }
    }

    /**
     * This is the full manual disconnect: it stops the tunnel, restores the idle view and cancels
     * the pending time-out.
     */
    private fun resetDisconnectStateView() {
        disconnectVPN()
        resetConnectView()
        if (timeOutJob?.isActive == true) {
            timeOutJob?.cancel("handStop")
        }
        //付费区首次切换节点
        if (App.getIsSubscribed() && mainActivity()?.checkEnds() == true && CacheUtil.isFirstChangedSub()) {
            // Runs only once per subscriber after the countdown has ended: the activity refreshes
            // and reselects a node, and the flag is cleared.
            mainActivity()?.refreshAndSelectNode { }
            CacheUtil.saveFirstChangedSub(false)
        }
    }

    /**
     * Restores the idle connect image and status text and clears both connection flags. It does
     * not stop the tunnel itself.
     */
    fun resetConnectView() {
        binding.ivConnect.clearAnimation()
        try {
            // The cast succeeds only for frame animations; for GIFs or other drawables the
            // exception is swallowed and the reset continues.
            var drawable = binding.ivConnect.drawable as AnimationDrawable
            drawable.selectDrawable(0)
            drawable.stop()
        } catch (e: Exception) {
        }
        binding.ivConnect.clearAnimation()
        Glide.with(this).load(R.mipmap.mian_connect).into(binding.ivConnect)
        binding.tvStatus.text = resources.getString(R.string.main_def_connect)
        vpnStart = false
        connectedAndUpdateByte = false
    }

    var isShowPopupView: Boolean = false
    /**
     * Returns false when the call closed the open drawer, so the back press is used up. Otherwise
     * the caller may go back.
     */
    fun canBack(): Boolean {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            return false
        }
        return true
    }

    override fun setConnectedVPN(uuid: String?) {
    }

    /**
     * The GIFs and the network checker are created 10 ms after the view, posted to the connect
     * image's queue. Code running before that sees them as null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        binding.ivConnect.postDelayed({
            gifStart1 = GifDrawable(resources, R.mipmap.start1)
            gifStart2 = GifDrawable(resources, R.mipmap.start2)
            gifStart3 = GifDrawable(resources, R.mipmap.start3)
            connection = CheckInternetConnection()
        }, 10)
    }

    /**
     * Updates the download and upload labels on the main thread, but only after updateState has
     * marked the session connected.
     */
    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        lifecycleScope.launch {
            try {
                if (connectedAndUpdateByte) {
                    val resources = requireActivity().resources
                    // Each diff is halved before formatting. For example, diffIn 4096 is formatted
                    // from 2048.
                    val speedDownload = OpenVPNService.humanReadableByteCount2(diffIn / 2, resources)
                    val speedUpload = OpenVPNService.humanReadableByteCount2(diffOut / 2, resources)
                    val speedDownloadBody = speedDownload.split(" ")
                    val speedUploadBody = speedUpload.split(" ")
                    // The formatted text must split on spaces into exactly two parts, a value and
                    // a unit. Any other shape shows "--" with "B/s", as does any exception.
                    if (speedDownloadBody.isEmpty() || speedDownloadBody.size != 2) {
                        binding.tvIn.text = "--"
                        binding.tvInUnit.text = "B/s"
                    } else {
                        binding.tvIn.text = speedDownloadBody[0]
                        binding.tvInUnit.text = speedDownloadBody[1]
                    }
                    if (speedUploadBody.isEmpty() || speedUploadBody.size != 2) {
                        binding.tvOut.text = "--"
                        binding.tvOutUnit.text = "B/s"
                    } else {
                        binding.tvOut.text = speedUploadBody[0]
                        binding.tvOutUnit.text = speedUploadBody[1]
                    }

                }
            } catch (e: Exception) {
                binding.tvIn.text = "--"
                binding.tvInUnit.text = "B/s"
                binding.tvOut.text = "--"
                binding.tvOutUnit.text = "B/s"
            }
        }
    }

    /**
     * Called by VpnStatus on state changes. Only the first LEVEL_CONNECTED after a connect attempt
     * counts: it cancels the time-out, enables speed updates and runs UpdateStateTask. Later
     * connected reports are ignored until a reset clears connectedAndUpdateByte.
     */
    override fun updateState(
        state: String?,
        logMessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?,
    ) {
        lifecycleScope.launch {
            if (level == ConnectionStatus.LEVEL_CONNECTED && vpnStart && !connectedAndUpdateByte) {
                if (timeOutJob?.isActive == true) {
                    timeOutJob?.cancel("handStop")
                }
                connectedAndUpdateByte = true
                UpdateStateTask(this@HomeIcsFragment).run()
            }
        }
    }

    /**
     * Tracks the binder of the OpenVPN service so disconnectVPN can call stopVPN.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            mService = IOpenVPNServiceInternal.Stub.asInterface(binder)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mService = null
        }
    }

    /**
     * Listeners and the service binding are added on every resume and removed in onPause, so
     * callbacks arrive only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        try {
            VpnStatus.addStateListener(this)
            VpnStatus.addByteCountListener(this)
            val intent = Intent(requireActivity(), OpenVPNService::class.java)
            intent.action = "com.telvolio.fast.START_SERVICE"
            requireActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            // mService is still null right after bindService, so a fragment that thinks it is
            // connecting or connected resets to the idle view.
            if (mService == null && vpnStart) {
                resetConnectView()
            }
            notifyPremiumView()
        } catch (e: Exception) {
        }
    }

    /**
     * Any failure, such as unbinding a connection that was never bound, is swallowed.
     */
    override fun onPause() {
        super.onPause()
        try {
            VpnStatus.removeStateListener(this)
            VpnStatus.removeByteCountListener(this)
            requireActivity().unbindService(mConnection)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true when there is no selected node, so callers treat a missing node like a locked
     * VIP node and do not connect.
     */
    private fun checkNodeIsVip(): Boolean {
        val selectNode = mainActivity()?.selectNode ?: return true
        return selectNode.is_vip() == 1 && !App.querySubscribed()
    }

    /**
     * Clears the local subscription state, then broadcasts code 500, which the observer in
     * initView shows as not subscribed.
     */
    private fun clearSubscribeInfo() {
        clearSubscribeState()
        model.value.subscribeEvent(SubscribeEvent(500))
    }

    /**
     * Handles node or app selection events. With a node selected, it updates the flag and name
     * and, for auto-connect, reconnects to it. With no node, it tries to fill each group's best
     * node from the activity's node list and select one.
     */
    private fun onSelectNodeEvent(it: SelectNodeOrAppEvent) {
        // App-selection events matter only while a connection is running or being started.
        if (it.msg == SelectNodeOrAppEvent.MSG_APP) {
            if (!vpnStart) {
                return
            }
        }
        val selectNode = mainActivity()?.selectNode
        if (it.isAutoConnect && selectNode == null) {
            showToast(resources.getString(R.string.no_node))
            return
        }
        selectNode?.let { node ->
            emptySelectCount = 0
            Glide.with(this).load(Config.getImageCountry(node.node_country_code))
                .into(binding.ivTouxiang)
            binding.tvSelectName.text = node.node_id
            // An ended countdown stops the auto-connect; subscribers also get a refreshed node
            // selection.
            if (it.isAutoConnect) {
                if (mainActivity()?.checkEnds() == true) {
                    if (App.getIsSubscribed()) mainActivity()?.refreshAndSelectNode { }
                    return
                }

                // Auto-connects closer than 1500 ms apart are dropped; for example, two events 800
                // ms apart connect once.
                if (System.currentTimeMillis() - fastChange < 1500) return
                fastChange = System.currentTimeMillis()
                lifecycleScope.launch {
                    // The current session is torn down before the new node is connected.
                    resetDisconnectStateView()
                    withContext(Dispatchers.IO){
                        // The current node is stored as the best node of every auto-select group
                        // with the same class id, so later auto picks point at it. The subscribe
                        // branch below does the same.
                        if (App.nowSelectNode != null) {
                            for (clazz in App.autoSelectNodeList) {
                                if (App.nowSelectNode?.getClass_id() == clazz.getClass_id()) {
                                    clazz.setBestNode(App.nowSelectNode)
                                }
                            }
                        }
                    }
                    if (!checkNodeIsVip()) {
                        connectingAnim()
                        isStartVpn = true
                        if (CacheUtil.isShowHandAnimator()) {
                            AdditiveAnimator.cancelAnimationsForObject(binding.ivHand)
                            CacheUtil.setIsShowHandAnimator(false)
                            binding.ivHand.isVisible = false
                        }
                        prepareStartVpn()
                    }else{
                        //没有订阅的订阅页面
                        withContext(Dispatchers.IO){
                            if (App.nowSelectNode != null) {
                                for (clazz in App.autoSelectNodeList) {
                                    if (App.nowSelectNode?.getClass_id() == clazz.getClass_id()) {
                                        clazz.setBestNode(App.nowSelectNode)
                                    }
                                }
                            }
                        }
                        startNav(SubscribeFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
                    }
                }
            }
        } ?: kotlin.run {
            (activity as? MainFragActivity)?.let { mainActivity ->
                if (emptySelectCount <= 3) {
                    // Each pass raises the counter. For every group that is not auto and has
                    // isNotice 0, its best node is picked from its nodes by ping and copied into
                    // the auto-select group with the same class id.
                    emptySelectCount++
                    mainActivity.nodesBean?.clazzList?.forEach { clazz ->
                        if (clazz.isAuto() != 1 && clazz.isNotice() == 0) {
                            clazz.group_nodes?.forEach { node ->
                                if (clazz.bestNode == null) {
                                    clazz.bestNode = node
                                } else {
                                    // A node replaces the current best when its ping is not 999999
                                    // and lower than the best's (a missing best ping counts as
                                    // 999999), or when its ping is positive and the best's ping is
                                    // 999999. For example, best 999999 and node 80 switches, while
                                    // best 50 and node 80 keeps 50.
                                    if (node.ping != 999999 && node.ping < clazz.bestNode?.ping ?: 999999) {
                                        clazz.bestNode = node
                                    } else if (node.ping > 0 && (clazz.bestNode?.ping ?: 999999) == 999999) {
                                        clazz.bestNode = node
                                    }
                                }
                                for (nClazz in App.autoSelectNodeList) {
                                    if (nClazz.getClass_id() == clazz.getClass_id()) {
                                        nClazz.bestNode = clazz.bestNode
                                    }
                                }
                            }
                        }
                    }
                    // With no auto-select groups nothing is selected, though the attempt still
                    // counts.
                    if (App.autoSelectNodeList.size >= 1) {
                        // Subscribers take the second auto-select group and others the first; with
                        // a single entry subscribers take the first too.
                        val index = if (App.querySubscribed()) 1 else 0
                        var clazz = App.autoSelectNodeList.getOrElse(index) { App.autoSelectNodeList[0] }
                        // The node picked up its group's class id and becomes the activity's
                        // selection, and the group becomes App.nowSelectClazzGroupNode.
                        clazz.bestNode?.let { node ->
                            node.class_id = clazz.class_id
                            App.nowSelectClazzGroupNode = clazz
                            mainActivity.setSelectNode(node, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 0 is sent as connect_before with an empty status, and any other type as connect_after
     * with status. The retry count is vpnReconnectCount minus one, floored at 0.
     */
    fun postConnectLog(type: Int, status: String = "successful") {
        ///type= connect_before/connect_after
        val activity = activity
        if (activity is MainFragActivity) {
            // For example, counts 0 and 1 both report retry 0, and a count of 3 reports 2.
            Log.e("postConnectLog", "type=" + (if (type == 0) "connect_before" else "connect_after") + " \tretry=" + (if (vpnReconnectCount == 0) vpnReconnectCount else vpnReconnectCount - 1) + "\tstatus=" + (if (type == 1) status else ""))


            // The upload goes through the activity's request helper with empty success and error
            // handlers, so a failed upload has no effect here.
            activity.request(
                {
                    netWorkService.upLog(
                        if (type == 0) "connect_before" else "connect_after",
                        (if (vpnReconnectCount == 0) vpnReconnectCount else vpnReconnectCount - 1).toString(),
                        CacheUtil.getUUId(),
                        Gson().toJson(activity.nodesBean?.user),
                        Gson().toJson(activity.selectNode),
                        if (type == 1) status else "",
                        QueryParamUtil.pubParams()
                    )
                }, { }, error = { }
            )
        }

    }


    /**
     * Starts the always-on VPN profile through LaunchVPN, passing its UUID and a start reason.
     * With no such profile, it shows a toast and starts nothing.
     */
    fun toggleSwitchPressed() {
        val vpnprofile = ProfileManager.getAlwaysOnVPN(requireContext())
        if (vpnprofile == null) {
            showToast(getString(R.string.cannot_start_vpn_not_configured))
            return
        }
        val launchVpn = Intent(requireContext(), LaunchVPN::class.java)
        launchVpn.putExtra("com.telvolio.fast.shortcutProfileUUID", vpnprofile.uuidString)
        launchVpn.putExtra("com.telvolio.fast.start_reason", "VPN started from homescreen.")
        launchVpn.action = Intent.ACTION_MAIN
        startActivity(launchVpn)
    }
}
