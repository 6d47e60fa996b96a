/*
 * Declares the two Retrofit calls served by the Gson-converting Retrofit instance; each posts a
 * prebuilt body and gets the public parameters appended to its URL, and update decodes the reply
 * into UpdateBean.
 */
package com.telvolio.fast.network

import com.telvolio.fast.modle.UpdateBean
import com.telvolio.fast.network.di.YLHeader
import com.skydoves.sandwich.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface NetWorkGsonService {

    @YLHeader(disabled = true, isSendPub = true)
    @POST("v3/statistics?m=ping&act=save")
    suspend fun statistics(
        @Body requestBody: RequestBody,
    ): ApiResponse<Any>

    @YLHeader(disabled = true, isSendPub = true)
    @POST("v5/update")
    suspend fun update(
        @Body requestBody: RequestBody
    ): ApiResponse<UpdateBean>

}
