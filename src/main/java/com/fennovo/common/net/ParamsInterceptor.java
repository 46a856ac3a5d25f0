package com.fennovo.common.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.q;
import okhttp3.t;
import okhttp3.u;
import okhttp3.z;

public class ParamsInterceptor implements u {

    Map<String, String> extraParams;

    public ParamsInterceptor(Map<String, String> params) {
        this.extraParams = params;
    }

    @Override
    public ab a(u.a chain) throws IOException {
        z request = chain.a();

        aa body = request.d();
        if (body != null && body instanceof q) {
            return addFormParams(chain, (q) body);
        } else {
            return addQueryParams(chain);
        }
    }

    private ab addFormParams(u.a chain, q body) throws IOException {
        z request = chain.a();

        // 原有body
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < body.a(); i++) {
            map.put(body.a(i), body.b(i));
        }

        // 注入公共参数body
        q.a builder = new q.a();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            builder.b(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> params : extraParams.entrySet()) {
            builder.b(params.getKey(), params.getValue());
        }
        q formBody = builder.a();

        // 添加新的params
        request = request.e()
                .a(request.b(), formBody)
                .a(request.a())
                .a();

        return chain.a(request);
    }

    private ab addQueryParams(u.a chain) throws IOException {
        z request = chain.a();

        // 原有url
        HashMap<String, String> map = new HashMap<>();
        t url = request.a();
        for (String query : url.m()) {
            map.put(query, url.c(query));
        }

        // 注入公共参数url
        t.a builder = url.p()
                .a(url.b())
                .d(url.f());
        for (Map.Entry<String, String> params : extraParams.entrySet()) {
            builder.a(params.getKey(), params.getValue());
        }

        // 添加新的params
        request = request.e()
                .a(request.b(), request.d())
                .a(builder.c())
                .a();

        return chain.a(request);
    }
}
