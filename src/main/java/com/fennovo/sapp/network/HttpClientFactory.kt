/*
 * Builds the OkHttp client. It first stores a user agent built from context and agent in
 * CommonParams.clientTag, then adds a 10 MB disk cache in the app cache dir and interceptors in
 * this order: logging, common params, user agent, signing.
 */
package com.fennovo.sapp.network

import android.content.Context
import com.fennovo.common.net.CommonParams
import com.fennovo.common.net.ParamsInterceptor
import com.fennovo.common.net.SignInterceptor
import com.fennovo.common.net.UserAgentInterceptor
import com.fennovo.common.utils.ClientUtils
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpClientFactory {
    companion object {
        fun createClient(context: Context, agent: String): OkHttpClient {
            val logger = HttpLoggingInterceptor()
            // At level NONE the logger records nothing.
            logger.setLevel(HttpLoggingInterceptor.Level.NONE)
            CommonParams.clientTag = ClientUtils.buildUserAgent(context, agent)
            return OkHttpClient.Builder().cache(Cache(context.cacheDir, 10L * 1024 * 1024))
                    .addInterceptor(logger)
                    .addInterceptor(ParamsInterceptor(CommonParams.commonParams))
                    .addInterceptor(UserAgentInterceptor(CommonParams.clientTag))
                    .addInterceptor(SignInterceptor())
                    .build()
        }
    }
}
