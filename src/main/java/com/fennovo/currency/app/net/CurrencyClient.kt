/*
 * Builds a Retrofit implementation of CurrencyApi over an OkHttp client and forwards each call to
 * it. init must run before getSingleCurrency, because api is set only there. It fills the shared
 * common parameters and client tag first, then adds three interceptors that OkHttp runs in the
 * order they were added.
 */
package com.fennovo.currency.app.net

import com.fennovo.common.net.CommonParams
import com.fennovo.common.net.ParamsInterceptor
import com.fennovo.common.net.SignInterceptor
import com.fennovo.common.net.UserAgentInterceptor
import com.fennovo.common.utils.ClientUtils
import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.net.resp.NetResponseCurrencyList
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class CurrencyClient : CurrencyApi {

    companion object {
        val instance by lazy {
            CurrencyClient()
        }
    }

    /**
     * Reading this before init throws UninitializedPropertyAccessException, because it is
     * lateinit.
     */
    private lateinit var api: CurrencyApi

    fun init() {
        // Runs before the interceptors below are built, so they receive the filled parameters and
        // tag.
        initCommonParams()
        CommonParams.clientTag = ClientUtils.buildUserAgent(SharkCurrencyApp.instance().application(), SharkCurrencyApp.instance().appKey())
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(ParamsInterceptor(CommonParams.commonParams))
        builder.addInterceptor(UserAgentInterceptor(CommonParams.clientTag))
        // Added last, so it sees the request after the parameter and user agent interceptors have
        // changed it.
        builder.addInterceptor(SignInterceptor())
        api = Retrofit.Builder()
            .baseUrl(SharkCurrencyApp.instance().baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()
            .create(CurrencyApi::class.java)
    }

    override fun getSingleCurrency(code: String): Call<NetResponseCurrencyList> = api.getSingleCurrency(code)

    fun initCommonParams() {
        // Refills the same map the interceptor holds, with the app's own facts.
        CommonParams.populateParams(SharkCurrencyApp.instance())
    }

}
