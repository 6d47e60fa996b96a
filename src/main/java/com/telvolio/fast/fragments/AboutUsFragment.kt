/*
 * Shows the About screen: a title bar with a back control and a version label.
 */
package com.telvolio.fast.fragments

import android.os.Bundle
import android.view.View
import com.telvolio.fast.R
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentAboutusBinding
import com.telvolio.fast.network.NetWorkGsonService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
open class AboutUsFragment :
    Hilt_AboutUsFragment<FragmentAboutusBinding, BaseViewModel>(R.layout.fragment_aboutus) {

    @Inject
    lateinit var netWorkGsonService: NetWorkGsonService


    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTopTitle(view, getString(R.string.setting_6), true)

        binding.tvVersion.let {
            // The version label is the localized prefix followed by a fixed " 1.16", not a value
            // read from the installed package.
            val strVersion = getString(R.string.setting_about_version) + " 1.16"
            it.text = strVersion
        }


    }
}
