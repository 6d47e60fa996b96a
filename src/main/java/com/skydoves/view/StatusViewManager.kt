package com.skydoves.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes

/**
 * StatusViewManager lays a loading view or a no-network view over a screen's root view, below
 * [marginTop] pixels so a title bar stays visible. The views are added to the root view's parent
 * the first time they are shown.
 */
class StatusViewManager private constructor(
  private val context: Context,
  private var rootView: View?,
  @LayoutRes private val loadingLayoutId: Int,
  @LayoutRes private val errorLayoutId: Int,
  private val marginTop: Int
) {

  /**
   * Created on the first show and reused after that. Both views become null again in onDestory.
   */
  private var loadingView: View? = null
  private var errorView: View? = null
  /**
   * Set only by the built-in no-network view. With a custom error layout these stay null, so the
   * message and retry button are not applied.
   */
  private var errorText: TextView? = null
  private var retryButton: Button? = null

  /**
   * Told when the user taps retry on the no-network view.
   */
  interface OnRetryClick {
    fun onRetryLoad()
  }

  /**
   * Shows the loading view and hides the no-network view.
   */
  fun onLoad() {
    errorView?.visibility = View.GONE
    // Created and attached only once; later calls just switch visibility.
    val view = loadingView ?: createLoadingView().also {
      loadingView = it
      attach(it)
    }
    view.visibility = View.VISIBLE
  }

  /**
   * Hides both views, uncovering the content.
   */
  fun onSuccess() {
    loadingView?.visibility = View.GONE
    errorView?.visibility = View.GONE
  }

  /**
   * Shows the no-network view with the message of [errorMsgBean]; its retry button is shown only
   * when the bean allows a retry and calls [onRetryClick] after switching back to loading.
   */
  fun onNoNet(errorMsgBean: ErrorMsgBean, onRetryClick: OnRetryClick) {
    loadingView?.visibility = View.GONE
    val view = errorView ?: createErrorView().also {
      errorView = it
      attach(it)
    }
    // Has no effect with a custom error layout, where errorText stays null.
    errorText?.text = errorMsgBean.errorMsg
    retryButton?.visibility = if (errorMsgBean.canRetry) View.VISIBLE else View.GONE
    // Replaces any earlier listener, so only the latest onRetryClick is called.
    retryButton?.setOnClickListener {
      // Loading is shown before the callback, so the callback may call onSuccess or onNoNet at
      // once.
      onLoad()
      onRetryClick.onRetryLoad()
    }
    view.visibility = View.VISIBLE
  }

  /**
   * Removes the views from the screen and drops every view reference.
   */
  fun onDestory() {
    // A view with no ViewGroup parent is just dropped. Afterwards rootView is null, so attach adds
    // nothing.
    listOfNotNull(loadingView, errorView).forEach { (it.parent as? ViewGroup)?.removeView(it) }
    loadingView = null
    errorView = null
    errorText = null
    retryButton = null
    rootView = null
  }

  private fun attach(view: View) {
    // With no ViewGroup parent the view is stored but not added. Later calls reuse the stored view
    // and do not try adding it again.
    val parent = rootView?.parent as? ViewGroup ?: return
    // Fills the parent, shifted down by marginTop pixels.
    val params = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    )
    params.topMargin = marginTop
    parent.addView(view, params)
  }

  private fun createLoadingView(): View {
    // -1 means no custom layout. Any other id is inflated without a parent, so its root layout_
    // attributes are ignored and attach supplies the params.
    if (loadingLayoutId != -1) {
      return LayoutInflater.from(context).inflate(loadingLayoutId, null)
    }
    val layout = FrameLayout(context)
    layout.setBackgroundColor(Color.WHITE)
    // Clickable so that touches stop here instead of reaching the content underneath.
    layout.isClickable = true
    layout.addView(
      ProgressBar(context),
      FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
      )
    )
    return layout
  }

  private fun createErrorView(): View {
    if (errorLayoutId != -1) {
      return LayoutInflater.from(context).inflate(errorLayoutId, null)
    }
    val layout = LinearLayout(context)
    layout.orientation = LinearLayout.VERTICAL
    layout.gravity = Gravity.CENTER
    layout.setBackgroundColor(Color.WHITE)
    layout.isClickable = true
    val text = TextView(context)
    text.gravity = Gravity.CENTER
    layout.addView(text)
    val button = Button(context)
    button.text = "Retry"
    layout.addView(button)
    // Kept for onNoNet, which fills in the text and wires up the button.
    errorText = text
    retryButton = button
    return layout
  }

  companion object {

    /**
     * Creates the manager for [rootView]; -1 for [loadingShow] or [errorShow] keeps the built-in
     * loading or no-network view, any other value is the layout shown instead.
     */
    @JvmStatic
    fun createView(
      context: Context,
      rootView: View,
      @LayoutRes loadingShow: Int,
      @LayoutRes errorShow: Int,
      marginTop: Int
    ): StatusViewManager {
      return StatusViewManager(context, rootView, loadingShow, errorShow, marginTop)
    }
  }
}
