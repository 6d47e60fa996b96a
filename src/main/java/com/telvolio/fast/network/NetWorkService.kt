/*
 * Declares the Retrofit calls served by the string-converting Retrofit instance, whose base URL
 * ends in api/. The YLHeader on each call tells YLHeaderInterceptor how to rewrite it: isSendPub
 * appends the public parameters to the URL, while replace deletes api/ so the path resolves
 * against the bare base.
 */
package com.telvolio.fast.network

import com.telvolio.fast.network.di.YLHeader
import com.skydoves.sandwich.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface NetWorkService {
    /**
     * Has no YLHeader, so YLHeaderInterceptor passes it through unchanged and it is sent under
     * api/ with only the query values given here plus the map.
     */
    @POST("v3/log")
    suspend fun upLog(
        @Query("act") act: String,
        @Query("retry_times") retryTimes: String,
        @Query("uuid") uuid: String,
        @Query("user") user: String,
        @Query("node") node: String,
        @Query("status") status: String,
        @QueryMap map: Map<String, String>
    ): ApiResponse<Any>

    @YLHeader(disabled = true, isSendPub = true)
    @POST("v5/feedback")
    suspend fun feedback(@Body requestBody: RequestBody): ApiResponse<Any>

    @YLHeader(disabled = true, isSendPub = true)
    @POST("v3/conf")
    suspend fun confPenetrate(
        @Body requestBody: RequestBody,
    ): ApiResponse<String>

    @YLHeader(disabled = true, isSendPub = true)
    @POST("v5/nodes")
    suspend fun getNodes(@Body requestBody: RequestBody): ApiResponse<String>

    @YLHeader(disabled = true, isSendPub = true)
    @POST("v5/sub")
    suspend fun uploadSubscribe(@Body requestBody: RequestBody): ApiResponse<String>

    /**
     * The interceptor deletes api/ from the URL, so base/api/log/v5/firstopen?... is sent as
     * base/log/v5/firstopen?...; public parameters come only from publicParams because isSendPub
     * is false.
     */
    @YLHeader(disabled = true, replace = "api/")
    @GET("log/v5/firstopen")
    suspend fun firstOpen(
        @QueryMap publicParams: Map<String, String>,
    ): ApiResponse<String>

    @YLHeader(disabled = true, replace = "api/")
    @GET("debug/v3/log")
    suspend fun sendLog(
        @Query("act") act: String,
        @QueryMap publicParams: Map<String, String>,
    ): ApiResponse<String>

    /**
     * Same endpoint as the overload above with one extra first_open_time query value; the next
     * overload adds node instead.
     */
    @YLHeader(disabled = true, replace = "api/")
    @GET("debug/v3/log")
    suspend fun sendLog(
        @Query("act") act: String,
        @QueryMap publicParams: Map<String, String>,
        @Query("first_open_time") firstOpenTime: Long,
    ): ApiResponse<String>

    @YLHeader(disabled = true, replace = "api/")
    @GET("debug/v3/log")
    suspend fun sendLog(
        @Query("act") act: String,
        @QueryMap publicParams: Map<String, String>,
        @Query("node") node: String,
    ): ApiResponse<String>
}
