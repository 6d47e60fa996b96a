/*
 * Shows the membership screen: it reads the cached subscription JSON from CacheUtil and shows its
 * expiry time, or, if nothing is cached, clears the subscription state, posts a SubscribeEvent
 * with code 500 to the activity-scoped SharedViewModel and navigates back. It then turns three
 * fixed phrases in tvBody into tappable, underlined, coloured links. The unsubscribe link calls
 * the billing connector of MainFragActivity, and the other two links open a WebViewFragment. The
 * span setup runs on both branches, even after goBack has been called.
 */
package com.telvolio.fast.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.base.BaseFragment
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentMemberBinding
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.model.SubscribeEvent
import com.telvolio.fast.modle.SubscribeBean
import com.telvolio.fast.util.Utils
import com.telvolio.fast.util.ext.clearSubscribeState
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.utils.CacheUtil

@AndroidEntryPoint
class MemberFragment : Hilt_MemberFragment<FragmentMemberBinding, BaseViewModel>(R.layout.fragment_member) {
    /**
     * Scoped to requireActivity(), so this is the same SharedViewModel instance that the host
     * activity and its other fragments see. Being lazy, it is first created in initView, after the
     * fragment is attached.
     */
    private val model by lazy {
        ViewModelProvider(requireActivity())[SharedViewModel::class.java]
    }

    /**
     * These must match the text of tvBody in the layout exactly, because the searches below are
     * case-sensitive (ignoreCase = false).
     */
    private val regexUnSubscribe = "go to Unsubscribe"
    private val regexPrivacyPolicy = "Privacy Policy"
    private val regexTermsService = "Terms of Service"


    /**
     * initView is called after super.onViewCreated and setTopTitle, so binding is available when
     * it runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopTitle(view, getString(R.string.membership), true)

        initView()
    }

    private fun initView() {
        // An empty or null cached string takes the "not subscribed" path. Any other value is
        // parsed as JSON into a SubscribeBean.
        val subscribeD = CacheUtil.getSubscribe_D()
        if (TextUtils.isEmpty(subscribeD)) {
            clearSubscribeState()
            model.subscribeEvent(SubscribeEvent(code = 500))
            goBack()
        } else {
            val subscribeBean = Gson().fromJson(subscribeD, SubscribeBean::class.java)
            // expirtime is multiplied by 1000 before formatting, so it is treated as seconds; for
            // example, 1700 becomes 1700000 passed as milliseconds.
            val expiryTime = Utils.timeStamp2DateStr(subscribeBean.expirtime * 1000)
            binding.tvExpiryTime.text = "Expiry Time: $expiryTime"
        }

        // The spans are set on this copy of the body text, and the copy is written back at the
        // end. Each lastIndexOf starts at the end of the text and searches backward, so if a
        // phrase appears more than once, only its last occurrence is linked.
        val spannableString = SpannableString(binding.tvBody.text)
        /**
         * 获取需要高亮的是哪部分文本
         */
        val indexUnSubscribe = binding.tvBody.text.lastIndexOf(regexUnSubscribe, spannableString.length, false)
        val indexPrivacyPolicy = binding.tvBody.text.lastIndexOf(regexPrivacyPolicy, spannableString.length, false)
        val indexTermsService = binding.tvBody.text.lastIndexOf(regexTermsService, spannableString.length, false)

        /*
         * 对tvBody中内容设置当点击时高亮状态及点击事件
         */
        spannableString.setSpan(object : ClickableSpan() {
            // The click only unsubscribes when the host is a MainFragActivity. In any other host
            // it does nothing.
            override fun onClick(widget: View) {
                val activity = activity
                if (activity is MainFragActivity) {
                    activity.billingConnector().unsubscribe(activity, "")
                }
            }
        }, indexUnSubscribe, indexUnSubscribe + regexUnSubscribe.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A second span over the same range draws the link text with a fixed colour and an
        // underline.
        spannableString.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF0065C3")//设置文字颜色
                ds.isUnderlineText = true//设置下划线
            }
        }, indexUnSubscribe, indexUnSubscribe + regexUnSubscribe.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Privacy Policy opens WebViewFragment with the argument 2, while Terms of Service
                // uses 1.
                val webViewFragment = WebViewFragment(2)
                startNav(webViewFragment)
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + regexPrivacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF0065C3")//设置文字颜色
                ds.isUnderlineText = true//设置下划线
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + regexPrivacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val webViewFragment = WebViewFragment(1)
                startNav(webViewFragment)
            }
        }, indexTermsService, indexTermsService + regexTermsService.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF0065C3")//设置文字颜色
                ds.isUnderlineText = true//设置下划线
            }
        }, indexTermsService, indexTermsService + regexTermsService.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        // The spans only take effect once the spanned copy replaces the plain text. The movement
        // method set next is what lets the ClickableSpan onClick handlers fire.
        binding.tvBody.text = spannableString
        /*
         * 当tvBody中包含有ClickableSpan时，此代码用于区别点击ClickableSpan与touch事件
         */
        binding.tvBody.movementMethod = LinkMovementMethod.getInstance()
    }
}
