/*
 * Keeps the server's currency list as one JSON string in private preferences and rebuilds Currency
 * objects from it on every read. refresh fetches a new list, saves it and marks the sync. Both
 * getters parse the saved JSON afresh, so they return an empty list until a refresh has succeeded
 * once. Callers may also change the returned objects without touching the saved copy.
 */
package com.fennovo.currency.app.data.repository

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.sync.SyncPrefs
import com.fennovo.currency.app.data.Currency
import com.fennovo.currency.app.net.SharkCurrencyClient
import com.fennovo.currency.app.net.resp.NetResponseCurrencyList
import logging.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * currency info currencyList cache
 */
class CurrencyListCache {
    private fun saveList(bean : NetResponseCurrencyList.CurrencyListBean) {
        val pref = SharkCurrencyApp.instance.application.getSharedPreferences("currency_list_prep", Context.MODE_PRIVATE)
        pref.edit().putString("list", Gson().toJson(bean)).apply()
    }

    private fun readList() : NetResponseCurrencyList.CurrencyListBean? {
        val pref = SharkCurrencyApp.instance.application.getSharedPreferences("currency_list_prep", Context.MODE_PRIVATE)
        val json = pref.getString("list", "")
        if(TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, NetResponseCurrencyList.CurrencyListBean::class.java)
    }

    fun getCurrencies() : MutableList<Currency> {
        val currencies = mutableListOf<Currency>()
        val bean = readList() ?:return currencies
        // The bean's own currency goes first, built from its currency and name fields.
        currencies.add(Currency(bean.currency, bean.name, 1.0, 0.0))
        //map to currency list
        bean.list?.forEach {
            // Values get their code from the map key.
            it.value.code = it.key
            currencies.add(it.value)
        }
        return currencies
    }

    fun getCurrenciesByCodes(codes : List<String>): MutableList<Currency> {
        val currencies = mutableListOf<Currency>()
        val bean = readList() ?:return currencies
        val currencyByCode: MutableMap<String, Currency> = HashMap()
        val cny = Currency(bean.currency, bean.name, 1.0, 0.0)
        // The base code is matched case-sensitively, while map entries are looked up upper-cased.
        if (codes.contains(cny.code)) {
            currencyByCode[cny.code] = cny
        }
        // Without a map the result is empty, even if the base code was asked for; a map entry with
        // the base's key replaces it.
        bean.list?.let {
            currencyByCode.putAll(it)
            // Results follow the order of codes, and unknown codes are skipped. The stored code
            // keeps the caller's case, e.g. "usd" finds "USD" and is saved as "usd".
            codes.forEach { code ->
                val key = code.toUpperCase()
                currencyByCode[key]?.let {
                    it.code = code
                    currencies.add(it)
                }
            }
        }
        return currencies
    }

    fun refresh(onSaved: () -> Unit) {
        // The result arrives asynchronously; a failure is only logged and leaves the saved list as
        // it was. onSaved runs once a new list is saved.
        SharkCurrencyClient.instance.getSingleCurrency("cny").run {
            // With a null Call nothing is sent and onSaved never runs.
            this?.enqueue(object : Callback<NetResponseCurrencyList> {
                override fun onFailure(call: Call<NetResponseCurrencyList>, t: Throwable) {
                    Logger.log("onFailure $t")
                }

                override fun onResponse(call: Call<NetResponseCurrencyList>, response: Response<NetResponseCurrencyList>) {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.isSuccessful) {
                                SyncPrefs.INSTANCE.markSynced()
                                saveList(it.data)
                                onSaved()
                            }
                        }
                    }
                }
            })
        }
    }

    companion object
}
