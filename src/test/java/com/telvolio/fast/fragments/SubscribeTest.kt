/*
 * Robolectric tests of the subscription plans screen. openPlans stores an A/B slot before launch
 * and opens the plans from home's premium button. The A group in that slot picks which cards,
 * SKUs, prices, trial text and back button the screen shows. One test walks every variant on one
 * activity, closing the screen after each so the next open reads the newly stored slot. The other
 * tests drive a tapped plan, restore, a purchase failing its signature check, the terms and
 * privacy links, and a subscribed answer reaching home and the server list.
 */
package com.telvolio.fast.fragments

import android.graphics.Paint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telvolio.fast.App
import com.telvolio.fast.AppDriver
import com.telvolio.fast.AppDriver.fragment
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.model.SubscribeEvent
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.widget.loading.SpotsDialog
import de.blinkt.openvpn.utils.CacheUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Only the latest dialog is looked at, and it counts as progress only if it is a SpotsDialog
     * that is showing.
     */
    private fun progressShowing() = (ShadowDialog.getLatestDialog() as? SpotsDialog)?.isShowing == true

    /** Launches with the A/B slot stored and opens the plans from home's premium button. */
    private fun openPlans(slot: String): Pair<MainFragActivity, SubscribeFragment> {
        // The slot is saved before launch so the first open of the plans already reads it.
        CacheUtil.saveABTestSlot(slot)
        val activity = AppDriver.launchHome()
        return activity to premium(activity)
    }

    private fun premium(activity: MainFragActivity): SubscribeFragment {
        AppDriver.home(activity).binding.navbarPremium.performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>()?.isVisible == true })
        // The fragment's type argument is inferred from the return type.
        return activity.fragment()!!
    }

    @Test
    fun aTappedPlanGoesToBillingWithItsSkuAndTheUnpaidAnswerDismissesProgress() {
        val (_, sub) = openPlans("A_1,B_0")
        // Clearing the SKU first means the value checked below can only come from this tap.
        App.currClickSku = null
        sub.binding.rlYearly.performClick()
        assertTrue(AppDriver.runUntil(3000) { progressShowing() })
        // In slot A_1 the yearly card holds ph20230001, the same yearSku the variant table gives
        // A_1.
        assertEquals("ph20230001", App.currClickSku)
        assertTrue(AppDriver.runUntil(3000) { !progressShowing() })
        // The unpaid answer leaves the screen open, with the card usable again and no subscription
        // cached.
        assertTrue(sub.isVisible && sub.binding.rlYearly.isEnabled)
        assertFalse(CacheUtil.isSub())
    }

    /**
     * Holds one expected layout per slot: which cards offer the free trial, the two SKUs, and the
     * four prices in the order month, old month, year, old year. It also holds the 7-days text
     * (null when hidden) and the back button's visibility and drawable.
     */
    private class Variant(
        val slot: String, val trialMonth: Boolean, val trialYear: Boolean, val monthSku: String,
        val yearSku: String, val prices: List<String>, val sevenDays: String?, val back: Int, val icon: Int
    )

    @Test
    fun eachVariantSetsItsPlansPricesTrialTextAndBack() {
        /**
         * Every slot except A_0 uses these prices, and A_1 and A_5 show this trial text.
         */
        val usual = listOf("$11.99", "$17.00/Month", "$71.99", "$102.84/Year")
        val trial = "Start your 7-Days Free Trial, then $11.99 per month"
        val arrow = R.mipmap.m_back_white
        val variants = listOf(
            Variant("A_0,B_0", false, false, "ph20230006", "ph20230003",
                listOf("$2.99", "$4.00/Month", "$18.9", "$27.00/Year"), null, View.VISIBLE, arrow),
            Variant("A_1,B_0", true, true, "ph20230004", "ph20230001", usual, trial, View.VISIBLE, arrow),
            Variant("A_2,B_0", false, true, "ph20230005", "ph20230001", usual, null, View.VISIBLE, arrow),
            Variant("A_3,B_0", false, false, "ph20230005", "ph20230002", usual, null, View.VISIBLE, arrow),
            Variant("A_4,B_0", false, true, "ph20230005", "ph20230001", usual, null, View.VISIBLE, R.mipmap.first_close),
            Variant("A_5,B_0", true, true, "ph20230004", "ph20230001", usual, trial, View.INVISIBLE, arrow),
            // Any other A group keeps the layout's cards.
            Variant("A_-1,B_0", true, true, "ph20230005", "ph20230002", usual, null, View.VISIBLE, arrow),
        )
        /**
         * One activity serves all slots. Each pass saves the slot, opens the plans and closes them
         * with back, so every open reads the slot just stored.
         */
        val activity = AppDriver.launchHome()
        for (v in variants) {
            CacheUtil.saveABTestSlot(v.slot)
            val b = premium(activity).binding
            // The slot is each assertion's message, which names the variant that failed.
            val msg = v.slot
            // isShown is true only when the view and all its ancestors are visible, so a hidden
            // card hides its texts as well.
            for (view in listOf(b.tvFirstMonth, b.tvFirstBodyMonth, b.tvMonth)) assertEquals(msg, v.trialMonth, view.isShown)
            for (view in listOf(b.tvFirstYear, b.tvFirstBodyYear, b.tvYear)) assertEquals(msg, v.trialYear, view.isShown)
            assertEquals(msg, !v.trialMonth, b.tvMonthNoFree.isShown)
            assertEquals(msg, !v.trialYear, b.tvYearNoFree.isShown)
            val sub = activity.fragment<SubscribeFragment>()!!
            assertEquals(msg, listOf(v.monthSku, v.yearSku), listOf(sub.monthSku, sub.yearSku))
            assertEquals(msg, v.prices, listOf(b.tvMonthMoney, b.tvMonthMoneyOld, b.tvYearMoney, b.tvYearMoneyOld).map { it.text.toString() })
            // The infix and binds tighter than !=, so the result is nonzero only when both old
            // prices carry the strike-through flag.
            assertTrue(msg, b.tvMonthMoneyOld.paintFlags and b.tvYearMoneyOld.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
            assertEquals(msg, v.sevenDays, if (b.tv7days.isShown) b.tv7days.text.toString() else null)
            val back = sub.requireView().requireViewById<ImageView>(R.id.top_left)
            assertEquals(msg, v.back, back.visibility)
            // createdFromResId gives the resource the back drawable was loaded from.
            assertEquals(msg, v.icon, shadowOf(back.drawable).createdFromResId)
            activity.onBackPressed()
            assertTrue(msg, AppDriver.runUntil { activity.fragment<SubscribeFragment>() == null })
        }
    }

    @Test
    fun backIsHiddenInVariantFiveAndVariantFourClosesOnceThenShowsTheArrow() {
        val (activity, five) = openPlans("A_5,B_0")
        // In A_5 the back button is invisible, so the click leaves the screen up.
        five.requireView().requireViewById<View>(R.id.top_left).performClick()
        AppDriver.run(300)
        assertTrue(five.isVisible)

        // The slot changes before the back press so the next open uses A_4.
        CacheUtil.saveABTestSlot("A_4,B_0")
        activity.onBackPressed()
        assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>() == null })
        // On A_4's first open the top_left button shows a close icon, and tapping it shuts the
        // screen.
        premium(activity).requireView().requireViewById<View>(R.id.top_left).performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>() == null })
        // That close stores 1, after which A_4 shows the usual arrow.
        assertEquals(1, CacheUtil.getIsShowSubView())
        val back = premium(activity).requireView().requireViewById<ImageView>(R.id.top_left)
        assertEquals(R.mipmap.m_back_white, shadowOf(back.drawable).createdFromResId)
    }

    @Test
    fun restoreWithAnEmptyHistoryClearsTheSubscriptionAndDismissesProgress() {
        val (_, sub) = openPlans("A_3,B_0")
        // A subscription left in the cache that the store no longer knows.
        CacheUtil.saveSubscribe_D("""{"code":200,"msg":"ok","expirtime":1767225600}""")
        CacheUtil.saveSub(true)
        // Restore shows progress at once. The empty history then dismisses it, clears the flag and
        // the cached answer, and shows a toast.
        sub.binding.tvResume.performClick()
        assertTrue(progressShowing())
        assertTrue(AppDriver.runUntil(3000) { !progressShowing() })
        assertFalse(CacheUtil.isSub())
        assertEquals("", CacheUtil.getSubscribe_D())
        assertEquals("No subscription to restore", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPaidPurchaseStillFailsTheSignatureCheckAndIsNotSent() {
        val (activity, sub) = openPlans("A_1,B_0")
        val json = """{"orderId":"GPA.1","packageName":"com.telvolio.fast","productId":"ph20230004",""" +
            """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token"}"""
        // The purchase is handed to the billing connector directly. Its purchaseState of 0 makes
        // it a paid purchase, yet its signature does not pass the check.
        activity.billingConnector().setPurchasesForTest(listOf(Purchase(json, "c2lnbmF0dXJl")))
        // The dialog from before the tap is kept so that a newer one can be told apart from it.
        val before = ShadowDialog.getLatestDialog()
        sub.binding.rlMonthly.performClick()
        // The progress is shown and dismissed by the answer within one turn of the looper.
        assertTrue(AppDriver.runUntil(3000) { ShadowDialog.getLatestDialog().let { it !== before && it is SpotsDialog && !it.isShowing } })
        AppDriver.run(500)
        // The store's answer was taken (the history was queried), yet nothing passed the check.
        assertTrue(CacheUtil.getPurchaseQueryDate() > 0)
        assertTrue(server.received("v5/sub").isEmpty())
        assertFalse(CacheUtil.isSub())
        assertTrue(sub.isVisible)
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        CacheUtil.saveABTestSlot("A_2,B_0")
        val activity = AppDriver.launchHome()
        val home = AppDriver.home(activity)
        home.binding.navbarLeft.performClick()
        home.binding.idHomeDrawerView.ltUpgrade.performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>()?.isVisible == true })
        val body = activity.fragment<SubscribeFragment>()!!.binding.tvBody
        val text = body.text as Spanned
        // Each phrase maps to the type the web view fragment must open with: 2 for privacy, 1 for
        // terms.
        for ((phrase, type) in listOf("Privacy Policy" to 2, "Terms of Service" to 1)) {
            text.getSpans(0, text.length, ClickableSpan::class.java)
                .single { text.getSpanStart(it) == text.indexOf(phrase) }.onClick(body)
            assertTrue(phrase, AppDriver.runUntil { activity.fragment<WebViewFragment>()?.isVisible == true })
            assertEquals(phrase, type, activity.fragment<WebViewFragment>()!!.type)
            // Back closes the web page before the next phrase is tried.
            activity.onBackPressed()
            assertTrue(AppDriver.runUntil { activity.fragment<WebViewFragment>() == null })
        }
    }

    @Test
    fun aSubscribedAnswerClosesThePlansAndHomeDropsPremium() {
        val (activity, _) = openPlans("A_1,B_1")
        // Behind the purchase check: the v5/sub answer cached as the history query caches it.
        CacheUtil.savePurchaseQueryDate(System.currentTimeMillis())
        CacheUtil.saveSubscribe_D("""{"code":200,"msg":"ok","expirtime":1767225600}""")
        CacheUtil.saveSub(true)
        // SubscribeEvent(200) is posted to the activity-scoped view model after the cache already
        // says subscribed. The plans then close and home redraws.
        ViewModelProvider(activity)[SharedViewModel::class.java].subscribeEvent(SubscribeEvent(200))
        val home = AppDriver.home(activity)
        assertTrue(AppDriver.runUntil { activity.fragment<SubscribeFragment>() == null && home.isVisible })
        // Home hides its premium button and the drawer's upgrade entry, and shows the drawer's VIP
        // entry.
        assertEquals(View.GONE, home.binding.navbarPremium.visibility)
        assertEquals(View.GONE, home.binding.idHomeDrawerView.ltUpgrade.visibility)
        assertEquals(View.VISIBLE, home.binding.idHomeDrawerView.ltVip.visibility)

        // The server list's premium tab shows no VIP badge any more.
        home.binding.ltSelect.performClick()
        assertTrue(AppDriver.runUntil { activity.fragment<SelectNodeFragment>()?.isVisible == true })
        val list = activity.fragment<SelectNodeFragment>()!!.binding
        list.tvTab2.performClick()
        // The 300 ms run lets the tab switch rebind the list.
        AppDriver.run(300)
        val rv = list.root.requireViewById<RecyclerView>(R.id.recycler)
        // The recycler is laid out at 1080 by 5000 so its rows exist as children to search for
        // badges.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        @Suppress("UNCHECKED_CAST")
        assertTrue((rv.adapter as BaseQuickAdapter<NodesBean.ClazzGroupNode, *>).data.any { it.is_vip() == 1 })
        val badges = (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<View>(R.id.iv_number) }
        assertTrue(badges.isNotEmpty() && badges.none { it.visibility == View.VISIBLE })
        // The list's go-premium image is hidden as well.
        assertEquals(View.GONE, list.ivGoPremium.visibility)
        list.tvTab1.performClick()
    }
}
