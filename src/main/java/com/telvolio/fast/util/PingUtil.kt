package com.telvolio.fast.util

import java.net.InetAddress

object PingUtil {
    /**
     * Milliseconds.
     */
    private const val TIMEOUT = 1500

    /**
     * Round trip to the host in ms (InetAddress.isReachable: ICMP echo or TCP port 7), -1 when it
     * does not answer within the timeout or the address is bad.
     */
    fun getRTT(host: String): Int {
        return try {
            // Resolving the name happens before the clock starts, so DNS time is not counted. This
            // blocks, so keep it off the main thread.
            val address = InetAddress.getByName(host)
            val start = System.currentTimeMillis()
            if (address.isReachable(TIMEOUT)) {
                (System.currentTimeMillis() - start).toInt()
            } else {
                -1
            }
        } catch (e: Exception) {
            -1
        }
    }
}
