/*
 * Shows the report screen with the selected node's country, city, ping and flag, taken from
 * MainFragActivity.selectNode, plus live download and upload speeds. The fragment registers itself
 * as a VpnStatus byte-count listener in onResume and removes itself in onPause, so speeds update
 * only while the screen is resumed. Each callback halves the byte diffs, formats them, and splits
 * each result into a number and a unit shown in separate views.
 */
package com.telvolio.fast.fragments

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.base.BaseFragment
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentConnectReportBinding
import com.telvolio.fast.util.Utils
import com.telvolio.fast.util.config.Config
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class ReportFragment : Hilt_ReportFragment<FragmentConnectReportBinding, BaseViewModel>(R.layout.fragment_connect_report) , VpnStatus.ByteCountListener{
    /**
     * Placeholder used when the node's country, city or country code is empty.
     */
    private val emptyText = "---"
    override fun onPause() {
        try {
            VpnStatus.removeByteCountListener(this)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        try {
            VpnStatus.addByteCountListener(this)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topTitle = getString(R.string.report_title)
        setTopTitle(view, topTitle, true)

        binding.ltRate.setOnClickListener {
            Utils.goGooglePlay(requireActivity())
        }

        // The cast requires a MainFragActivity host. If selectNode is null, the node views keep
        // whatever text the layout gives them.
        val selectNode = (requireActivity() as MainFragActivity).selectNode
        selectNode?.let {
            binding.tvCountry.text =
                it.node_country.ifEmpty {
                    emptyText
                }

            binding.tvCity.text =
                it.node_city.ifEmpty {
                    emptyText
                }

            // For example, a ping of 42 shows as "42ms".
            binding.tvDelay.text =
                it.ping.toString() + "ms"

            // An empty country code is replaced with the placeholder before it is passed to
            // Config.getImageCountry.
            Glide.with(this).load(Config.getImageCountry(it.node_country_code.ifEmpty {
                emptyText
            })).into(binding.ivTouxiang)
        }
        // Logs "page_success_connect" each time the view is created, through the host activity.
        activity?.let {
            (it as MainFragActivity).sendLog4Debug("page_success_connect", 0, true)
        }

    }

    override fun updateByteCount(inByte: Long, outByte: Long, diffIn: Long, diffOut: Long) {
        // The UI update runs inside lifecycleScope, which launches on the main dispatcher. This
        // lets the binding be touched from a callback that may arrive on another thread, and the
        // work is cancelled once the fragment is destroyed.
        lifecycleScope.launch {
            try {

                // Integer division truncates, so a diff of 5 becomes 2 and a diff of 4096 becomes
                // 2048.
                val interval = 2
                val bIn = diffIn / interval
                val bOut = diffOut / interval
                val resources = this@ReportFragment.requireActivity().resources
                val speedIn = OpenVPNService.humanReadableByteCount2(bIn, resources)
                val speedOut = OpenVPNService.humanReadableByteCount2(bOut, resources)
                // Expects a value with exactly one space, such as "1.5 KB/s", which splits into
                // "1.5" and "KB/s". Any other shape falls back to "--" and "B/s". The isNotEmpty
                // check is already implied by size == 2.
                val splitIn = speedIn.split(" ")
                val splitOut = speedOut.split(" ")
                if (splitIn.isNotEmpty() && splitIn.size == 2) {
                    binding.tvIn.text = splitIn[0]
                    binding.tvInUnit.text = splitIn[1]
                } else {
                    binding.tvIn.text = "--"
                    binding.tvInUnit.text = "B/s"
                }
                if (splitOut.isNotEmpty() && splitOut.size == 2) {
                    binding.tvOut.text = splitOut[0]
                    binding.tvOutUnit.text = splitOut[1]
                } else {
                    binding.tvOut.text = "--"
                    binding.tvOutUnit.text = "B/s"
                }
            } catch (e: Exception) {
                // Any failure, for example requireActivity on a detached fragment, resets all four
                // speed views. The inner catch ignores an error while touching the binding itself.
                try {
                    binding.tvIn.text = "--"
                    binding.tvInUnit.text = "B/s"
                    binding.tvOut.text = "--"
                    binding.tvOutUnit.text = "B/s"
                } catch (e: Exception) {
                }

            }
        }
    }

}
