/*
 * Singleton FeedService that forwards each of its three calls to a Retrofit proxy. The proxy is
 * built on first use from an OkHttp client with parameter, user-agent and signing interceptors, a
 * Gson converter and ApiConfig.BASE_URL. The Call objects are only created here, and callers must
 * execute or enqueue them.
 */
package com.fennovo.feedback;

import com.fennovo.common.net.CommonParams;
import com.fennovo.common.net.ParamsInterceptor;
import com.fennovo.common.net.SignInterceptor;
import com.fennovo.common.net.UserAgentInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedApiClient implements FeedService {

    private static FeedApiClient sInstance;
    private FeedService service;

    public static FeedApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new FeedApiClient();
        }
        return sInstance;
    }

    private FeedService getService() {
        if (service == null) {
            // Built once, so BASE_URL and the interceptor setup are read only on the first call;
            // later changes to ApiConfig have no effect here.
            service = createService();
        }
        return service;
    }

    private FeedService createService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ParamsInterceptor(CommonParams.commonParams));
        builder.addInterceptor(new UserAgentInterceptor(CommonParams.clientTag));
        // Added last, so in OkHttp's chain it runs after the other two and receives the request
        // they pass on.
        builder.addInterceptor(new SignInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        return retrofit.create(FeedService.class);
    }

    @Override
    public Call<NetRespFeedList> fetchFeedList(String userId, String token, String lastId) {
        return getService().fetchFeedList(userId, token, lastId);
    }

    @Override
    public Call<NetRespFeedList> fetchFeedListPaged(String userId, String token, String lastId, String page) {
        return getService().fetchFeedListPaged(userId, token, lastId, page);
    }

    @Override
    public Call<NetRespFeed> submitFeed(String userId, String token, String content, String date) {
        return getService().submitFeed(userId, token, content, date);
    }
}
