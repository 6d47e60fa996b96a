/*
 * Holds the ad library's shared constants: ad form and location labels, log parameter keys, the
 * error and success messages used in LogSendFactory reports, and the ad unit IDs chosen by
 * isTestId. The lateinit settings must be filled by init and pubParams before they are read, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.fast.adlibrary

object Const {
    const val AD_FORM_INTERSTITIAL = "Interstitial"
    const val AD_FORM_NATIVE = "Native"

    const val AD_LOAD = "load"
    const val AD_SHOW = "show"

    lateinit var API_VERSION: String
    lateinit var baseUrl: String
    lateinit var pubParams: String

    lateinit var APP: String
    lateinit var APP_VERSION_NAME: String
    lateinit var APPHeaderSecret: String
    /**
     * Selects which ID set InterstitialAdId and NativeAdId use; with false, both take their second
     * branch.
     */
    private const val isTestId = false
    val InterstitialAdId = if (isTestId) {
        "ca-app-pub-3940256099942544/1033173712"
    } else {
        "ca-app-pub-0000000000000000/0000000000"
    }

    val NativeAdId = if (isTestId) {
        "ca-app-pub-3940256099942544/2247696110"
    } else {
        "ca-app-pub-0000000000000000/0000000001"
    }

    //LOG日志参数
    const val AD_LOCATION = "ad_location"

    const val AD_FORM = "ad_form"

    const val AD_FILL = "ad_fill"

    const val AD_SITE = "ad_site"

    const val AD_MSG = "ad_msg"

    const val AD_LOAD_TIME = "ad_load_time"

    //ERROR
    const val MSG_ERR_DESTROYED = "Activity is isDestroyed"

    //ERROR
    const val MSG_ERR_TIME = "22-hour impressions >= 6"

    //ERROR
    const val MSG_ERR_EMPTY = "Ad instance is empty"

    //ERROR
    const val MSG_ERR_EMPTY_FRAG = "HomeFragment is empty"

    //ERROR
    const val MSG_ERR_TIME_SHORT = "within 20 minutes"


    const val MSG_SUCCESS = "Loaded successfully"

    const val MSG_SUCCESS_SHOW = "Show successfully"

    /**
     * Format template with two %s slots for code and msg; the values are inserted as given, so any
     * quoting must come from the caller.
     */
    const val MSG_JSON = "{\"code\":%s,\"msg\":%s}"


    /**
     * @param app
     * @param versionName
     * @param headerSecret
     * 初始化配置
     */
    fun init(app: String, versionName: String, headerSecret: String, baseUrl: String, apiVersion: String) {
        APP = app
        APP_VERSION_NAME = versionName
        APPHeaderSecret = headerSecret
        this.baseUrl = baseUrl
        API_VERSION = apiVersion
    }

    /**
     * @param params
     * 初始化上报参数
     */
    fun pubParams(params: String) {
        pubParams = params
    }

}
