package com.telvolio.fast.activites

import android.content.Intent
import android.net.Uri

import com.telvolio.fast.modle.UpdateBean

internal class MainFragActivityCheckUpdate22(
    private val bean: UpdateBean,
    private val activity: MainFragActivity
) : () -> Unit {
    /**
     * Opens bean.data.link with an ACTION_VIEW intent; the activity must still be attached to
     * start it.
     */
    override fun invoke() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.data.link)))
    }
}
