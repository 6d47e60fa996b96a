package com.telvolio.fast.util.ext

import android.util.Patterns
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.telvolio.fast.R
import com.telvolio.fast.widget.RecycleViewDivider

/**
 * Pull-to-refresh: every pull runs onRefresh; the caller stops the spinner when its data arrives.
 */
fun SwipeRefreshLayout.init(onRefresh: () -> Unit) {
    // Nothing stops the spinner here.
    setOnRefreshListener { onRefresh() }
}

/**
 * Sets up a list: a grid keeps the layout manager the caller already set, anything else gets a
 * linear one. A divider of dividerHeight dp is added only when the height is above 0, skipping the
 * header row when there is one.
 */
fun RecyclerView.init(
    dividerHeight: Int,
    adapter: RecyclerView.Adapter<*>,
    isHorizontal: Boolean,
    isGrid: Boolean,
    hasHeader: Boolean
) {
    // A grid keeps whatever layout manager it already has, so the caller must set one.
    if (!isGrid) {
        layoutManager = LinearLayoutManager(context, if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
    }
    if (dividerHeight > 0) {
        // Draws in the orientation the list scrolls.
        val divider = RecycleViewDivider(context, if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, dividerHeight, R.color.diliverLineColor)
        divider.setHasHeadView(hasHeader)
        addItemDecoration(divider)
    }
    // Set last, once the layout manager and divider are in place.
    this.adapter = adapter
}

/**
 * Clicks closer than delayMillis to the last accepted one are dropped.
 */
fun View.setOnSingleClickListener(delayMillis: Long = 500, onClick: (View) -> Unit) {
    // One timestamp per view. Starting at 0, the first click always passes.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // With 500 ms, clicks at t, t+300 and t+600 run the first and the third. The gap is
        // measured from the last accepted click.
        if (now - lastClickTime < delayMillis) return@setOnClickListener
        lastClickTime = now
        onClick(it)
    }
}

/**
 * True when the whole string is one e-mail address.
 */
fun String.validateEmail(): Boolean {
    // matches() needs the whole string to match, so text around an address fails.
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Shows popupView as an XPopup dialog and returns it; onShow and onDismiss follow the dialog's
 * state.
 */
fun Fragment.showCustomPopupView(
    popupView: BasePopupView,
    onShow: () -> Unit = {},
    onDismiss: () -> Unit = {}
): BasePopupView {
    // Throws when the fragment is not attached to an activity.
    return XPopup.Builder(requireActivity())
        .setPopupCallback(object : XPopupCallback {
            override fun onShow(popupView: BasePopupView) {
                onShow()
            }

            override fun onDismiss(popupView: BasePopupView) {
                onDismiss()
            }
        })
        .asCustom(popupView)
        .show()
}
