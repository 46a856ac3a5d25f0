/*
 * OkHttp interceptor that signs each request. It collects the request's parameters, computes
 * SignUtil.generateSign over them and adds the result as a sign parameter. Form bodies are rebuilt
 * with the extra field, and all other requests get it in the query string. A request that already
 * carries sign is passed on unchanged, so running this twice has no further effect. Parameters
 * that later interceptors add are not covered by the signature.
 */
package com.fennovo.common.net;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        HashMap<String, String> mapForSign = new HashMap<>();

        RequestBody body = request.body();

        if (body != null && body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            // 提取原来的参数
            for (int i = 0; i < formBody.size(); i++) {
                // Form values are collected as plain decoded strings, while the query branch
                // pre-encodes its values. generateSign encodes again in both cases.
                mapForSign.put(formBody.name(i), formBody.value(i));
            }

            // 已经有sign参数直接抛回, 直接发出去
            if (mapForSign.containsKey("sign")) {
                return chain.proceed(request);
            }

            // 计算签名
            String sign = SignUtil.generateSign(mapForSign);
            mapForSign.put("sign", sign);

            // 注入签名body
            FormBody.Builder builder = new FormBody.Builder();
            // HashMap iteration rebuilds the fields, sign included, in no fixed order. The
            // signature does not depend on that order, because generateSign sorts the keys.
            Set<Map.Entry<String, String>> entrySet = mapForSign.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();
            request = request.newBuilder()
                    .method(request.method(), body)
                    .url(request.url())
                    .build();

        } else {

            HttpUrl url = request.url();

            // 提取原来的参数
            for (String query : url.queryParameterNames()) {
                String value = url.queryParameter(query);
                if (value != null) {
                    // Values are percent-encoded, with spaces as %20, before signing, and
                    // generateSign encodes them once more. For example "a b" becomes "a%20b" here
                    // and "a%2520b" in the signed string. Keys without a value are left out of the
                    // signature.
                    mapForSign.put(query, URLEncoder.encode(value, "utf-8").replace("+", "%20"));
                }
            }

            // 已经有sign参数直接抛回, 直接发出去
            if (mapForSign.containsKey("sign")) {
                return chain.proceed(request);
            }

            // 计算签名
            String sign = SignUtil.generateSign(mapForSign);
            mapForSign.put("sign", sign);

            // 注入签名url
            HttpUrl.Builder builder = url.newBuilder()
                    .scheme(url.scheme())
                    .host(url.host());
            Set<Map.Entry<String, String>> entrySet = mapForSign.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                // Each value is decoded back because setQueryParameter encodes it again.
                // setQueryParameter also replaces every existing value for its key, so a repeated
                // key collapses to a single entry.
                builder.setQueryParameter(entry.getKey(), URLDecoder.decode(entry.getValue(), "utf-8"));
            }
            url = builder.build();
            request = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(url)
                    .build();
        }

        return chain.proceed(request);
    }
}
