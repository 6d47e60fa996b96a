package com.telvolio.fast.util.config

import com.telvolio.fast.R
import com.telvolio.fast.base.BaseApp

object Config {
    // Free countdown length in seconds for B groups 1..3 (group 0 has no countdown).
    const val AB_A_1 = 10 * 60
    const val AB_A_2 = 20 * 60
    const val AB_A_3 = 30 * 60

    /**
     * Server address, the string resource base_url; ends with "/".
     */
    fun getBaseUrl(): String {
        return BaseApp.appContext.getString(R.string.base_url)
    }

    /**
     * Flag image of a country code, served under the base URL: flags/us.png.
     */
    fun getImageCountry(code: String?): String {
        return getBaseUrl() + "flags/" + code?.lowercase() + ".png"
    }
}
