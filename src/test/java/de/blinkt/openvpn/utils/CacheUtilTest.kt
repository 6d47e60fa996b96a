/*
 * Checks that CacheUtil.getUUId returns a dashed 8-4-4-4-12 lowercase hex id that stays the same
 * across calls. It also checks that the id is built from the 32 hex characters stored in MMKV
 * under "yduuid".
 */
package de.blinkt.openvpn.utils

import android.app.Application
import com.tencent.mmkv.MMKV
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
class CacheUtilTest {

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun deviceIdIsDashedLowercaseHexAndStable() {
        val id = CacheUtil.getUUId()
        assertTrue(id, id.matches(Regex("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")))
        assertEquals(id, CacheUtil.getUUId())

        // Dashes go in after characters 8, 12, 16 and 20, so this 32-character value becomes
        // "01234567-89ab-cdef-0123-456789abcdef".
        MMKV.defaultMMKV()!!.encode("yduuid", "0123456789abcdef0123456789abcdef")
        assertEquals("01234567-89ab-cdef-0123-456789abcdef", CacheUtil.getUUId())
    }
}
