/*
 * Integer codes that BaseViewModel.request() compares to choose how loading and errors are shown,
 * and the two payloads it sends: ErrorMsg to the showErrorInfo LiveData and ErrorData to a
 * caller's error callback.
 */
package com.telvolio.fast.base

class NetRequestState {

    companion object {
        /**
         * 页面使用页面Loading显示，不消失
         */
        const val VIEW_LOADING = 101

        /**
         * Toast提示错误
         */
        const val TOAST_ERROR = 202

        /**
         * 网络请求过程中为显示状态，网络请求结束后会消失
         */
        const val DIALOG_LOADING = 102

        /**
         * 网络错误提示框，需手动关闭
         */
        const val DIALOG_ERROR = 204

        /**
         * 网络错误提示页面；请求为无数据状态时使用
         */
        const val VIEW_ERROR = 201

        /**
         *  网络请求结束后不显示Loading布局，需手动调用
         */
        const val NONE_LOADING = 103


        /**
         * 显示客户端错误
         */
        const val DIALOG_CLIENT_ERROR = 205
    }



    data class ErrorData(val errorMsg: String, val errorType: String)

    /**
     * isShowRetry defaults to false; request() fills it from its isShowViewErrorRetry argument.
     */
    data class ErrorMsg(
        val showErrorType: Int, val msg: String, val isShowRetry: Boolean = false
    )

}
