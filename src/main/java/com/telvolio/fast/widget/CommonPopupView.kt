/*
 * A centred popup shows a message, an optional info line, up to two buttons and a close icon from
 * the dia_connect_failed layout. The constructor takes the texts, the flags and three callbacks.
 * onCreate first recolours the content, then fills in the texts and hides views according to the
 * flags and empty strings, and finally wires each clickable view to one callback followed by
 * dismiss.
 */
package com.telvolio.fast.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.lxj.xpopup.core.CenterPopupView
import com.telvolio.fast.R

/**
 * tv_1 shows cancelStr and its click runs sureClick, tv_2 shows sureStr and runs sureRightClick,
 * and iv_close runs closeClick. An empty info or msg hides its view.
 */
@SuppressLint("ViewConstructor")
class CommonPopupView(
    cnx: Context,
    val msg : String,
    private val cancelStr: String,
    private val sureStr: String,
    val info: String = "",
    val isShowTopImg : Boolean = false,
    val isMust : Boolean = false,
    val sureClick: () -> Unit,
    val sureRightClick: () -> Unit,
    val closeClick: () -> Unit
) : CenterPopupView(cnx) {

    override fun getImplLayoutId(): Int {
        return R.layout.dia_connect_failed
    }

    override fun onCreate() {
        super.onCreate()
        applyDarkTheme()
        findViewById<TextView>(R.id.tv_msg).text = msg
        findViewById<TextView>(R.id.tv_1).text = cancelStr
        findViewById<TextView>(R.id.tv_2).text = sureStr
        findViewById<View>(R.id.iv_topimg).visibility = if (isShowTopImg) View.VISIBLE else View.GONE
        // With isMust set, the close icon turns INVISIBLE and keeps its space, while tv_111 and
        // tv_2 become GONE. That leaves tv_1 as the only visible button.
        if (isMust)
        {
            findViewById<View>(R.id.iv_close).visibility = View.INVISIBLE
            findViewById<View>(R.id.tv_111).visibility = View.GONE
            findViewById<View>(R.id.tv_2).visibility = View.GONE
        }
        // An empty info hides tv_info entirely. Otherwise its text is set and keeps the colour
        // that applyDarkTheme gave it.
        if (info.isEmpty()) {
            findViewById<View>(R.id.tv_info).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_info).text = info
        }
        if (msg.isEmpty()) {
            findViewById<View>(R.id.tv_msg).visibility = View.GONE
        }

        // Each handler calls dismiss only after its callback returns. If the callback throws, the
        // exception is printed and the popup stays open.
        findViewById<View>(R.id.tv_2).setOnClickListener {
            try {
                sureRightClick()
                dismiss()
            }catch (e:Exception){ e.printStackTrace() }

        }
        findViewById<View>(R.id.tv_1).setOnClickListener {
            try {
                sureClick()
                dismiss()
            }catch (e:Exception){ e.printStackTrace() }
        }
        findViewById<View>(R.id.iv_close).setOnClickListener {
            try {
                closeClick()
                dismiss()
            }catch (e:Exception){ e.printStackTrace() }
        }

    }

    /**
     * The dialog window is transparent, so the content itself gets the app's dark background, and
     * the texts on it turn light.
     */
    private fun applyDarkTheme() {
        getChildAt(0)?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        findViewById<TextView>(R.id.tv_msg).setTextColor(ContextCompat.getColor(context, R.color.whiteColor))
        findViewById<TextView>(R.id.tv_info).setTextColor(ContextCompat.getColor(context, R.color.white_gray))
    }

}
