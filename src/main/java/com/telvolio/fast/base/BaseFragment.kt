/*
 * Base class for data-bound fragments. It creates each fragment's view model by reflection and
 * sends the view model's loading and error live data to a loading dialog, the status view manager
 * or a confirm popup. It also provides navigation, toast and title-bar helpers. The view model is
 * created in onViewCreated, so viewModel and request must not be used before then. request runs a
 * suspend call on the IO dispatcher and sets showLoadingType and showErrorInfo, which
 * registorDefUIChange turns into UI. The navigator is copied from a hosting MainFragActivity, and
 * the navigation helpers do nothing while it is null.
 */
package com.telvolio.fast.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.fast.adlibrary.utils.LogUtil
import com.lxj.xpopup.XPopup
import com.telvolio.fast.BuildConfig
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.mapper.ErrorResponseMapper
import com.telvolio.fast.model.OverTimeEvent
import com.telvolio.fast.model.ResetTokenEvent
import com.telvolio.fast.util.ext.queryHistoryAsync
import com.telvolio.fast.widget.loading.SpotsDialog
import com.skydoves.bindables.BindingFragment
import com.skydoves.sandwich.ApiResponse
import com.skydoves.view.ErrorMsgBean
import com.skydoves.view.StatusViewManager
import com.trendyol.medusalib.navigator.MultipleStackNavigator
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses must put their view model type as the second type argument, because getVmClazz reads
 * index 1 of the generic superclass arguments. contentLayoutId is the layout passed to
 * BindingFragment for inflation.
 */
abstract class BaseFragment<BINDING : ViewDataBinding, VM : BaseViewModel>(open val contentLayoutId: Int) :
    BindingFragment<BINDING>(contentLayoutId), StatusViewManager.OnRetryClick {

    /**
     * Stays null when the host is not a MainFragActivity, in which case startNav does nothing and
     * goBack skips popping.
     */
    var multipleStackNavigator: MultipleStackNavigator? = null
    /**
     * Set on every onResume and never reset in this class.
     */
    private var isHaveResume = false
    /**
     * Returns the host only when it is a MainFragActivity, and null when detached or hosted by
     * another activity.
     */
    open fun mainActivity(): MainFragActivity? {
        val activity = activity
        return if (activity != null) {
            if (activity !is MainFragActivity) {
                null
            } else {
                activity
            }
        } else {
            null
        }
    }

    /**
     * Assigned in onViewCreated. Reading it earlier throws because it is lateinit.
     */
    open lateinit var viewModel: VM
    /**
     * Built lazily on the first DIALOG_LOADING, reused after that, and dropped in onDestroyView.
     */
    private var spotsDialog: SpotsDialog? = null

    /**
     * ViewModelProvider(this) scopes the view model to the fragment, so the same instance survives
     * view recreation while the fragment lives. The cast is unchecked and relies on the type
     * argument order.
     */
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz(this) as Class<VM>)
    }

    private fun dismissLoading() {
        if (null != spotsDialog && spotsDialog!!.isShowing()) {
            spotsDialog!!.dismiss()
        }
    }

    private fun getVmClazz(obj: Any): Any {
        // Takes the second type argument (VM) from the direct superclass, or from the superclass's
        // own generic superclass when the direct one is not generic. Any deeper or differently
        // shaped hierarchy throws here.
        return if (obj.javaClass.genericSuperclass is ParameterizedType) {
            (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        } else {
            (obj.javaClass.superclass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[1]
        }
    }

    /**
     * Only fills the navigator while it is still null, so later calls keep the first value. If
     * reading it throws, the activity is finished and any error from that is ignored.
     */
    private fun initStackNavigator(context: Context?) {
        try {
            if (context is MainFragActivity) {
                if (multipleStackNavigator == null) {
                    multipleStackNavigator = context.multipleStackNavigator
                }
            }
        } catch (e: Exception) {
            try {
                requireActivity().finish()
            } catch (ex: Exception) {
            }
        }
    }

    override fun getStatusViewMarginTop(): Int {
        return 0
    }

    /**
     * No-op hook for subclasses.
     */
    open fun refreshData(pos: Int = 0) {

    }

    /**
     * Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and are
     * registered again on each onViewCreated. Loading values other than the three checked are
     * ignored.
     */
    private fun registorDefUIChange() {
        viewModel.showLoadingType.observe(viewLifecycleOwner) { it ->
            if (it == NetRequestState.DIALOG_LOADING) {
                showLoading("Loading...")
            } else if (it == NetRequestState.VIEW_LOADING) {
                statusViewManager?.onLoad()
            } else if (it == NetRequestState.NONE_LOADING) {
                dismissLoading()
                statusViewManager?.onSuccess()
            }
        }
        // VIEW_ERROR puts the status view into its no-network state with this fragment as the
        // retry listener, so retry taps reach onRetryLoad. DIALOG_ERROR opens a confirm popup that
        // cannot be closed by touching outside it.
        viewModel.showErrorInfo.observe(viewLifecycleOwner) { errorMsg ->
            if (errorMsg.showErrorType == NetRequestState.VIEW_ERROR) {
                val errorMsgBean = ErrorMsgBean()
                errorMsgBean.canRetry = errorMsg.isShowRetry
                errorMsgBean.errorMsg = errorMsg.msg

                statusViewManager?.onNoNet(errorMsgBean, this)
            } else if (errorMsg.showErrorType == NetRequestState.DIALOG_ERROR) {
                XPopup.Builder(requireActivity()).isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false).asConfirm(
                        "提示",
                        errorMsg.msg,
                        null,
                        null,
                        null, null,
                        true
                    ).show()
            }
        }
    }

    /**
     * The message is used only when the dialog is first built, so later calls show the earlier
     * text.
     */
    private fun showLoading(message: String) {
        if (spotsDialog == null) {
            spotsDialog = SpotsDialog(activity, message)
        }
        spotsDialog?.show()
    }

    /**
     * Runs initStackNavigator again with the fragment's context. This is a no-op if onAttach
     * already set the navigator.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initStackNavigator(context)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initStackNavigator(context)
    }

    /**
     * The dialog is dismissed before the view is torn down, and the reference is cleared so the
     * next view builds a fresh dialog.
     */
    override fun onDestroyView() {
        if (spotsDialog != null && spotsDialog!!.isShowing) {
            spotsDialog!!.dismiss()
        }
        spotsDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created after super so that viewLifecycleOwner exists when the observers are registered.
        viewModel = createViewModel()
        registorDefUIChange()
    }

    override fun onResume() {
        super.onResume()
        isHaveResume = true
    }

    override fun onRetryLoad() {
    }

    /**
     * Uses the application context, so the toast works even if the fragment is detached. It is
     * shown centred.
     */
    open fun showToast(message: String?) {
        val toast: Toast = Toast.makeText(BaseApp.appContext, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    open fun showLongToast(message: String?) {
        val toast: Toast = Toast.makeText(BaseApp.appContext, message, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Shown in debug builds only. It is launched in lifecycleScope, so it is dropped once the
     * fragment's lifecycle is destroyed.
     */
    open fun showToastDebug(message: String?) {
        if (BuildConfig.DEBUG) {
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    val toast: Toast = Toast.makeText(BaseApp.appContext, message, Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            }
        }
    }


    /**
     * Delegates to the host activity and does nothing under any other host.
     */
    open fun showProgress(message: String = "") {
        val activity = activity
        if (activity != null && activity is MainFragActivity) {
            activity.showProgress(message)
        }
    }

    /**
     * Any exception from the host is swallowed.
     */
    open fun dismissProgress() {
        try {
            val activity = activity
            if (activity != null && activity is MainFragActivity) {
                activity.dismissProgress()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Pops the stack only when the navigator can go back. The history query runs whenever checkSub
     * is true, even if nothing was popped.
     */
    fun goBack() {
        val navigator = this.multipleStackNavigator
        if (navigator != null && navigator.canGoBack()) {
            navigator.goBack()
        }

        val mainFragActivity = mainActivity()
        if (mainFragActivity != null && mainFragActivity.checkSub()) {
            queryHistoryAsync(mainFragActivity, false)
        }
    }

    /**
     * Pushes onto the "GROUP_NAME_OTHER_CC" group, with right-to-left as the default transition.
     * It does nothing while the navigator is null, and exceptions are only logged.
     */
    open fun startNav(
        fragment: Fragment,
        trans: TransitionAnimationType? = null
    ) {
        try {
            if (multipleStackNavigator != null) {
                multipleStackNavigator!!.start(
                    fragment,
                    "GROUP_NAME_OTHER_CC", trans ?: TransitionAnimationType.RIGHT_TO_LEFT
                )
            }
        } catch (ex: Exception) {
            LogUtil.d(ex.toString())
        }
    }

    /**
     * view!! throws if this is called before the view exists or after it is destroyed. Example:
     * with fast = 500, taps within 500 ms of an accepted tap are ignored. A call with only an id
     * and a lambda resolves to the overload below, because Kotlin prefers the candidate that needs
     * no default arguments.
     */
    protected open fun setTopRightIcon(drawId: Int, fast: Long = 500, onClick: () -> Unit = {}) {
        val ivTopRight = view!!.findViewById<ImageView>(R.id.top_iv_right)
        ivTopRight.visibility = View.VISIBLE
        Glide.with(this).load(drawId).into(ivTopRight)

        // Ignore further clicks until the delay has passed
        ivTopRight.setOnClickListener {
            ivTopRight.setClickable(false)
            onClick()
            ivTopRight.postDelayed({ ivTopRight.setClickable(true) }, fast)
        }

    }

    /**
     * Has no click throttling, so each tap runs onClick.
     */
    protected open fun setTopRightIcon(drawId: Int, onClick: () -> Unit = {}) {
        val ivTopRight = view!!.findViewById<ImageView>(R.id.top_iv_right)
        ivTopRight.visibility = View.VISIBLE
        Glide.with(this).load(drawId).into(ivTopRight)
        ivTopRight.setOnClickListener {
            onClick()
        }
    }

    /**
     * Empty hook. Subclasses must override it for it to do anything.
     */
    protected open fun setTopRightTextColor(titleRightColor: Int, onClick: () -> Unit = {}) {
    }

    protected open fun setTopRightTitle(titleRightStr: String, onClick: () -> Unit = {}) {
    }

    /**
     * The back icon is only made visible here and never hidden, so with isShowBak false it keeps
     * its layout visibility. The click listener is attached either way.
     */
    protected open fun setTopTitle(view: View, title: String, isShowBak: Boolean = false) {
        val ivTopLeft = view.findViewById<ImageView>(R.id.top_left)
        val tvTopTitle = view.findViewById<TextView>(R.id.top_title)
        tvTopTitle.text = title
        if (isShowBak) {
            ivTopLeft.visibility = View.VISIBLE
        }
        ivTopLeft.setOnClickListener {
            goBack()
        }
    }

    /**
     * view!! throws if this is called outside the view's lifetime.
     */
    protected open fun setTopTitle(isShow: Boolean = false) {
        val topView = view!!.findViewById<FrameLayout>(R.id.top_view)
        if (isShow) {
            topView.visibility = View.VISIBLE
        } else {
            topView.visibility = View.GONE
        }
    }

    /**
     * 进行网络请求
     * @param block suspend () -> ApiResponse<T>  在IO线程执行的请求
     * @param success (data: T) -> Unit 请求成功且数据不为空时的回调
     * @param loadingType Loading类型，为103时不显示Loading
     * @param showErrorType 错误展示类型
     * @param error (NetRequestState.ErrorData) -> Unit 请求失败后的回调
     * @param isShowViewErrorRetry 错误视图是否显示重试
     * @param isDismissDiaEnd 请求结束后是否关闭Loading
     */

    fun <T : Any> request(
        block: suspend () -> ApiResponse<T>,
        success: (data: T) -> Unit = {},
        loadingType: Int = NetRequestState.NONE_LOADING, //Loading类型
        showErrorType: Int = NetRequestState.TOAST_ERROR,//Error View Show type
        error: (NetRequestState.ErrorData) -> Unit = {},
        isShowViewErrorRetry: Boolean = false,
        isDismissDiaEnd: Boolean = true
    ): Job {
        // The job runs in lifecycleScope, so it is cancelled when the fragment is destroyed. It
        // touches viewModel, so it must be started after onViewCreated.
        return lifecycleScope.launch {
            // NONE_LOADING is the dismiss value, so the default loadingType shows nothing;
            // DIALOG_LOADING opens the dialog and VIEW_LOADING the status view loading state.
            if (loadingType != NetRequestState.NONE_LOADING) {
                viewModel.showLoadingType.value = loadingType
            }
            // Only block runs on the IO dispatcher. The live-data writes and callbacks that follow
            // run back on lifecycleScope's dispatcher.
            var result = withContext(Dispatchers.IO) {
                block()
            }
            var errorMsg = ""
            var code = ""
            // With isDismissDiaEnd false the loading stays up on success; on a shown error it is
            // still cleared to NONE_LOADING below.
            if (isDismissDiaEnd) {
                viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
            }

            // success runs only for a Success with non-null data. A Success with null data
            // triggers neither callback.
            when (result) {
                is ApiResponse.Success -> result.data?.let { success(it) }
                else -> {}
            }

            when (result) {
                is ApiResponse.Failure.Error -> result.run {
                    // Only the Error branch maps through ErrorResponseMapper. The code becomes "m"
                    // plus the server code, e.g. server code 401 gives "m401".
                    val errorResponse = ErrorResponseMapper.map(this)
                    code = "m" + errorResponse.code;
                    errorMsg = "[Code: ${errorResponse.code}]: ${errorResponse.message}"
                }
                is ApiResponse.Failure.Exception -> result.run {
                    // The Exception branch has no server code, so a fixed code string is used
                    // instead.
                    code = "network failed"
                    // Timeouts are detected from the text of the exception's string form.
                    if (exception.toString().contains("SocketTimeoutException")) {
                        errorMsg = "Network connection failed, please try again!"
                    } else {
                        // Falls back to "network error" when the response message is null.
                        errorMsg = message ?: "network error"
                    }
                }
                else -> {}
            }

            when(code){
                "SIGN_REPEAT"->{
                    EventBus.getDefault().post(OverTimeEvent(errorMsg))
                    viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                    error(NetRequestState.ErrorData(errorMsg, code))
                }
                "RESET"->{
                    EventBus.getDefault().post(ResetTokenEvent(errorMsg))
                    viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                    error(NetRequestState.ErrorData(errorMsg, code))
                }
                "CLIENT"->{
                }
                "OVER_TIME"->{
                    EventBus.getDefault().post(OverTimeEvent(errorMsg))
                    viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                    error(NetRequestState.ErrorData(errorMsg, code))
                }
                else ->{
                    // An empty errorMsg means success: no error view and no error callback.
                    if (errorMsg != "") {
                        // Host-resolution failures are reported as the generic "network error".
                        errorMsg = if (errorMsg.contains("Unable to resolve host") || code == "") {
                            "network error"
                        } else {
                            errorMsg
                        }
                        // Only types VIEW_ERROR (status error view) and DIALOG_ERROR (confirm popup)
                        // are shown by registorDefUIChange; the default TOAST_ERROR leaves the
                        // display to the error callback.
                        if (showErrorType == NetRequestState.VIEW_ERROR || showErrorType == NetRequestState.DIALOG_ERROR) {
                            viewModel.showErrorInfo.value =
                                NetRequestState.ErrorMsg(showErrorType, errorMsg, isShowViewErrorRetry)
                        }
                    }
                    // errorMsg is set only by the two failure branches, so on success this block
                    // is skipped and loading is left as set above.
                    if (errorMsg != "") {
                        viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                        error(NetRequestState.ErrorData(errorMsg, code))
                    }
                }
            }

        }
    }

    companion object

}
