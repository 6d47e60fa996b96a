package com.telvolio.fast.fragments

import com.fast.adlibrary.AdManager
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import kotlinx.coroutines.delay

/**
 * Runs after the connection is up: calls connectedFun, shows the interstitial ad
 * and sets the status text to "connected".
 */
internal class UpdateStateTask(private val fragment: HomeIcsFragment) {
    suspend fun run() {
        // requireActivity() throws if the fragment is detached, so this check assumes it is still
        // attached.
        if (!AdManager.get().isInterstitialAdNotNull() && !(fragment.requireActivity() as MainFragActivity).isNotLoadInterstitialAd) {
            // yields once before continuing when no interstitial ad is ready yet
            delay(0)
        }
        fragment.connectedFun()
        val activity = fragment.activity
        // Uses the nullable activity here, so a detached fragment skips the ad instead of
        // throwing.
        if (activity != null && activity is MainFragActivity) {
            activity.showInterstitialAd(1)
        }
        try {
            // Any exception from the binding or resources lookup is swallowed, so the status text
            // may stay unchanged.
            if (!fragment.isDetached && !fragment.isRemoving) {
                fragment.binding.tvStatus.setText(fragment.resources.getString(R.string.main_connected))
            }
        } catch (e: Exception) { /* ignore */ }
    }
}
