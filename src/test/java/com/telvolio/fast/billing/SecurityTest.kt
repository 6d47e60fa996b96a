/*
 * Tests Security.verifyPurchase with RSA key pairs made inside each test. A SHA1withRSA signature,
 * Base64-encoded, over the UTF-8 bytes of the purchase JSON must pass only with the matching
 * public key and unchanged data. An empty signature, key or data must fail. The @Config swaps in a
 * plain Application, so the app's own Application class is not created.
 */
package com.telvolio.fast.billing

import android.app.Application
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityTest {
    private val data = """{"orderId":"GPA.1","productId":"vip_month","purchaseState":0}"""

    /**
     * Each call makes a new 2048-bit pair, so two calls give keys that cannot verify each other's
     * signatures.
     */
    private fun keyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun sign(pair: KeyPair, text: String): String {
        val s = Signature.getInstance("SHA1withRSA")
        s.initSign(pair.private)
        s.update(text.toByteArray(Charsets.UTF_8))
        // The raw signature bytes are Base64-encoded, as verifyPurchase expects its signature
        // argument.
        return Base64.getEncoder().encodeToString(s.sign())
    }

    @Test
    fun acceptsOnlyTheSignatureOfThisKeyOverTheseBytes() {
        val pair = keyPair()
        // The key is passed as Base64 of the public key's X.509 encoding.
        val key = Base64.getEncoder().encodeToString(pair.public.encoded)
        val signature = sign(pair, data)
        assertTrue(Security.verifyPurchase(key, data, signature))
        // Swapping one product id in the signed JSON must fail, and so must a valid signature made
        // with a different key pair over the same data.
        assertFalse(Security.verifyPurchase(key, data.replace("vip_month", "vip_year"), signature))
        assertFalse(Security.verifyPurchase(key, data, sign(keyPair(), data)))
    }

    @Test
    fun rejectsMissingParts() {
        val pair = keyPair()
        val key = Base64.getEncoder().encodeToString(pair.public.encoded)
        val signature = sign(pair, data)
        // Each empty argument is tried alone, with the other two valid, so each rejection is down
        // to that argument.
        assertFalse(Security.verifyPurchase(key, data, ""))
        assertFalse(Security.verifyPurchase("", data, signature))
        assertFalse(Security.verifyPurchase(key, "", signature))
    }
}
