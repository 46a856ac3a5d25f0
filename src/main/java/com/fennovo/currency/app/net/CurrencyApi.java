/*
 * Retrofit interface with one GET call; its code argument fills the path segment, and the reply is
 * parsed as a NetResponseCurrencyList.
 */
package com.fennovo.currency.app.net;

import com.fennovo.currency.app.net.resp.NetResponseCurrencyList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CurrencyApi {

    @GET("exchange/single/{code}/")
    Call<NetResponseCurrencyList> getSingleCurrency(@Path("code") String code);
}
