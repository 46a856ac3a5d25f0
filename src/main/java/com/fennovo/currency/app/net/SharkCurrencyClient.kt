/*
 * Forwards CurrencyApi calls to a Retrofit proxy that is built on first use. The proxy is stored
 * in a companion field, so every instance shares it. Any caller can replace it through
 * currencyApi.
 */
package com.fennovo.currency.app.net

import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.net.resp.NetResponseCurrencyList
import com.fennovo.sapp.network.HttpClientFactory
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SharkCurrencyClient : CurrencyApi {

    companion object {

        private var apiInstance: CurrencyApi? = null

        /**
         * A value set here is what the api getter returns from then on, in place of a built one.
         */
        var currencyApi: CurrencyApi?
            get() = apiInstance
            set(value) {
                apiInstance = value
            }

        val instance by lazy {
            SharkCurrencyClient()
        }

    }

    /**
     * Goes through the api getter, so the first call builds the proxy.
     */
    override fun getSingleCurrency(code: String): Call<NetResponseCurrencyList>? {
        return api?.getSingleCurrency(code)
    }

    fun init() {
        currencyApi = Retrofit.Builder()
                .baseUrl(SharkCurrencyApp.instance().baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientFactory.createClient(SharkCurrencyApp.instance().application(), SharkCurrencyApp.instance().appKey()))
                .build()
                .create(CurrencyApi::class.java)
    }

    /**
     * Calls init only while nothing is stored; later reads return the stored proxy unchanged.
     */
    val api: CurrencyApi?
        get() {
            if (currencyApi == null) {
                init()
            }
            return currencyApi
        }

}
