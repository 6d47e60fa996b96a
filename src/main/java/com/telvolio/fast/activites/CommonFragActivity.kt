/*
 * Hosts one fragment, picked by class name at launch, under an optional top bar. show packs the
 * title, right text, fragment class name and an argument bundle into an Intent, and drops any call
 * made within 800 ms of the last accepted one. onCreate reads those extras back, then hides or
 * fills the top bar. On a first create only, it has addFragment instantiate the named class with
 * the bundle into id_content.
 */
package com.telvolio.fast.activites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telvolio.fast.R
import com.telvolio.fast.base.BaseActivity
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.CommonActivityFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * 通用的 只需要一个fragment的 activity
 */
@AndroidEntryPoint
class CommonFragActivity :
    Hilt_CommonFragActivity<CommonActivityFragmentBinding, BaseViewModel>(R.layout.common_activity_fragment) {
    private var title: String? = null
    private var rightText: String? = null
    private var args: Bundle? = null
    private lateinit var fragmentClass: String

    companion object {
        private var lastTime: Long = 0

        /**
         * @param context
         * @param title         标题
         * @param fragmentClass fragment的真实路径
         * @param args          参数，没有可以为null
         */
        @Synchronized
        fun show(
            context: Context,
            title: String?,
            fragmentClass: String,
            args: Bundle? = null,
            rightText: String? = null
        ) {
            //防止一直点击多次打开导致的bug
            if (System.currentTimeMillis() - lastTime < 800) {
                return
            }
            lastTime = System.currentTimeMillis()
            val intent = Intent(context, CommonFragActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("rightText", rightText)
            intent.putExtra("fragmentClass", fragmentClass)
            Log.e("CurrentFragOrAct", "${fragmentClass}")
            // A null args is replaced by an empty Bundle, so intents built here always carry a
            // bundle extra.
            if (args == null) {
                intent.putExtra("args", Bundle())
            } else intent.putExtra("args", args)
            context.startActivity(intent)
        }
    }

    private fun addFragment() {
        // An empty name comes from a missing extra, since onCreate falls back to "". In that case
        // no fragment is added and id_content stays empty.
        if (fragmentClass.isNotEmpty()) {
            supportFragmentManager.beginTransaction().apply {
                replace(
                    R.id.id_content, Fragment.instantiate(
                        this@CommonFragActivity,
                        fragmentClass, this@CommonFragActivity.args
                    )
                )
                commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fragmentClass is lateinit, so it must be assigned here before addFragment reads it.
        fragmentClass = intent.getStringExtra("fragmentClass") ?: ""
        title = intent.getStringExtra("title")
        rightText = intent.getStringExtra("rightText")
        args = intent.getBundleExtra("args")

        // The local copy lets Kotlin smart-cast the nullable property to String.
        val title = this.title
        if (title == null) {
            findViewById<View>(R.id.top_view).visibility = View.GONE
        } else {
            setTopTitle(title)
            // The right text is shown only when a title exists, and its click handler does
            // nothing.
            if (!rightText.isNullOrEmpty()) {
                Timber.e("====rightText===%s", rightText)
                setTopRightText(rightText!!) {}
            }
        }
        // Only on a first create: on recreation the fragment manager restores the fragment in
        // id_content with its saved state.
        if (savedInstanceState == null) addFragment()
    }

    /**
     * The top bar of common_activity_fragment: the title, and the back arrow closing this screen.
     */
    override fun setTopTitle(title: String?, isShowBak: Boolean, isShowViewLine: Boolean) {
        findViewById<TextView>(R.id.top_title).text = title
        val topLeft = findViewById<View>(R.id.top_left)
        topLeft.visibility = if (isShowBak) View.VISIBLE else View.GONE
        topLeft.setOnClickListener { finish() }
    }
}
