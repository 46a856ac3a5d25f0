/*
 * Declares the Retrofit calls for the feedback thread: a list fetch with and without a page size,
 * and a form post. Each returns a Call that the caller enqueues. The list body decodes into
 * NetRespFeedList and the submit body into NetRespFeed. Every value travels as a string, so a
 * lastId of 12 is sent as "12".
 */
package com.fennovo.feedback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The feedback API, relative to {@link ApiConfig#BASE_URL}. Every request also carries the
 * common params, the User-Agent and the {@code sign} param added by FeedApiClient's interceptors
 * (query params on a GET, form fields on a POST).
 *
 * <pre>
 * GET  feedback/list/?userId=&token=&lastId=[&page=]
 *      lastId 0: the newest page; lastId &gt; 0: the page of messages older than that sid.
 *      page: optional, how many messages a page holds (default 20).
 *      -&gt; {"code":0,"msg":"ok","data":[FeedNetBean, ...]}   (oldest first; empty when no more)
 * POST feedback/submit/  form fields userId, token, content, date ("yyyy-MM-dd HH:mm")
 *      -&gt; {"code":0,"msg":"ok","data":FeedNetBean}           (the stored message)
 * FeedNetBean JSON: {"sid":12,"date":"2024-05-01 09:30","is_revert":0,"content":"..."}
 *      is_revert 0 = the user's own message, 1 = a reply.
 * code 0 = ok; any other code is an error described by msg.
 * </pre>
 */
public interface FeedService {

    /**
     * There is no page param here, so the server's default page size applies.
     */
    @GET("feedback/list/")
    Call<NetRespFeedList> fetchFeedList(@Query("userId") String userId,
                                        @Query("token") String token,
                                        @Query("lastId") String lastId);

    @GET("feedback/list/")
    Call<NetRespFeedList> fetchFeedListPaged(@Query("userId") String userId,
                                             @Query("token") String token,
                                             @Query("lastId") String lastId,
                                             @Query("page") String page);

    @FormUrlEncoded
    @POST("feedback/submit/")
    Call<NetRespFeed> submitFeed(@Field("userId") String userId,
                                 @Field("token") String token,
                                 @Field("content") String content,
                                 @Field("date") String date);
}
