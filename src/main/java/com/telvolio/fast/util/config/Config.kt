package com.telvolio.fast.util.config

import com.telvolio.fast.R
import com.telvolio.fast.base.BaseApp

object Config {
    // Free countdown length in seconds for B groups 1..3 (group 0 has no countdown).
    const val AB_A_1 = 10 * 60
    /**
     * 1200 s.
     */
    const val AB_A_2 = 20 * 60
    /**
     * 1800 s.
     */
    const val AB_A_3 = 30 * 60

    /**
     * Server address, the string resource base_url; ends with "/".
     */
    fun getBaseUrl(): String {
        // Retrofit requires a base URL ending in "/".
        return BaseApp.appContext.getString(R.string.base_url)
    }

    /**
     * Flag image of a country code: no flag art ships with the app and none is fetched, so every
     * code shows the placeholder flag (a resource id, which Glide loads).
     */
    fun getImageCountry(code: String?): Int {
        // code is ignored, so null is accepted too.
        return R.mipmap.flag
    }
}
