package de.blinkt.openvpn.utils

import java.security.MessageDigest
import java.util.Locale

object EncryptUtils {

    /**
     * 32位小写
     */
    fun MD5ToLow32(sourceStr: String): String {
        // toByteArray() encodes the string as UTF-8.
        val byteArray = MessageDigest.getInstance("MD5").digest(sourceStr.toByteArray())
        val md5StrBuff = StringBuilder()
        // Each byte becomes two hex digits, so 16 digest bytes give 32 characters.
        for (b in byteArray) {
            // "and 0xff" stops sign extension: byte -1 becomes 255 and prints "ff", not
            // "ffffffff". Locale.US keeps the digits ASCII.
            md5StrBuff.append(String.format(Locale.US, "%02x", b.toInt() and 0xff))
        }
        return md5StrBuff.toString()
    }
}
