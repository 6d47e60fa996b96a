/*
 * Provides the app's singleton network graph for Dagger: one OkHttpClient with 15-second timeouts
 * and two interceptors, two Retrofit instances on the same base URL plus api/, and a service
 * interface built from each. The instances differ only in converter, so NetWorkService uses
 * StringConverterFactory while NetWorkGsonService replies are parsed by Gson; the Named qualifiers
 * pair each service with its Retrofit.
 */
package com.telvolio.fast.network.di

import com.telvolio.fast.network.HttpRequestInterceptor
import com.telvolio.fast.network.NetWorkGsonService
import com.telvolio.fast.network.NetWorkService
import com.telvolio.fast.util.config.Config
import com.skydoves.sandwich.coroutines.CoroutinesResponseCallAdapterFactory
import dagger.Module
import dagger.Provides
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {

    @Singleton
    @Provides
    fun provideNetWorkService(@Named("retrofit") retrofit: Retrofit): NetWorkService {
        return retrofit.create(NetWorkService::class.java)
    }

    @Singleton
    @Provides
    fun provideNetWorkGsonService(@Named("retrofitGson") retrofit: Retrofit): NetWorkGsonService {
        return retrofit.create(NetWorkGsonService::class.java)
    }

    @Singleton
    @Provides
    @Named("retrofit")
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // sandwich's call adapter wraps each suspend result in ApiResponse, so callers inspect the
        // response type rather than catch exceptions.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(Config.getBaseUrl()+"api/")
            .addConverterFactory(StringConverterFactory.create())
            .addCallAdapterFactory(CoroutinesResponseCallAdapterFactory.create())
            .build()
    }

    @Singleton
    @Provides
    @Named("retrofitGson")
    fun provideRetrofitGson(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(Config.getBaseUrl()+"api/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutinesResponseCallAdapterFactory.create())
            .build()
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .proxySelector(object : ProxySelector() {
                override fun select(uri: URI?): MutableList<Proxy> {
                    return try {
                        ProxySelector.getDefault().select(uri)
                    } catch (e: Exception) {
                        mutableListOf(Proxy.NO_PROXY)
                    }
                }
                override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
                    ProxySelector.getDefault().connectFailed(uri, sa, ioe)
                }
            })
            .addInterceptor(HttpRequestInterceptor())
            .addInterceptor(YLHeaderInterceptor())
            .build()
    }
}
