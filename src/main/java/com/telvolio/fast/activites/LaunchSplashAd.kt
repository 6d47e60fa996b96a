/*
 * Suspend extension on MainFragActivity that plays the launch sequence: an optional splash fade-in
 * and title rise, a fixed wait, then one of two branches chosen by CacheUtil.isShowFirstAccept().
 * The true branch shows an interstitial ad, posts the home popup and splash removal to the main
 * looper, and calls initData(). The false branch hides the splash and navigates to AcceptFragment.
 * Both branches end by moving the title down and hiding it.
 */
package com.telvolio.fast.activites

import android.os.Handler
import android.os.Looper
import android.view.View

import at.wirecube.additiveanimations.additive_animator.AdditiveAnimator

import com.fast.adlibrary.AdManager
import com.telvolio.fast.fragments.AcceptFragment
import com.telvolio.fast.util.DisplayUtil
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType

import de.blinkt.openvpn.utils.CacheUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainFragActivity.launchSplashAd(isShowSplashView: Boolean) {
    if (isShowSplashView) {
        AdditiveAnimator.animate(binding.ltSplash, 0).fadeVisibility(View.VISIBLE).start()
        // Holds the splash alone for 2100 ms before the title animates in.
        withContext(Dispatchers.IO) { delay(2100) }
        AdditiveAnimator
            .animate(binding.ltSplashTitle, 700)
            .fadeVisibility(View.VISIBLE)
            .translationYBy(-DisplayUtil.dp2px(30F).toFloat())
            .start()
    }
    // With the splash shown, the total wait before branching is 2100 + 2600 = 4700 ms. Without it,
    // the wait is 2600 ms.
    withContext(Dispatchers.IO) { delay(2600) }
    //判断是否显示隐私协议
    if (CacheUtil.isShowFirstAccept()) {
        withContext(Dispatchers.IO) { delay(300) }
        // Shows the ad at once when one is loaded or isNotLoadInterstitialAd is set. Otherwise it
        // waits 2000 ms more and then calls showInterstitialAd() anyway.
        if (AdManager.get().isInterstitialAdNotNull() || isNotLoadInterstitialAd) {
            showInterstitialAd()
        } else {//广告没加载 等待后再显示
            delay(2000)
            showInterstitialAd()
        }
        // Both posted callbacks are timed from here: the popup runs at 500 ms and the splash
        // removal at 1000 ms.
        Handler(Looper.getMainLooper()).postDelayed({//home产品弹窗
            val fragment = homeFragment()
            fragment?.customPopupView?.run {
                if (!isShow) {//没有显示就显示
                    show()
                }
            }
        }, 500)
        Handler(Looper.getMainLooper()).postDelayed({
            binding.ltSplashBg.setVisibility(View.GONE)
            if (binding.ltSplash.getVisibility() != View.GONE) {
                AdditiveAnimator.animate(binding.ltSplash, 100).fadeVisibility(View.GONE).start()
            }
            sendLog4Debug("on_home") //打开home页
        }, 500 + 500)
        // Runs immediately, before either posted callback fires.
        initData()
        // Moves the title down 30dp; when isShowSplashView was true, this undoes the earlier
        // upward move.
        AdditiveAnimator
            .animate(binding.ltSplashTitle, 100)
            .fadeVisibility(View.INVISIBLE)
            .translationYBy(DisplayUtil.dp2px(30F).toFloat())
            .start()
    } else {
        binding.ltSplashBg.setVisibility(View.GONE)
        if (binding.ltSplash.getVisibility() != View.GONE) {
            AdditiveAnimator.animate(binding.ltSplash, 300).fadeVisibility(View.GONE).start()
        }
        // Any exception from navigation or the wait is swallowed, so the title animation below
        // still runs.
        try {
            startNav(AcceptFragment(), TransitionAnimationType.FADE_IN_OUT)
            withContext(Dispatchers.IO) { delay(1000) }
        } catch (e: Exception) {
        }
        AdditiveAnimator
            .animate(binding.ltSplashTitle, 100)
            .fadeVisibility(View.INVISIBLE)
            .translationYBy(DisplayUtil.dp2px(30F).toFloat())
            .start()
    }
}
