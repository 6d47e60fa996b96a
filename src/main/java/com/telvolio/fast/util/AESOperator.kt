package com.telvolio.fast.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding，密文为 Base64 文本；the server holds the same key and iv.
 */
object AESOperator {
    /**
     * Read as US-ASCII bytes, KEY has to give 16, 24 or 32 bytes for AES and IV exactly 16.
     */
    private const val KEY = "tVf9Qm2LpX7rZk4W"
    private const val IV = "Nw3bY8cHs5dJ1eUa"

    /**
     * 解密节点列表；null text or text that does not decrypt gives null.
     */
    @JvmStatic
    fun aesDecrypt(content: String?): String? {
        return try {
            // A new Cipher each call, because one Cipher instance can't be shared across threads.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(KEY.toByteArray(Charsets.US_ASCII), "AES"),
                IvParameterSpec(IV.toByteArray(Charsets.US_ASCII))
            )
            // Bad Base64, a null argument and wrong padding all throw, and the catch below turns
            // them into null.
            String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }
}
