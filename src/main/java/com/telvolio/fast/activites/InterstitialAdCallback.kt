package com.telvolio.fast.activites

import android.os.Handler
import android.os.Looper
import android.view.View
import at.wirecube.additiveanimations.additive_animator.AdditiveAnimator
import com.telvolio.fast.fragments.ReportFragment
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType

/**
 * Callback invoked after an interstitial ad attempt.
 * [type] 0 hides the splash layout, [type] 1 opens the report screen.
 */
internal class InterstitialAdCallback(
    private val type: Int,
    private val activity: MainFragActivity
) :
    (Boolean, Boolean) -> Unit {
    /**
     * @param isLoaded first result flag; when set, the action runs immediately with a 300 ms fade
     * @param isClosed second result flag; when set, the report screen opens after a 300 ms delay
     */
    override fun invoke(isLoaded: Boolean, isClosed: Boolean) {
        // isLoaded takes precedence over isClosed. With both false the last branch runs. A type
        // other than 0 or 1 does nothing in any branch.
        if (isLoaded) {
            if(type == 0){
                // The background disappears at once while the splash fades out over 300 ms.
                activity.binding.ltSplashBg.visibility = View.GONE
                AdditiveAnimator.animate(activity.binding.ltSplash, 300)
                    .fadeVisibility(View.GONE)
                    .start()
            }else if(type == 1){
                activity.startNav(ReportFragment(),TransitionAnimationType.RIGHT_TO_LEFT)
                // When homeFragment() or its popup is null, the dismissal is skipped.
                activity.homeFragment()?.customPopupView?.dismiss()
            }
        }
        else if (isClosed) {
            if(type == 0){
                activity.binding.ltSplashBg.visibility = View.GONE
                // Skips the fade when the splash is already gone, so a 200 ms animation is not
                // started on a hidden view.
                if(activity.binding.ltSplash.visibility !=View.GONE) {
                    AdditiveAnimator.animate(activity.binding.ltSplash, 200)
                        .fadeVisibility(View.GONE)
                        .start()
                }
            }else if(type == 1){
                // Navigation is posted to the main looper and runs 300 ms after this callback
                // returns, always on the UI thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    activity.startNav(ReportFragment(),TransitionAnimationType.RIGHT_TO_LEFT)
                    activity.homeFragment()?.customPopupView?.dismiss()
                }, 300)
            }

        } else {
            if(type == 0){
                activity.binding.ltSplashBg.visibility = View.GONE
                if(activity.binding.ltSplash.visibility !=View.GONE) {
                    AdditiveAnimator.animate(activity.binding.ltSplash, 200)
                        .fadeVisibility(View.GONE)
                        .start()
                }
            }else if(type == 1){
                // Exceptions from startNav or dismiss are printed. If startNav throws, the popup
                // stays open.
                try {
                    activity.startNav(ReportFragment(),TransitionAnimationType.RIGHT_TO_LEFT)
                    activity.homeFragment()?.customPopupView?.dismiss()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
