/*
 * OkHttp interceptor that replaces any User-Agent header on each request with the string given at
 * construction.
 */
package com.fennovo.common.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor{
    private String userAgent;

    public UserAgentInterceptor(String userAgent){
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Removing the header first leaves exactly one User-Agent, because addHeader alone would
        // append a second.
        return chain.proceed(chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent",userAgent)
                .build());
    }
}
