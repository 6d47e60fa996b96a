/*
 * Exercises ABTestHelper's slot string of the form "A_n,B_m": random drawing, reading groups back
 * from the slot stored through CacheUtil, and checkAndAddSlot2 completing a slot that lacks a
 * group. The helper comes from a shared get(), and its state lives in MMKV, which setUp
 * initializes before each test.
 */
package com.telvolio.fast.util

import android.app.Application
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ABTestHelperTest {
    private val helper = ABTestHelper.get()

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun randomSlotDrawsEverySixAAndFourBGroups() {
        val a = HashSet<String>()
        val b = HashSet<String>()
        // All six A values and all four B values must turn up at least once in 400 draws.
        repeat(400) {
            val slot = helper.randomSlot()
            assertTrue(slot, slot.matches(Regex("A_[0-5],B_[0-3]")))
            // In "A_4,B_2", index 2 is the A digit and everything from index 6 on is the B digit.
            a.add(slot.substring(2, 3))
            b.add(slot.substring(6))
        }
        assertEquals(setOf("0", "1", "2", "3", "4", "5"), a)
        assertEquals(setOf("0", "1", "2", "3"), b)
    }

    @Test
    fun groupsComeFromStoredSlotAndOutOfRangeIsZero() {
        CacheUtil.saveABTestSlot("A_4,B_2")
        assertEquals(4, helper.scheme())
        // scheme and variant both read the A number.
        assertEquals(4, helper.variant())
        assertEquals(2, helper.bucket())

        CacheUtil.saveABTestSlot("A_7,B_5")
        // A_7 and B_5 lie outside 0..5 and 0..3, so both read as 0.
        assertEquals(0, helper.scheme())
        assertEquals(0, helper.bucket())
    }

    @Test
    fun checkAndAddSlotKeepsStoredGroupsAndFillsMissingOne() {
        CacheUtil.saveABTestSlot("A_5,B_1")
        helper.checkAndAddSlot2()
        assertEquals("A_5,B_1", CacheUtil.getABTestSlot())

        CacheUtil.saveABTestSlot("A_3")
        helper.checkAndAddSlot2()
        // Sorted because the order of the two parts in the completed slot is not fixed.
        val parts = CacheUtil.getABTestSlot().split(",").sorted()
        assertEquals(2, parts.size)
        assertEquals("A_3", parts[0])
        assertTrue(parts[1], parts[1].matches(Regex("B_[0-3]")))
    }
}
