/*
 * Shows a bundled local HTML page in a fragment, choosing Service.html for type 1 and Policy.html
 * otherwise, each with its matching title. Each time the view is created, createWebView builds a
 * new WebView and appends it to llParentLayout, webConfig then applies its settings, and only then
 * is the page loaded. webConfig and the load act through the nullable webView field with ?. calls,
 * so they do nothing unless createWebView has run first. onDestroy tears down that same field.
 */
package com.telvolio.fast.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.telvolio.fast.R
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentPolocyBinding
import com.telvolio.fast.network.NetWorkGsonService
import com.telvolio.fast.util.DisplayUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WebViewFragment() :
    Hilt_WebViewFragment<FragmentPolocyBinding, BaseViewModel>(R.layout.fragment_polocy) {

    // The type is kept in the arguments, so a fragment re-created after a restore shows the same page.
    constructor(type: Int) : this() {
        arguments = bundleOf("type" to type)
    }

    /**
     * requireArguments throws if the fragment was built with the no-arg constructor and given no
     * arguments, while a bundle without the key yields 0.
     */
    val type: Int get() = requireArguments().getInt("type")

    private var webView: WebView? = null

    @Inject
    lateinit var netWorkGsonService: NetWorkGsonService

    private fun createWebView() {
        // A WebView left from an earlier view of this fragment is destroyed before it is replaced.
        webView?.destroy()
        // The WebView is built on the application context, not the activity.
        webView = WebView(requireActivity().applicationContext)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // The 12 dp side margins are converted to pixels by DisplayUtil.dp2px.
        layoutParams.marginStart = DisplayUtil.dp2px(12f)
        layoutParams.marginEnd = DisplayUtil.dp2px(12f)
        webView!!.layoutParams = layoutParams
        // Using childCount as the index appends the WebView after any views already in the layout.
        binding.llParentLayout.addView(
            webView,
            binding.llParentLayout.childCount
        )
    }

    /**
     * useWideViewPort with loadWithOverviewMode lays the page out at its viewport width and zooms
     * out to fit it on screen, and the transparent background lets the layout behind show through.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun webConfig() {
        var settings = webView?.settings
        webView?.setBackgroundColor(Color.TRANSPARENT)
        settings?.javaScriptEnabled = true
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView?.isVerticalScrollBarEnabled = false
        webView?.isHorizontalScrollBarEnabled = false
        webView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    }

    override fun onDestroy() {
        // Detach and tear down the WebView to release its resources
        try {
            // Loading about:blank replaces the current page before the view is detached and
            // destroyed.
            webView?.loadUrl("about:blank")
            val parent: ViewParent? = webView?.parent
            // The parent is cast to ViewGroup, and the WebView is removed only if it is still
            // attached.
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            webView?.stopLoading()
            webView?.settings?.javaScriptEnabled = false
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.removeAllViewsInLayout()
            webView?.removeAllViews()
            webView?.webChromeClient = null
            webView?.destroy()
            webView = null
        } catch (e: Exception) {
        }
        // This is reached even if a teardown step throws, because the catch block swallows the
        // exception.
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createWebView()
        webConfig()
        // Any value other than 1, including the 0 from a missing key, loads the policy page.
        if (type == 1) {
            setTopTitle(view, getString(R.string.setting_4), true)
            webView?.loadUrl("file:///android_asset/Service.html")
        } else {
            setTopTitle(view, getString(R.string.setting_5), true)
            webView?.loadUrl("file:///android_asset/Policy.html")
        }
    }
}
