/*
 * Shows a first-run agreement screen: the decline button sends the app's task to the background,
 * and the accept button calls the activity's initData(), sets the CacheUtil flag, then calls
 * goBack(). The body text is built by SpanBuilder from string resources, with LinkSpan pieces that
 * style parts of it and open a WebViewFragment when tapped. Debug events are logged through
 * MainFragActivity when the screen is shown, declined or accepted.
 */
package com.telvolio.fast.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.View
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentFirstPolocyServiceBinding
import com.telvolio.fast.network.NetWorkGsonService
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.utils.CacheUtil
import javax.inject.Inject

@AndroidEntryPoint
class AcceptFragment : Hilt_AcceptFragment<FragmentFirstPolocyServiceBinding, BaseViewModel>(R.layout.fragment_first_polocy_service) {

    @Inject
    lateinit var netWorkGsonService: NetWorkGsonService


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each button is disabled after a click and re-enabled after a delay to ignore repeated taps
        binding.topLeft.setOnClickListener {
            binding.topLeft.isClickable = false

            // Reading activity once and null-checking it skips logging when the fragment is not
            // attached.
            val cxt = activity
            if (cxt != null) {
                (cxt as MainFragActivity).sendLog4DebugNoLife("off_agreement")
                // Passing true moves the task to the background even when this activity is not its
                // root.
                cxt.moveTaskToBack(true)
            }

            binding.topLeft.postDelayed({
                binding.topLeft.isClickable = true
            }, 1000)
        }

        binding.tvAccept.setOnClickListener {
            binding.tvAccept.isClickable = false

            (requireActivity() as MainFragActivity).initData()
            CacheUtil.setIsShowFirstAccept(true)
            goBack()

            val cxt = activity
            if (cxt != null) {
                (cxt as MainFragActivity).sendLog4Debug("click_agreement")
                // Logs "on_home" 500 ms after "click_agreement".
                binding.tvAccept.postDelayed({
                    cxt.sendLog4Debug("on_home")
                }, 500)
            }

            // Accept stays disabled for 2000 ms, twice the decline button's delay.
            binding.tvAccept.let { accept ->
                accept.postDelayed({
                    accept.isClickable = true
                }, 2000)
            }


        }

        // The result reads info2, a space, setting_5 as a kind 1 link, " and " as plain kind 0
        // text, then setting_4 as a kind 2 link. The trailing period is inside that last link, so
        // it is underlined too.
        val span = SpanBuilder(resources.getString(R.string.first_service_info2) + " ")
            .append(LinkSpan(1), resources.getString(R.string.setting_5))
            .append(LinkSpan(0), " " + resources.getString(R.string.first_service_and) + " ")
            .append(LinkSpan(2), resources.getString(R.string.setting_4) + ".")
            .builder()
        binding.tvText.text = span
        // Without LinkMovementMethod, taps never reach ClickableSpan.onClick.
        binding.tvText.movementMethod = LinkMovementMethod.getInstance()

        val cxt = activity
        if (cxt != null) {
            (cxt as MainFragActivity).sendLog4Debug("on_agreement")
        }

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }


    // kind 0 is plain text; 1 and 2 open the matching web page
    private inner class LinkSpan constructor(private val kind: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            // The numbers are crossed: kind 1 opens WebViewFragment(2) and kind 2 opens
            // WebViewFragment(1). Kind 0 and a null navigator do nothing.
            if (kind == 1) {
                multipleStackNavigator?.start(WebViewFragment(2))
            } else if (kind == 2) {
                multipleStackNavigator?.start(WebViewFragment(1))
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (kind == 0) {
                ds.color = resources.getColor(R.color.white_gray)
                ds.isUnderlineText = false
            } else {
                ds.color = resources.getColor(R.color.whiteColor)
                ds.isUnderlineText = true
            }
        }
    }

    inner class SpanBuilder(str: String) {
        private val mSpan: SpannableStringBuilder = SpannableStringBuilder(str)

        fun append(characterStyle: CharacterStyle?, str: String): SpanBuilder {
            mSpan.append(str)
            if (characterStyle != null) {
                val end = mSpan.length
                // The span covers exactly the appended text. For example, with "Read " (length 5)
                // plus "Terms", end is 10 and start is 5.
                val start = end - str.length
                mSpan.setSpan(characterStyle, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return this
        }

        fun builder(): SpannableStringBuilder {
            return mSpan
        }
    }



}
