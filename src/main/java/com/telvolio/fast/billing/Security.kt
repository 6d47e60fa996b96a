/*
 * Checks that a piece of signed text was signed with the private key matching a Base64-encoded
 * X.509 RSA public key, using SHA1withRSA over the text's UTF-8 bytes. verifyPurchase rejects
 * empty input, builds the key through generatePublicKey, then passes key, text and signature to
 * verify. The object holds no state, so calls can come in any order.
 */
package com.telvolio.fast.billing

import android.text.TextUtils
import android.util.Base64
import com.fast.adlibrary.utils.LogUtil
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Purchase signature verification using an RSA public key.
 */
object Security {
    private const val TAG = "Photon/Security"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Verifies the signature of a serialized JSON object (the data) using a Base64-encoded public key.
     * Returns true only if the signature is valid for the given key and data.
     */
    @JvmStatic
    fun verifyPurchase(base64PublicKey: String?, signedData: String, signature: String?): Boolean {
        // isNullOrEmpty lets the compiler treat the key and signature as non-null String below.
        // Any empty field ends the check with false before anything is decoded.
        if (TextUtils.isEmpty(signedData) || base64PublicKey.isNullOrEmpty() || signature.isNullOrEmpty()) {
            LogUtil.w(TAG, "Purchase verification failed: missing data.")
            return false
        }
        // generatePublicKey reports a malformed key spec as IOException, which becomes false here,
        // while a missing RSA provider still escapes as RuntimeException.
        val key = try {
            generatePublicKey(base64PublicKey)
        } catch (e: IOException) {
            LogUtil.e(TAG, "Error generating PublicKey from encoded key: ${e.message}")
            return false
        }
        return verify(key, signedData, signature)
    }

    /**
     * Decodes the Base64 key and parses it as X.509 public key data; a rejected spec is logged and
     * rethrown as IOException for the caller.
     */
    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        return try {
            val decoded = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decoded))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val msg = "Invalid key specification: $e"
            LogUtil.w(TAG, msg)
            throw IOException(msg)
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        // Bad Base64 in the signature gives false rather than an exception.
        val signatureBytes: ByteArray = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            LogUtil.w(TAG, "Base64 decoding failed.")
            return false
        }
        return try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // The hashed bytes must match exactly what was signed, so the text is encoded as UTF-8
            // here.
            signatureAlgorithm.update(signedData.toByteArray(Charsets.UTF_8))
            if (!signatureAlgorithm.verify(signatureBytes)) {
                LogUtil.w(TAG, "Signature verification failed...")
                return false
            }
            true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            LogUtil.e(TAG, "Invalid key specification.")
            false
        } catch (e: SignatureException) {
            LogUtil.e(TAG, "Signature exception.")
            false
        }
    }
}
