/*
 * OkHttp interceptor that signs each request. It joins the URL's path segments other than conver,
 * appends the current time in milliseconds, hashes the result through SignUtil, and sets tms and
 * sign query parameters before passing the rewritten request on. Method and body are carried over
 * unchanged.
 */
package com.fennovo.appconver;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Map<String,String> signParams = new HashMap<>();
        HttpUrl url = request.url();
        List<String> pathSegments = url.pathSegments();
        StringBuilder paramBuilder = new StringBuilder();
        // For /conver/A/1.1.1/ the segments are conver, A, 1.1.1 and an empty last one from the
        // trailing slash, so the signed text starts as A1.1.1.
        for (String segment : pathSegments) {
            if("conver".equals(segment)){
                continue;
            }

            paramBuilder.append(segment);
        }

        String tms = ""+System.currentTimeMillis();
        String sign = SignUtil.computeSign(paramBuilder.append(tms));
        signParams.put("tms",tms);
        signParams.put("sign",sign);

        HttpUrl.Builder urlBuilder = url.newBuilder();
        urlBuilder.scheme(url.scheme());
        urlBuilder.host(url.host());

        for (Map.Entry<String, String> entry : signParams.entrySet()) {
            // setQueryParameter replaces any existing tms or sign value rather than adding a
            // second one; decoding leaves these digit and hex values unchanged.
            urlBuilder.setQueryParameter(entry.getKey(), URLDecoder.decode(entry.getValue(), "utf-8"));
        }

        Request.Builder builder = request.newBuilder().method(request.method(), request.body());
        Request signedRequest = builder.url(urlBuilder.build()).build();

        return chain.proceed(signedRequest);
    }
}
