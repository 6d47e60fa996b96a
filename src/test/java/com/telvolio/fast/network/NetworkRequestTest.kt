/*
 * Builds a Retrofit NetWorkService over the app's own OkHttpClient, pointed at a MockWebServer,
 * with a string converter and Sandwich's ApiResponse call adapter. Each test enqueues canned
 * replies, makes calls in sequence, then takes the recorded requests in the same order. Those
 * requests are checked for signed headers, public query parameters and filtered JSON bodies. The
 * last two tests call QueryParamUtil directly, with no server involved. MMKV is initialized before
 * each test because the query values compared against come from CacheUtil, whose storage is MMKV.
 */
package com.telvolio.fast.network

import android.app.Application
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.coroutines.CoroutinesResponseCallAdapterFactory
import com.telvolio.fast.network.di.NetworkModule
import com.telvolio.fast.network.di.StringConverterFactory
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.utils.CacheUtil
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * Requests go through the app's OkHttpClient (HttpRequestInterceptor then YLHeaderInterceptor) to
 * a MockWebServer; the checks are on what the server received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkRequestTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and request
     * queue.
     */
    private val server = MockWebServer()
    private lateinit var service: NetWorkService

    @Before
    fun setUp() {
        // Must run before any request: the interceptors' uuid, abg and first_open_time are
        // compared with CacheUtil values, which are stored in MMKV.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        server.start()
        // Retrofit needs a base URL ending in a slash; service paths resolve under /api/ unless
        // rewritten (see the second test).
        service = Retrofit.Builder()
            .client(NetworkModule.provideOkHttpClient())
            .baseUrl(server.url("/api/"))
            .addConverterFactory(StringConverterFactory.create())
            .addCallAdapterFactory(CoroutinesResponseCallAdapterFactory.create())
            .build()
            .create(NetWorkService::class.java)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Each byte, negative ones included, formats as exactly two hex digits, so the digest is 32
     * lowercase characters, matching the pattern checked at 171.
     */
    private fun md5(s: String) =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Maps each query name to its first value.
     */
    private fun query(r: RecordedRequest) = r.requestUrl!!.queryParameterNames.associateWith { r.requestUrl!!.queryParameter(it) }

    @Test
    fun signedHeadersPublicParamsAndFilteredBody() = runBlocking<Unit> {
        server.enqueue(MockResponse().setBody("nodes-reply"))
        // Filtering drops "", null and the literal "null", so only page reaches the body checked
        // at 158.
        val body = QueryParamUtil.requestBody(hashMapOf<String, String?>("page" to "1", "b" to "", "c" to null, "d" to "null"))
        val reply = service.getNodes(body)
        // The string converter hands back the raw reply text as the success data.
        assertEquals("nodes-reply", (reply as ApiResponse.Success).data)

        val r = server.takeRequest()
        val ts = r.getHeader("T-s")!!
        // T-s is in Unix seconds, accepted if within a minute of the test's clock.
        assertTrue(Math.abs(ts.toLong() - System.currentTimeMillis() / 1000) < 60)
        // Sign takes two MD5 rounds. First, inner = md5(app name + ts + secret). Then Sign =
        // md5(app name + ts + inner.substring(24)), the last 8 of the 32 hex characters.
        val inner = md5("Photon VPN" + ts + "YOUR_SIGN_SECRET")
        assertEquals(md5("Photon VPN" + ts + inner.substring(24)), r.getHeader("Sign"))
        assertEquals("Photon VPN", r.getHeader("App"))
        // The version appears both as the Pbv header and as the pbv query parameter (153).
        assertEquals("1.16", r.getHeader("Pbv"))

        assertEquals("/api/v5/nodes", r.requestUrl!!.encodedPath)
        val q = query(r)
        assertEquals("1.16", q["pbv"])
        assertEquals(CacheUtil.getUUId(), q["uuid"])
        assertEquals(CacheUtil.getABTestSlot(), q["abg"])
        // abg has the A_0..5,B_0..3 shape produced by ABTestHelper.
        assertTrue(q["abg"]!!.matches(Regex("A_[0-5],B_[0-3]")))
        assertEquals(CacheUtil.getFirstOpenTime(), q["first_open_time"])
        assertEquals("""{"page":"1"}""", r.body.readUtf8())
    }

    @Test
    fun replaceDropsApiPrefixAndUnmarkedMethodIsLeftAlone() = runBlocking<Unit> {
        server.enqueue(MockResponse().setBody("ok"))
        server.enqueue(MockResponse().setBody("ok"))
        service.sendLog("on_home", mapOf("uuid" to "u1"))
        // Both calls finish before takeRequest, so the requests are recorded in this order.
        service.upLog("connect_before", "0", "u1", "{}", "n1", "", mapOf("k" to "v"))

        val log = server.takeRequest()
        assertEquals("/debug/v3/log", log.requestUrl!!.encodedPath)
        // Only act and the map's uuid arrive; none of the public parameters seen in the first test
        // are added to this call, yet a Sign header still is.
        assertEquals(mapOf("act" to "on_home", "uuid" to "u1"), query(log))
        assertTrue(log.getHeader("Sign")!!.matches(Regex("[0-9a-f]{32}")))

        val up = server.takeRequest()
        // Unlike sendLog, this call keeps the /api prefix and gets no abg parameter.
        assertEquals("/api/v3/log", up.requestUrl!!.encodedPath)
        assertFalse(query(up).containsKey("abg"))
        assertEquals("connect_before", query(up)["act"])
    }

    @Test
    fun requestBodyKeepsEmptyValuesOnlyWhenNotFiltering() {
        val buffer = Buffer()
        // The body is written into a Buffer to read its bytes; with false, "" and "null" are kept.
        QueryParamUtil.requestBody(hashMapOf<String, String?>("b" to "", "d" to "null"), false).writeTo(buffer)
        val json = org.json.JSONObject(buffer.readUtf8())
        assertEquals("", json.getString("b"))
        assertEquals("null", json.getString("d"))
    }

    @Test
    fun subInfoParamsKeepsNonEmptyFields() {
        // productId is dropped for being empty, and the numeric quantity 1 comes back as the
        // string "1".
        val params = QueryParamUtil.subInfoParams("""{"orderId":"GPA.1","productId":"","purchaseToken":"tok","quantity":1}""")
        assertEquals(mapOf("orderId" to "GPA.1", "purchaseToken" to "tok", "quantity" to "1"), params)
        // Input that is not JSON yields a single productId entry of "empty".
        assertEquals(mapOf("productId" to "empty"), QueryParamUtil.subInfoParams("not json"))
    }
}
