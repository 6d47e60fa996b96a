/*
 * Supplies a generic base activity that owns a data-binding layout and a view model whose class is
 * read from the subclass's type arguments. onCreate builds the view model and then subscribes to
 * its loading and error LiveData, so status views and dialogs follow whatever values those hold.
 * request launches a call on the lifecycle scope and runs the suspend block on the IO dispatcher.
 * It then maps the ApiResponse to success data or to an error code and message, and drives the
 * same LiveData on the main thread. Two SpotsDialog fields are kept apart, one for view-model
 * loading and one for explicit showProgress calls, and onDestroy dismisses both.
 */
package com.telvolio.fast.base

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.XPopup
import com.telvolio.fast.mapper.ErrorResponseMapper
import com.telvolio.fast.model.OverTimeEvent
import com.telvolio.fast.model.ResetTokenEvent
import com.telvolio.fast.widget.loading.SpotsDialog
import com.skydoves.bindables.BindingActivity
import com.skydoves.sandwich.ApiResponse
import com.skydoves.view.ErrorMsgBean
import com.skydoves.view.StatusViewManager
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Covers the unchecked cast of the reflected type argument to VM in getVmClazz.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseActivity<T : ViewDataBinding, VM : BaseViewModel>(val contentLayoutId: Int) : BindingActivity<T>(contentLayoutId),
    View.OnClickListener, StatusViewManager.OnRetryClick {

    /**
     * Assigned in onCreate before the observers are registered; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VM

    /**
     * Loading dialog for DIALOG_LOADING, created once by showLoading and reused afterwards.
     */
    private var spotsDialog: SpotsDialog? = null
    /**
     * Separate dialog for showProgress; dismissProgress sets it back to null, so the next
     * showProgress builds a new one with the new message.
     */
    private var progress: SpotsDialog? = null

    companion object {
        /**
         * Held on the companion, so it is shared by every activity in the process; while it is
         * true, DIALOG_CLIENT_ERROR events are ignored in all of them.
         */
        var isShowLogoutDia = false
    }

    /**
     * True between onResume and onPause.
     */
    private var isForeground = false

    private fun createViewModel(): VM {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes, so view-model state outlives recreation.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    /**
     * Reads the second type argument (VM) from the subclass's generic superclass. A subclass of a
     * non-generic intermediate class falls back to that class's generic superclass; other depths
     * throw.
     */
    private fun <VM> getVmClazz(obj: Any): VM {
        // For class Main : BaseActivity<ActivityMainBinding, MainViewModel>, actualTypeArguments
        // is [ActivityMainBinding, MainViewModel], and index 1 yields MainViewModel.
        return (if (obj.javaClass.genericSuperclass is ParameterizedType) {
            (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        } else {// fall back to the type arguments one level further up
            (obj.javaClass.superclass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        }) as VM
    }

    private fun registorDefUIChange() {
        // VIEW_LOADING shows the status view's loading state, DIALOG_LOADING the modal dialog,
        // NONE_LOADING clears both. Other values are ignored.
        viewModel.showLoadingType.observe(this, {
            when (it) {
                NetRequestState.VIEW_LOADING -> getStatusViewManager()?.onLoad()
                // The text is used only when the dialog is first created; later calls reuse the
                // existing dialog and its text.
                NetRequestState.DIALOG_LOADING -> showLoading("\u6b63\u5728\u52a0\u8f7d...")
                NetRequestState.NONE_LOADING -> {
                    dismissLoading()
                    // After the dialog is hidden, the status view is switched to its content
                    // state, which also ends a VIEW_LOADING state.
                    getStatusViewManager()?.onSuccess()
                }
            }
        })
        viewModel.showErrorInfo.observe(this, {
            when (it.showErrorType) {
                NetRequestState.VIEW_ERROR -> {
                    val bean = ErrorMsgBean()
                    bean.isCanRetry = it.isShowRetry
                    // The view error always shows this fixed text; it.msg is not used on this
                    // path.
                    bean.errorMsg = "Network Exception～"
                    // This activity is passed as the OnRetryClick handler; its onRetryLoad is
                    // empty here, so a subclass overrides it to reload.
                    getStatusViewManager()?.onNoNet(bean, this)
                }
                NetRequestState.DIALOG_ERROR -> {
                    XPopup.Builder(this@BaseActivity)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .asConfirm("Hint", it.msg, null, null, null, null, true).show()
                }
                NetRequestState.DIALOG_CLIENT_ERROR -> {
                    // The check and the set together let at most one client-error dialog appear
                    // while the flag stays true.
                    if (isShowLogoutDia) return@observe
                    isShowLogoutDia = true
                    // Back press and outside touches are disabled, so only the dialog's own
                    // buttons close it.
                    XPopup.Builder(this@BaseActivity)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asConfirm("Hint", it.msg, null, null, {

                        }, null, true).show()

                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters because registorDefUIChange reads viewModel, so it must run after the
        // view model is created.
        viewModel = createViewModel()
        registorDefUIChange()
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onClick(v: View) {

    }
    override fun onDestroy() {
        // Both the loading dialog and a progress dialog still showing are dismissed here.
        dismissProgress()
        // dismissProgress runs first and clears its own field; the loading dialog is dismissed
        // only if it is showing, then released.
        if (spotsDialog != null && spotsDialog?.isShowing!!) {
            spotsDialog?.dismiss()
        }
        spotsDialog = null
        super.onDestroy()
    }

    /**
     * Returning true from this lambda consumes the key event and skips the default handling, such
     * as back navigation.
     */
    var dealKeyFun : (Int, KeyEvent) -> Boolean = {keyCode, event -> false }
    /**
     * Returning true consumes the touch before any view receives it; the property is open, so a
     * subclass may also override it directly.
     */
    open var dealTouchFun : (MotionEvent) -> Boolean = { false }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (dealKeyFun(keyCode,event)){
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (dealTouchFun(ev)){
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onRetryLoad() {
    }

    /**
     * A dialog that is already visible is dismissed and shown again; any exception from show or
     * dismiss is swallowed.
     */
    open fun showProgress(message: String = "") {
        try {
            if (progress == null) {
                progress = SpotsDialog(this, message)
            }
            if (progress?.isShowing == true) {
                progress?.dismiss()
            }
            progress?.show()
        } catch (e: Exception) {
        }
    }
    open fun dismissProgress() {
        try {
            progress?.let {
                it.dismiss()
                progress = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * These title-bar hooks are empty; subclasses that have a top bar override them.
     */
    protected open fun setTopTitle(title: String?, isShowBak: Boolean = true, isShowViewLine: Boolean = true) {

    }

    protected open fun setTopRightIcon(res1: Int, onClick: () -> Unit={}) {

    }
    protected open fun setTopRightText(text: String, onClick: () -> Unit={}) {

    }

    open fun showToast(message: String?) {
        val toast = Toast.makeText(this@BaseActivity, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Empty by default, so debug messages show nothing unless a subclass overrides this.
     */
    open fun showToastDebug(message: String?) { }

    private fun showLoading(loadStr: String) {
        if (spotsDialog == null) {
            spotsDialog = SpotsDialog(this, loadStr)
        }

        spotsDialog?.show()

    }


    private fun dismissLoading() {
        if (spotsDialog != null) {
            if (spotsDialog!!.isShowing) {
                spotsDialog!!.dismiss()
            }
        }
    }
    /**
     * The returned Job lets the caller cancel the call; lifecycleScope also cancels it when the
     * activity is destroyed.
     */
    fun <T> request(
        block: suspend () -> ApiResponse<T>,
        success: (T) -> Unit = {},
        loadingType: Int = NetRequestState.NONE_LOADING,
        showErrorType: Int = NetRequestState.TOAST_ERROR,
        error: (NetRequestState.ErrorData) -> Unit = {},
        isShowViewErrorRetry: Boolean = false,
        isDismissDiaEnd: Boolean = true
    ): Job {
        return lifecycleScope.launch {
            // This is set on the main thread before the IO switch, so the loading UI appears
            // before the call starts.
            viewModel.showLoadingType.value = loadingType
            // Only block runs on IO; the response handling and every LiveData write below run back
            // on the main dispatcher, which setting value requires.
            val response = withContext(Dispatchers.IO) { block() }
            var errorCode = ""
            var errorMsg = ""
            // With isDismissDiaEnd false the loading state stays as set until a later request or
            // an error path sets NONE_LOADING.
            if (isDismissDiaEnd) {
                viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
            }
            when (response) {
                is ApiResponse.Success -> {
                    // A Success with null data calls neither success nor error.
                    response.data?.let { success(it) }
                }
                is ApiResponse.Failure.Error -> {
                    val errorResponse = ErrorResponseMapper.map(response)
                    // For example, code 500 gives errorCode "m500" and errorMsg "[Code: 500]: "
                    // followed by the server message.
                    errorCode = "m" + errorResponse.code
                    errorMsg = "[Code: ${errorResponse.code}]: ${errorResponse.message}"
                }

                is ApiResponse.Failure.Exception -> {
                    // A timeout is detected by matching the exception's toString text rather than
                    // its type.
                    if (response.exception.toString()
                            .contains("SocketTimeoutException")
                    ) {
                        errorCode = "Timeout"
                        errorMsg = "Network Timeout!"
                    } else {
                        errorCode = "mException"
                        errorMsg = response.message ?: "Network Error"
                    }
                }
            }
            when (errorCode) {
                "SIGN_REPEAT" -> {
                    EventBus.getDefault()
                        .post(OverTimeEvent(errorMsg))
                    viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                    error(NetRequestState.ErrorData(errorMsg, errorCode))
                    return@launch
                }
                "OVER_TIME" -> {
                    EventBus.getDefault()
                        .post(OverTimeEvent(errorMsg))
                    viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                    error(NetRequestState.ErrorData(errorMsg, errorCode))
                    return@launch
                }
                "RESET" -> {
                    EventBus.getDefault().post(ResetTokenEvent(errorMsg))
                    viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                    error(NetRequestState.ErrorData(errorMsg, errorCode))
                    return@launch
                }
                "CLIENT" -> {
                    try {
                        viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                        viewModel.showErrorInfo.value =
                            NetRequestState.ErrorMsg(NetRequestState.DIALOG_CLIENT_ERROR, errorMsg, false)
                    } catch (e: Exception) {
                    }
                    return@launch
                }
            }

            // A non-empty errorMsg marks a failure; a successful response leaves it empty and
            // skips both blocks below.
            if (errorMsg != "") {
                if (errorMsg.contains("Unable to resolve host") || errorCode == "") {
                    errorCode = "resolveHost"
                    errorMsg = "Network Error"
                }
                // Every failure that reaches this point, a timeout included, ends with the message
                // "Network Error"; only errorCode keeps the cause, such as "Timeout", "m500" or
                // "resolveHost".
                errorMsg = "Network Error"
                // Only VIEW_ERROR and DIALOG_ERROR raise a view-level error; the default TOAST_ERROR
                // leaves display to the error callback.
                if (showErrorType == NetRequestState.VIEW_ERROR || showErrorType == NetRequestState.DIALOG_ERROR) {
                    viewModel.showErrorInfo.value =
                        NetRequestState.ErrorMsg(showErrorType, errorMsg, isShowViewErrorRetry)
                }
            }
            if (errorMsg != "") {
                // This clears loading even when isDismissDiaEnd was false, then passes the message
                // and code to the caller's error callback.
                viewModel.showLoadingType.value = NetRequestState.NONE_LOADING
                error(NetRequestState.ErrorData(errorMsg, errorCode))

            }
        }
    }

}
