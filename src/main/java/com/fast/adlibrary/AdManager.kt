/*
 * Keeps one process-wide ad coordinator that gates interstitial and native ad work behind flags
 * set by initContext and behind the host activity still being alive. Callers are expected to call
 * initContext first, since every load and show path reads those flags before anything else.
 * loadInterstitialAd also reads an impression history persisted through KVUtil as Gson JSON. It
 * skips loading when six impressions fall within 22 hours or a no-fill mark is under 20 minutes
 * old, reporting each skip through LogSendFactory. doMute and unMute share voiceValue so that
 * devices before Android M can restore the saved music volume.
 */
package com.fast.adlibrary

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.fast.adlibrary.model.AdInterstitialAd
import com.fast.adlibrary.model.AdRecord
import com.fast.adlibrary.utils.KVUtil
import com.fast.adlibrary.utils.LogSendFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Instances come only through get(), because the constructor is private.
 */
class AdManager private constructor() {

    /**
     * Feature switches copied in by initContext; all are false until then, so initAd and the load
     * and show methods return early.
     */
    private var isLoadAd4InterstitialAd: Boolean = false
    private var isLoadAd4SplashAd: Boolean = false
    private var isLoadAd4NativeAd: Boolean = false

    private var appContext: Context? = null
    private var mInterstitialAd: AdInterstitialAd? = null

    private var loadInterstitialAdTime: Long = 0//每次加载插页广告的时间

    /**
     * Epoch-millisecond time of the last no-fill mark; while it stays 0 the 20-minute check in
     * loadInterstitialAd always passes.
     */
    private var noInterstitialAdTime: Long = 0
    /**
     * Music-stream volume saved by doMute on devices before M and written back by unMute.
     */
    private var voiceValue: Int = 0
    private var loadNativeAdTime: Long = 0

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to 0 by initAd and raised by loadCounterAdd.
     */
    private var loadCounter: Int = 0

    companion object {
        private var instance: AdManager? = null
        private fun getInstance(): AdManager {
            if (instance == null) instance = AdManager()
            return instance as AdManager
        }

        /**
         * Synchronized so concurrent callers reach the lazy null check in getInstance one at a
         * time.
         */
        @Synchronized
        fun get(): AdManager {
            return getInstance()
        }
    }

    //region 公有方法
    fun initContext(
        context: Context,
        isLoadAd4SplashAd: Boolean,
        isLoadAd4InterstitialAd: Boolean,
        isLoadAd4NativeAd: Boolean,
    ) {
        this.appContext = context
        this.isLoadAd4SplashAd = isLoadAd4SplashAd
        this.isLoadAd4InterstitialAd = isLoadAd4InterstitialAd
        this.isLoadAd4NativeAd = isLoadAd4NativeAd
    }

    fun isInterstitialAdNotNull(): Boolean {
        return mInterstitialAd != null
    }

    fun loadCounterAdd() {
        loadCounter++
    }

    /**
     * Runs callback only when at least one ad type is enabled and the activity is alive, resetting
     * loadCounter first; otherwise it returns without calling it.
     */
    fun initAd(activity: Activity?, callback: () -> Unit) {
        if (!isLoadAd4NativeAd && !isLoadAd4InterstitialAd && !isLoadAd4SplashAd) {
            //直接跳过初始化
            return
        }
        if (isDestroyed(activity)) {
            showToastAndLog("广告加载器宿主已销毁！")
            return
        }
        loadCounter = 0
        callback()
    }

    /**
     * Either the splash or the interstitial flag enables loading; the checks then run in order:
     * host alive, impression cap, no-fill cooldown, and only then is the request posted to the UI
     * thread.
     */
    fun loadInterstitialAd(activity: Activity?) {
        if (!isLoadAd4InterstitialAd && !isLoadAd4SplashAd) {
            return
        }
        if (isDestroyed(activity)) {
            LogSendFactory.sendLog4Debug(
                LogSendFactory.params(
                    code = 500,
                    msg = Const.MSG_ERR_DESTROYED
                )
            )
            showToastAndLog("广告加载器宿主已销毁！")
            return
        }
        showToastAndLog("开始获取插页式广告")
        val interstitialAdReCordList = getInterstitialAdReCordList()
        loadInterstitialAdTime = System.currentTimeMillis()
        //过去22小时插页广告已展示次数>=6 则不再加载
        if (interstitialAdReCordList.size >= 6 && System.currentTimeMillis() - interstitialAdReCordList[interstitialAdReCordList.size - 6].timeShow < 79200000) {
            LogSendFactory.sendLog4Debug(
                LogSendFactory.params(
                    code = 501,
                    msg = Const.MSG_ERR_TIME
                )
            )
            showToastAndLog("插页广告过去22小时内，展示次数>=6，已跳过加载")
            return
        }
        //距离“无填充”状态时间戳未超过20分钟 则不再加载
        if (System.currentTimeMillis() - get().noInterstitialAdTime < 1200000) {
            LogSendFactory.sendLog4Debug(
                LogSendFactory.params(
                    code = 501,
                    msg = Const.MSG_ERR_TIME_SHORT
                )
            )
            showToastAndLog("“无填充”状态时间戳，距现在未超过20分钟，已跳过加载")
            return
        }
        // activity cannot be null here, because isDestroyed returns true for null and the method
        // would already have returned.
        activity!!.runOnUiThread { requestInterstitialAdData(activity) }
    }

    /**
     * Records the start time and reports false to callback; when native ads are disabled or the
     * host is gone, callback is not called at all.
     */
    fun loadNativeAd(activity: Activity?, callback: (Boolean) -> Unit) {
        if (!isLoadAd4NativeAd) {
            return
        }
        if (isDestroyed(activity)) {
            LogSendFactory.sendLog4Debug(
                LogSendFactory.params(
                    adForm = Const.AD_FORM_NATIVE,
                    code = 500,
                    msg = Const.MSG_ERR_DESTROYED
                )
            )
            showToastAndLog("广告加载器宿主已销毁！展示失败")
            return
        }

        showToastAndLog("native开始加载")
        loadNativeAdTime = System.currentTimeMillis()
        callback(false)
    }

    /**
     * Every branch ends in callback(true, false); they differ only in what is logged. loadType 0
     * additionally requires the splash flag.
     */
    fun showInterstitialAd(
        activity: Activity?,
        loadType: Int = 0,
        isSubscribe: Boolean,
        callback: (Boolean, Boolean) -> Unit
    ) {
        if (isSubscribe) {
            callback(true, false)
            return
        }
        if (!isLoadAd4SplashAd && loadType == 0) {
            callback(true, false)
            return
        }
        if (!isLoadAd4InterstitialAd) {
            callback(true, false)
            return
        }
        if (isDestroyed(activity)) {
            LogSendFactory.sendLog4Debug(
                LogSendFactory.params(
                    adLocation = Const.AD_SHOW,
                    code = 500,
                    msg = Const.MSG_ERR_DESTROYED
                )
            )
            showToastAndLog("广告加载器宿主已销毁！展示失败")
            callback(true, false)
            return
        }

        callback(true, false)
    }

    /**
     * Any exception from releasing is swallowed, and its message, if present, goes to showLog.
     */
    fun releaseAd() {
        try {
            this.releaseInterstitialAd()
        } catch (e: Exception) {
            e.message?.let { showLog(it) }
        }
    }

    fun nativeAd(callback: (Any) -> Unit) {}

    //endregion

    //region 私有方法
    private fun releaseInterstitialAd() {
        if (get().mInterstitialAd != null) {
            get().mInterstitialAd = null
            showLog("插页式实体已经释放")
        }
    }

    /**
     * Decodes the JSON stored by setInterstitialAdReCordList into a fresh mutable list; the cap
     * check in loadInterstitialAd treats the last entries as the newest.
     */
    private fun getInterstitialAdReCordList(): ArrayList<AdRecord> {
        val list = ArrayList<AdRecord>()
        val json = KVUtil.getAdReCordListStr()
        val listType = object : TypeToken<List<AdRecord>>() {}.type
        list.addAll(Gson().fromJson<List<AdRecord>>(json, listType))
        return list
    }

    private fun setInterstitialAdReCordList(list: ArrayList<AdRecord>) {
        val interstitialAdReCordListCopy = ArrayList(list)
        // Keeps only the newest 12 records, which is more than the six the cap check needs; for
        // example, 15 records are stored as subList(3, 15).
        if (!list.isNullOrEmpty() && list.size > 12) {
            interstitialAdReCordListCopy.clear()
            interstitialAdReCordListCopy.addAll(list.subList(list.size - 12, list.size))
        }
        KVUtil.setAdReCordListStr(Gson().toJson(interstitialAdReCordListCopy))
    }

    /**
     * Also true for a null activity, which lets callers rely on a non-null activity after this
     * check passes.
     */
    private fun isDestroyed(activity: Activity?) =
        activity == null || activity.isFinishing || activity.isDestroyed

    private fun showToastAndLog(msg: String) {
    }

    private fun showLog(msg: String) {
    }

    /**
     * From API 23 (M) the stream is muted with ADJUST_MUTE; on earlier versions the current volume
     * is first saved in voiceValue so unMute can restore it.
     */
    fun doMute(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_MUTE,
                0
            )
        } else {
            try {
                voiceValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) //获取当前值
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_MUTE,
                    0
                ) //静音，设置音量为0
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // This fallback mutes only a new, unattached MediaPlayer, not the stream; the
                    // player is released at once.
                    val mediaPlayer = MediaPlayer()
                    mediaPlayer.setVolume(0f, 0f)
                    mediaPlayer.release()
                } catch (e: Exception) {
                }
            }
        }
    }

    fun unMute(context: Context) {
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The unmute is posted to the main looper with a 1000 ms delay rather than applied at
            // once.
            Handler(Looper.getMainLooper()).postDelayed({
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_UNMUTE,
                    0
                )
            }, 1000)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    // Restores the value saved by doMute; if doMute has not run on this path,
                    // voiceValue is still 0.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voiceValue, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        val mediaPlayer = MediaPlayer()
                        mediaPlayer.setVolume(
                            voiceValue.toFloat(),
                            voiceValue.toFloat()
                        )
                        mediaPlayer.release()
                    } catch (ed: Exception) {
                        ed.printStackTrace()
                    }
                }
            }, 1000)
        }
    }

    private fun requestInterstitialAdData(activity: Activity?) {

    }

    //endregion

}
