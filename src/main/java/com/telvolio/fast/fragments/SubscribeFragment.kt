/*
 * Shows a subscription screen with a monthly and a yearly plan card and starts a purchase when one
 * is tapped. onViewCreated sets up the back button, fills prices and SKUs from the A/B variant,
 * styles the text and then wires the clicks. That order matters: the click handlers read the SKUs,
 * and the styling works on text the variant step has already formatted. A tap stores the chosen
 * SKU in App.currClickSku and passes it to the host MainFragActivity's billing connector while a
 * progress indicator shows. A SubscribeEvent from the activity-scoped SharedViewModel closes the
 * screen once App.querySubscribed() is true, and onDestroyView dismisses any progress still shown.
 */
package com.telvolio.fast.fragments

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.telvolio.fast.App
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.base.BaseActivity
import com.telvolio.fast.base.BaseFragment
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentSubscribeBinding
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.model.SubscribeEvent
import com.telvolio.fast.util.ABTestHelper
import com.telvolio.fast.util.ext.queryHistoryAsync
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.utils.CacheUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.floor

@AndroidEntryPoint
class SubscribeFragment :
    Hilt_SubscribeFragment<FragmentSubscribeBinding, BaseViewModel>(R.layout.fragment_subscribe) {
    /**
     * These three phrases are searched for literally in the layout's text to place spans, so they
     * must match the wording in the layout resources exactly.
     */
    private val regex7Days = "7-Days Free Trial"
    private val regexPrivacyPolicy = "Privacy Policy"
    private val regexTermsService = "Terms of Service"
    /**
     * Both SKUs are lateinit and set by every branch of initAbTestAndPurchaseView, including else.
     * That method runs before initClickViews, so a tap never reads them unset.
     */
    lateinit var monthSku: String
    lateinit var yearSku: String
    /**
     * Leaves the screen by popping the navigator's stack when possible. With nothing to pop, it
     * starts HomeIcsFragment instead. If the navigator is null, nothing happens, and any exception
     * is swallowed.
     */
    private fun finish() {
        try {
            val multipleStackNavigator = multipleStackNavigator
            if (multipleStackNavigator != null && multipleStackNavigator.canGoBack()) {
                multipleStackNavigator.goBack()
            } else {
                multipleStackNavigator?.start(
                    HomeIcsFragment(),
                    TransitionAnimationType.RIGHT_TO_LEFT
                )
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Runs on lifecycleScope, so the work stops if the fragment's lifecycle ends during the 400 ms
     * pause. currSku may be null; it is stored and passed on unchanged.
     */
    fun clickSubscribeButton(isMonth: Boolean, currSku: String?) {
        lifecycleScope.launch {
            // Both cards are disabled for the whole coroutine, so a second tap on either plan is
            // ignored until the billing call has been made.
            binding.rlMonthly.isEnabled = false
            binding.rlYearly.isEnabled = false
            if (isMonth) {
                binding.rlMonthly.setBackgroundResource(R.drawable.selector_sub_selected)
                binding.rlYearly.setBackgroundResource(R.drawable.selector_sub_unselect)
            } else {
                binding.rlYearly.setBackgroundResource(R.drawable.selector_sub_selected)
                binding.rlMonthly.setBackgroundResource(R.drawable.selector_sub_unselect)
            }
            // The pause is a suspending delay, so it does not block the main thread. It gives the
            // selected-card highlight time to show before the billing flow opens.
            withContext(Dispatchers.IO) {
                delay(400)
            }
            // Only a MainFragActivity host starts a purchase. Any other host skips billing, and
            // the cards are simply re-enabled.
            activity?.let {
                val currentActivity = it
                if (currentActivity is MainFragActivity) {
                    // The SKU is saved globally before subscribe runs, so code outside this
                    // fragment can tell which plan was tapped.
                    App.currClickSku = currSku
                    currentActivity.billingConnector()
                        .subscribe(requireActivity(), App.currClickSku)
                    showProgress()
                }
            }
            binding.rlMonthly.isEnabled = true
            binding.rlYearly.isEnabled = true
        }
    }

    private fun formatViews() {
        // Strike-through marks the pre-discount prices as crossed out.
        binding.tvMonthMoneyOld.paintFlags =
            binding.tvMonthMoneyOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvYearMoneyOld.paintFlags =
            binding.tvMonthMoneyOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Highlights and underlines the trial phrase. The text must contain regex7Days: otherwise
        // indexOf returns -1 and setSpan rejects the negative start.
        val s7days = SpannableString(binding.tv7days.text)
        val a7days = s7days.indexOf(regex7Days)
        s7days.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF0EB512")),
            a7days, a7days + regex7Days.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        s7days.setSpan(
            UnderlineSpan(),
            a7days, a7days + regex7Days.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tv7days.text = s7days

        // The restore-purchases label is underlined across its full length.
        val sResume = SpannableString(binding.tvResume.text)
        sResume.setSpan(UnderlineSpan(), 0, sResume.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvResume.text = sResume

        val ss = SpannableString(binding.tvBody.text)
        // lastIndexOf starting from ss.length finds the last occurrence, so only the final mention
        // of each phrase becomes a link.
        val aPPrivacy = ss.lastIndexOf(regexPrivacyPolicy, ss.length)
        val aTermsService = ss.lastIndexOf(regexTermsService, ss.length)
        // Opens WebViewFragment with argument 2 when "Privacy Policy" is tapped.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                startNav(WebViewFragment(2))
            }
        }, aPPrivacy, aPPrivacy + regexPrivacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Paints the linked phrase in a fixed blue with an underline.
        ss.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(p: TextPaint) {
                p.color = Color.parseColor("#FF0065C3")
                p.isUnderlineText = true
            }
        }, aPPrivacy, aPPrivacy + regexPrivacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Opens WebViewFragment with argument 1 when "Terms of Service" is tapped.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                startNav(WebViewFragment(1))
            }
        }, aTermsService, aTermsService + regexTermsService.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(p: TextPaint) {
                p.color = Color.parseColor("#FF0065C3")
                p.isUnderlineText = true
            }
        }, aTermsService, aTermsService + regexTermsService.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvBody.text = ss
        // Without LinkMovementMethod, the TextView does not send touches to ClickableSpan, and the
        // two links would not respond.
        binding.tvBody.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Reads the variant from ABTestHelper on every access. onViewCreated and the back-button
     * listener check it several times.
     */
    private val abTestA: Int
        get() = ABTestHelper.get().variant()

    // Each A/B group picks its SKUs, prices and which plan cards are shown.
    private fun initAbTestAndPurchaseView() {
        val typeA = abTestA
        // Variants 0 and 3 hide every free-trial line on both cards. Variants 2 and 4 keep the
        // trial lines on the yearly card only. Variants 1 and 5 show them on both. The else branch
        // leaves visibility as the layout defines it and only sets SKUs and prices.
        when(typeA) {
            0 -> {
                binding.tvFirstMonth.visibility = View.GONE
                binding.tvFirstBodyMonth.visibility = View.GONE
                binding.tvMonth.visibility = View.GONE
                binding.tvMonthNoFree.visibility = View.VISIBLE

                binding.tvFirstYear.visibility = View.GONE
                binding.tvFirstBodyYear.visibility = View.GONE
                binding.tvYear.visibility = View.GONE
                binding.tvYearNoFree.visibility = View.VISIBLE

                monthSku = "ph20230006"
                yearSku = "ph20230003"
                val price1 = 2.99f
                val price2 = 18.9f

                binding.tvMonthMoney.text = "$$price1"
                // The struck-out price is the real price divided by 0.7, so the "SAVE 30%" label
                // matches it. For monthly prices, floor cuts it to a whole number: 2.99 / 0.7 =
                // 4.27, shown as "$4.00/Month".
                binding.tvMonthMoneyOld.text = "$" + String.format("%.2f/Month", floor(price1 / 0.7f))
                binding.tvMonthMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tvYearMoney.text = "$$price2"
                // The yearly old price is not floored: 18.9 / 0.7 = 27.0, shown as "$27.00/Year".
                binding.tvYearMoneyOld.text = "$" + String.format("%.2f/Year", price2 / 0.7f)
                binding.tvYearMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                // INVISIBLE still takes up layout space, so the card heights do not change when
                // the trial line is hidden.
                binding.tv7days.visibility = View.INVISIBLE
            }
            1 -> {
                binding.tvFirstMonth.visibility = View.VISIBLE
                binding.tvFirstBodyMonth.visibility = View.VISIBLE
                binding.tvMonth.visibility = View.VISIBLE
                binding.tvMonthNoFree.visibility = View.GONE

                binding.tvFirstYear.visibility = View.VISIBLE
                binding.tvFirstBodyYear.visibility = View.VISIBLE
                binding.tvYear.visibility = View.VISIBLE
                binding.tvYearNoFree.visibility = View.GONE

                monthSku = "ph20230004"
                yearSku = "ph20230001"

                val price1 = 11.99f
                val price2 = 71.99f

                binding.tvMonthMoney.text = "$$price1"
                // 11.99 / 0.7 = 17.13, floored to "$17.00/Month"; 71.99 / 0.7 = 102.84, giving
                // "$102.84/Year".
                binding.tvMonthMoneyOld.text = "$" + String.format("%.2f/Month", floor(price1 / 0.7f))
                binding.tvMonthMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tvYearMoney.text = "$$price2"
                binding.tvYearMoneyOld.text = "$" + String.format("%.2f/Year", price2 / 0.7f)
                binding.tvYearMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                // The tv7days layout text acts as a format pattern with a placeholder, which here
                // receives "$11.99". This must still leave regex7Days in the text, because
                // formatViews searches for it afterwards.
                binding.tv7days.text = String.format(binding.tv7days.text.toString(), "$$price1")
            }
            2 -> {
                binding.tvFirstMonth.visibility = View.GONE
                binding.tvFirstBodyMonth.visibility = View.GONE
                binding.tvMonth.visibility = View.GONE
                binding.tvMonthNoFree.visibility = View.VISIBLE

                binding.tvFirstYear.visibility = View.VISIBLE
                binding.tvFirstBodyYear.visibility = View.VISIBLE
                binding.tvYear.visibility = View.VISIBLE
                binding.tvYearNoFree.visibility = View.GONE

                monthSku = "ph20230005"
                yearSku = "ph20230001"

                val price1 = 11.99f
                val price2 = 71.99f

                binding.tvMonthMoney.text = "$$price1"
                binding.tvMonthMoneyOld.text = "$" + String.format("%.2f/Month", floor(price1 / 0.7f))
                binding.tvMonthMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tvYearMoney.text = "$$price2"
                binding.tvYearMoneyOld.text = "$" + String.format("%.2f/Year", price2 / 0.7f)
                binding.tvYearMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                // Fills the placeholder with the monthly share of the yearly price: 71.99 / 12 =
                // 5.999, formatted as "$6.00". The line is then hidden.
                binding.tv7days.text = String.format(binding.tv7days.text.toString(), "$" + String.format("%.2f", price2 / 12f))
                binding.tv7days.visibility = View.INVISIBLE
            }
            3 -> {
                binding.tvFirstMonth.visibility = View.GONE
                binding.tvFirstBodyMonth.visibility = View.GONE
                binding.tvMonth.visibility = View.GONE
                binding.tvMonthNoFree.visibility = View.VISIBLE

                binding.tvFirstYear.visibility = View.GONE
                binding.tvFirstBodyYear.visibility = View.GONE
                binding.tvYear.visibility = View.GONE
                binding.tvYearNoFree.visibility = View.VISIBLE

                monthSku = "ph20230005"
                yearSku = "ph20230002"

                val month = 11.99f
                val price2 = 71.99f

                binding.tvMonthMoney.text = "$$month"
                binding.tvMonthMoneyOld.text = "$" + String.format("%.2f/Month", floor(month / 0.7f))
                binding.tvMonthMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tvYearMoney.text = "$$price2"
                binding.tvYearMoneyOld.text = "$" + String.format("%.2f/Year", price2 / 0.7f)
                binding.tvYearMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tv7days.visibility = View.INVISIBLE
            }
            4 -> {
                binding.tvFirstMonth.visibility = View.GONE
                binding.tvFirstBodyMonth.visibility = View.GONE
                binding.tvMonth.visibility = View.GONE
                binding.tvMonthNoFree.visibility = View.VISIBLE

                binding.tvFirstYear.visibility = View.VISIBLE
                binding.tvFirstBodyYear.visibility = View.VISIBLE
                binding.tvYear.visibility = View.VISIBLE
                binding.tvYearNoFree.visibility = View.GONE

                monthSku = "ph20230005"
                yearSku = "ph20230001"

                val price1 = 11.99f
                val price2 = 71.99f

                binding.tvMonthMoney.text = "$$price1"
                binding.tvMonthMoneyOld.text = "$" + String.format("%.2f/Month", floor(price1 / 0.7f))
                binding.tvMonthMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tvYearMoney.text = "$$price2"
                binding.tvYearMoneyOld.text = "$" + String.format("%.2f/Year", price2 / 0.7f)
                binding.tvYearMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tv7days.text = String.format(binding.tv7days.text.toString(), "$" + String.format("%.2f", price2 / 12f))
                binding.tv7days.visibility = View.INVISIBLE
            }
            5 -> {
                binding.tvFirstMonth.visibility = View.VISIBLE
                binding.tvFirstBodyMonth.visibility = View.VISIBLE
                binding.tvMonth.visibility = View.VISIBLE
                binding.tvMonthNoFree.visibility = View.GONE

                binding.tvFirstYear.visibility = View.VISIBLE
                binding.tvFirstBodyYear.visibility = View.VISIBLE
                binding.tvYear.visibility = View.VISIBLE
                binding.tvYearNoFree.visibility = View.GONE

                monthSku = "ph20230004"
                yearSku = "ph20230001"

                val price = 11.99f

                binding.tvMonthMoney.text = "$$price"
                binding.tvMonthMoneyOld.text = "$" + String.format("%.2f/Month", floor(price / 0.7f))
                binding.tvMonthMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                // This branch writes the yearly price as literals rather than through a variable.
                // The result matches the other branches: "$71.99" and "$102.84/Year".
                binding.tvYearMoney.text = "$71.99"
                binding.tvYearMoneyOld.text = "$" + String.format("%.2f/Year", 71.99f / 0.7f)
                binding.tvYearMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tv7days.text = String.format(binding.tv7days.text.toString(), "$$price")
            }
            else -> {
                monthSku = "ph20230005"
                yearSku = "ph20230002"

                val price1 = 11.99f
                val price2 = 71.99f

                binding.tvMonthMoney.text = "$$price1"
                binding.tvMonthMoneyOld.text = "$" + String.format("%.2f/Month", floor(price1 / 0.7f))
                binding.tvMonthMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tvYearMoney.text = "$$price2"
                binding.tvYearMoneyOld.text = "$" + String.format("%.2f/Year", price2 / 0.7f)
                binding.tvYearMoneySave.text = "SAVE " + String.format("%.0f", 30f) + "%"

                binding.tv7days.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Each listener turns off clickability right away and turns it back on with postDelayed. This
     * blocks rapid repeat taps on top of the isEnabled lock in clickSubscribeButton.
     */
    private fun initClickViews() {
        binding.rlMonthly.also { iv ->
            iv.setOnClickListener {
                iv.isClickable = false
                clickSubscribeButton(true, monthSku)
                // The 2000 ms delay runs from the tap, not from the end of the billing call. It
                // outlasts the 400 ms pause before subscribe.
                iv.postDelayed({ iv.isClickable = true }, 2000)
            }
        }

        binding.rlYearly.also { iv ->
            iv.setOnClickListener {
                iv.isClickable = false
                clickSubscribeButton(false, yearSku)
                iv.postDelayed({ iv.isClickable = true }, 2000)
            }
        }

        binding.tvResume.also { iv ->
            iv.setOnClickListener {
                iv.isClickable = false
                // Starts an asynchronous history query on the host. The progress shown here is
                // dismissed in onDestroyView if the screen closes first.
                mainActivity()?.queryHistoryAsync(true)
                showProgress()
                iv.postDelayed({ iv.isClickable = true }, 500)
            }
        }
    }

    /**
     * Dismisses progress after super.onDestroyView, so a spinner started by a purchase or restore
     * does not outlive the view. This only works on a BaseActivity host, and errors are ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            val activity = activity
            if (activity != null) {
                if (activity is BaseActivity<*, *>) {
                    activity.dismissProgress()
                }
            }
        } catch (_: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTopTitle(view, getString(R.string.subscribe_title), true)
        val ivBack = view.findViewById<ImageView>(R.id.top_left)

        // Variant 5 hides the back button until the stored sub-view flag is non-zero. Variant 4
        // instead swaps the arrow for a close icon under the same condition.
        if (abTestA == 5 && CacheUtil.getIsShowSubView() == 0) {
            ivBack.visibility = View.INVISIBLE
        } else {
            ivBack.visibility = View.VISIBLE
        }

        if (abTestA == 4 && CacheUtil.getIsShowSubView() == 0) {
            ivBack.setImageResource(R.mipmap.first_close)
        } else {
            ivBack.setImageResource(R.mipmap.m_back_white)
        }

        // The click guard repeats the visibility check, so an invisible button on variant 5 still
        // cannot leave the screen. On variant 4, any exit stores 1 in the flag, so later visits
        // show the normal back arrow.
        ivBack.setOnClickListener {
            if (abTestA == 5 && CacheUtil.getIsShowSubView() == 0) {
                return@setOnClickListener
            }
            if (abTestA == 4) {
                CacheUtil.saveIsShowSubView(1)
            }
            finish()
        }

        // Must run before formatViews, because String.format on text.toString() would drop any
        // spans already applied to tv7days.
        initAbTestAndPurchaseView()

        formatViews()

        initClickViews()

        // The ViewModel is scoped to the activity, so events posted from outside this fragment
        // reach it. Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        requireActivity()
            .let { ViewModelProvider(it)[SharedViewModel::class.java] }
            .subscribeObserver().observe(viewLifecycleOwner) { event: SubscribeEvent? ->
                if (event == null) {
                    return@observe
                }
                // An event alone does not close the screen. It leaves only once
                // App.querySubscribed() confirms an active subscription.
                if (!App.querySubscribed()) {
                    return@observe
                }
                finish()
            }

        // Starts both cards enabled, whatever state the layout declared.
        binding.rlMonthly.isEnabled = true
        binding.rlYearly.isEnabled = true
    }
}
