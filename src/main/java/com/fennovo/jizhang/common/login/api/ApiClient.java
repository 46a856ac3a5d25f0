/*
 * Hands out one shared AccountApi built by Retrofit with a Gson converter, so answers arrive
 * already parsed as ApiResponse. Both the client and the service are made lazily, on the first
 * request for each.
 */
package com.fennovo.jizhang.common.login.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazy singleton for the account API. The Retrofit service is built on the first call and
 * reused, so BASE_URL is read only then.
 */
public class ApiClient {
    /**
     * The account server; Retrofit needs the trailing slash.
     */
    public static String BASE_URL = "https://api.account-host.example/";

    private static ApiClient sInstance;
    private AccountApi service;

    public static ApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    public AccountApi getService() {
        if (service == null) {
            // Gson maps each JSON answer onto ApiResponse's public fields, and the @SerializedName
            // there puts data into userInfo.
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AccountApi.class);
        }
        return service;
    }
}
