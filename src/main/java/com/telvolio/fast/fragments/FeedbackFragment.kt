/*
 * Collects feedback text and an email address, checks them when the submit button is clicked, and
 * posts them through the injected network service. The click handler in initView validates the
 * input, then commitFeedbackData shows progress, builds a form body and calls request with success
 * and error callbacks. On API 26 and above the button is disabled before sending and re-enabled in
 * both callbacks. The last text that was sent successfully is cached, so submitting the same text
 * again, ignoring case, is rejected. After a success the fragment waits, hides the progress
 * indicator, then navigates back.
 */
package com.telvolio.fast.fragments

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.telvolio.fast.R
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentFeedbackBinding
import com.telvolio.fast.network.NetWorkService
import com.telvolio.fast.network.QueryParamUtil
import com.telvolio.fast.util.ext.setOnSingleClickListener
import com.telvolio.fast.util.ext.validateEmail
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.utils.CacheUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class FeedbackFragment :
    Hilt_FeedbackFragment<FragmentFeedbackBinding, BaseViewModel>(R.layout.fragment_feedback) {

    @Inject
    lateinit var netWorkService: NetWorkService

    private fun initView() {
        // The value is in pixels, not dp, because setMaxHeight takes pixels.
        binding.etFeedbackContent.maxHeight = 340
        binding.etFeedbackContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // 在这里处理文本变化事件
                    binding.tvFeedbackLength.text =
                        "%d/2000".format(binding.etFeedbackContent.text.length)
                    // The counter turns red at 2000 characters or more, so 1999 is grey and 2000
                    // is red. The submit check rejects only lengths above 2000, so exactly 2000
                    // shows red but still passes.
                    binding.tvFeedbackLength.setTextColor(Color.parseColor(if (binding.etFeedbackContent.text.length < 2000) "#D8D9DA" else "#F13030"))
                }

            }

        })

        binding.btnFeedbackCommit.setOnSingleClickListener(delayMillis = 2500) {
            // The length is measured before trimming, so spaces count toward it. Eleven characters
            // pass, while ten are rejected.
            if (binding.etFeedbackContent.text.length <= 10) {
                showToast("Please describe your proposal in detail")
                return@setOnSingleClickListener
            }
            if (binding.etFeedbackContent.text.length > 2000) {
                showToast("Input exceeds limit!")
                return@setOnSingleClickListener
            }
            // This checks the untrimmed text, so spaces alone pass here and are then caught by the
            // trimmed format check below.
            if (binding.etFeedbackEmail.text.isEmpty()) {
                showToast("Please enter your email!")
                return@setOnSingleClickListener
            }
            if (!binding.etFeedbackEmail.text.toString().trim().validateEmail()) {
                showToast("E-mail format error!")
                return@setOnSingleClickListener
            }
            val lastFeedbackText = CacheUtil.getFeedbackText()
            // The current untrimmed text is compared with the cached trimmed text, ignoring case.
            // An empty cache skips the check.
            if (lastFeedbackText.isNotEmpty() && binding.etFeedbackContent.text.contentEquals(lastFeedbackText, true)) {
                showToast("Do not resubmit!")
                return@setOnSingleClickListener
            }
            // The button is disabled only on API 26 and above. On older versions only the click
            // listener's 2500 ms delay limits repeated taps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.btnFeedbackCommit.isFocusable = false
                binding.btnFeedbackCommit.isClickable = false
            }
            // Clears any leftover progress indicator before commitFeedbackData shows a new one.
            dismissProgress()

            commitFeedbackData()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps a progress indicator from outliving the view, for example while a request is still
        // pending.
        dismissProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopTitle(view, getString(R.string.setting_feedback), true)
        initView()
    }

    private fun commitFeedbackData() {
        showProgress()
        // The text is trimmed once and captured, so the value cached on success matches the value
        // that was sent.
        val feedbackContent = binding.etFeedbackContent.text.toString().trim()
        // The "_t" parameter is the current Unix time in seconds.
        request(block = {
            val paramsMap = hashMapOf(
                "uuid" to CacheUtil.getUUId(),
                "body" to feedbackContent,
                "email" to binding.etFeedbackEmail.text.toString().trim(),
                "_t" to (System.currentTimeMillis() / 1000).toString(),
            )
            val body = QueryParamUtil.requestBody(paramsMap)
            netWorkService.feedback(body)
        }, success = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.btnFeedbackCommit.isFocusable = true
                binding.btnFeedbackCommit.isClickable = true
            }
            CacheUtil.saveFeedbackCommit(feedbackContent)
            showToast("Submitted successfully!")
            hideKeyboard()
            lifecycleScope.launch {
                // The success sequence waits 500 ms, dismisses progress, waits another 1500 ms,
                // then calls goBack. Because the sequence runs in lifecycleScope, it stops if the
                // fragment's lifecycle ends first.
                withContext(Dispatchers.IO) {
                    delay(500)
                }
                dismissProgress()
                withContext(Dispatchers.IO) {
                    delay(1500)
                }
                goBack()
            }
        }, error = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.btnFeedbackCommit.isFocusable = true
                binding.btnFeedbackCommit.isClickable = true
            }
            dismissProgress()
            showToast("Submission Failed!")
        })
    }

    private fun hideKeyboard() {
        try {
            // If activity is null, the cast throws, and the catch block below absorbs the
            // exception.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
        } catch (e: Exception) {
            // 忽略隐藏键盘失败
        }
    }

}
