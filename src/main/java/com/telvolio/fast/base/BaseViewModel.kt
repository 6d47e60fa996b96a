/*
 * Runs a suspend network call for a screen and turns its result into UI state: a loading code in
 * showLoadingType, an ErrorMsg in showErrorInfo or a centered Toast, plus success and error
 * callbacks. request() launches in viewModelScope and moves only the call itself to the IO
 * dispatcher, so every LiveData write and Toast happens afterwards on the main thread. All
 * requests of one ViewModel share the two LiveData fields, so the last write wins.
 */
package com.telvolio.fast.base

import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telvolio.fast.mapper.ErrorResponseMapper
import com.skydoves.bindables.BindingViewModel
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

open class BaseViewModel : BindingViewModel() {

    companion object


    private val fenchSateFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)


    /**
     * Starts at NONE_LOADING, so observers see no loading until a request sets a loading code.
     */
    val showLoadingType: MutableLiveData<Int> by lazy {
        MutableLiveData(NetRequestState.NONE_LOADING)
    }

    /**
     * Starts empty; request() sets it only for dialog, view or client errors, never for Toast
     * errors.
     */
    val showErrorInfo: MutableLiveData<NetRequestState.ErrorMsg> by lazy {
        MutableLiveData()
    }

    /**
     * 显示Toast
     */
    private fun showToast(msg: String?) {
        Toast.makeText(BaseApp.appContext, msg ?: "", Toast.LENGTH_LONG).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    fun fenchDataUpdate() {
        fenchSateFlow.value = !fenchSateFlow.value
    }

    /**
     * 统一处理网络请求
     * @param block                 网络请求方法
     * @param success               请求成功
     * @param loadingType           网络请求时的显示类型
     * @param showErrorType         网络异常时的显示类型
     * @param error                 网络异常的回调
     * @param isShowViewErrorRetry  显示页面网络异常View时
     * @param isDismissDiaEnd       是否设置请求结束时不显示Loading
     */
    fun <T> request(
        block: suspend () -> ApiResponse<T>,
        success: (T) -> Unit = {},
        loadingType: Int = NetRequestState.NONE_LOADING,
        showErrorType: Int = NetRequestState.TOAST_ERROR,
        error: (NetRequestState.ErrorData) -> Unit = {},
        isShowViewErrorRetry: Boolean = false,
        isDismissDiaEnd: Boolean = true
    ) = viewModelScope.launch {
        var errorType = ""
        var errorMsg = ""
        // With the default NONE_LOADING nothing is written, so a loading state left by another
        // request stays as it is.
        if (loadingType != NetRequestState.NONE_LOADING) {
            showLoadingType.value = loadingType
        }

        // Only block runs off the main thread; the code after withContext resumes on
        // viewModelScope's main dispatcher, where LiveData.value may be set and Toasts shown.
        val result = withContext(Dispatchers.IO) {
            block()
        }
        // With isDismissDiaEnd false the loading stays up on success and the caller must clear it;
        // the failure branch below clears it anyway.
        if (isDismissDiaEnd) {
            showLoadingType.value = NetRequestState.NONE_LOADING
        }
        // A success whose data is null calls neither success nor error.
        if (result is ApiResponse.Success) result.data?.let {
            success(
                it
            )
        }
        if (result is ApiResponse.Failure.Error) {
            val errorResponse = ErrorResponseMapper.map(result)
            // For example, code 404 with message "Not Found" gives errorType "m404" and errorMsg
            // "[Code: 404]: Not Found".
            errorType = "m${errorResponse.code}"
            errorMsg = "[Code: ${errorResponse.code}]: ${errorResponse.message}"
        }
        if (result is ApiResponse.Failure.Exception) {
            errorType = "exception"
            // A timeout is recognized by its class name in the exception's string form and gets a
            // fixed message; other exceptions use the failure message, or "network error" when
            // that is null.
            errorMsg = if (result.exception.toString()
                    .contains("SocketTimeoutException")
            ) "Network connection failed, please try again!" else (result.message ?: "network error")

        }
        if (errorType == "CLIENT"){
            try {
                showLoadingType.value = NetRequestState.NONE_LOADING
                showErrorInfo.value =
                    NetRequestState.ErrorMsg(NetRequestState.DIALOG_CLIENT_ERROR, errorMsg)
            } catch (e: Exception) {
            }

        }else{
            if (errorMsg != "") {
                // DNS failures, whose message contains "Unable to resolve host", are shown as
                // "network error".
                if (errorMsg.contains("Unable to resolve host") || errorType.isEmpty()) errorMsg =
                    "network error"
                // Any other showErrorType shows nothing, but the error callback below still runs.
                when (showErrorType) {
                    NetRequestState.TOAST_ERROR -> showToast(errorMsg)
                    NetRequestState.DIALOG_ERROR,
                    NetRequestState.VIEW_ERROR -> showErrorInfo.value =
                        NetRequestState.ErrorMsg(
                            showErrorType,
                            errorMsg,
                            isShowViewErrorRetry
                        )
                }
            }
            // An empty errorMsg means no failure, so loading is cleared and error is called only
            // after a failure, once the message has been shown.
            if (errorMsg != "") {
                showLoadingType.value = NetRequestState.NONE_LOADING
                error(NetRequestState.ErrorData(errorMsg, errorType))
            }
        }
    }

    fun showShortToast(msg: String?) {
        Toast.makeText(BaseApp.appContext, msg ?: "", Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }
}
