/*
 * OkHttp interceptor that adds a fixed set of extra parameters to every request. They go into the
 * form body when the body is a FormBody, and into the URL query string otherwise. The map given to
 * the constructor is kept by reference. If the caller later changes or refills that map, later
 * requests carry the new values.
 */
package com.fennovo.common.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {

    Map<String, String> extraParams;

    public ParamsInterceptor(Map<String, String> params) {
        this.extraParams = params;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody body = request.body();
        // Requests with no body and any non-form body, such as JSON or multipart, take the query
        // path, which leaves the body untouched.
        if (body != null && body instanceof FormBody) {
            return addFormParams(chain, (FormBody) body);
        } else {
            return addQueryParams(chain);
        }
    }

    private Response addFormParams(Interceptor.Chain chain, FormBody body) throws IOException {
        Request request = chain.request();

        // 原有body
        HashMap<String, String> map = new HashMap<>();
        // Copying into a HashMap keeps only the last value for a repeated field name and drops the
        // original field order.
        for (int i = 0; i < body.size(); i++) {
            map.put(body.name(i), body.value(i));
        }

        // 注入公共参数body
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            builder.add(entry.getKey(), entry.getValue());
        }
        // Extra parameters are appended after the original fields with add, so a name present in
        // both appears in the body twice.
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        FormBody formBody = builder.build();

        // 添加新的params
        request = request.newBuilder()
                .method(request.method(), formBody)
                .url(request.url())
                .build();

        return chain.proceed(request);
    }

    private Response addQueryParams(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // 原有url
        HashMap<String, String> map = new HashMap<>();
        HttpUrl url = request.url();
        for (String query : url.queryParameterNames()) {
            map.put(query, url.queryParameter(query));
        }

        // 注入公共参数url
        HttpUrl.Builder builder = url.newBuilder()
                .scheme(url.scheme())
                .host(url.host());
        // The builder starts from the existing URL, so its query is kept. addQueryParameter
        // appends, so a key already present keeps its old value and gains a second one.
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }

        // 添加新的params
        request = request.newBuilder()
                .method(request.method(), request.body())
                .url(builder.build())
                .build();

        return chain.proceed(request);
    }
}
