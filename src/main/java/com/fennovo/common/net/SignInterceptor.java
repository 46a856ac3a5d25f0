package com.fennovo.common.net;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.q;
import okhttp3.t;
import okhttp3.u;
import okhttp3.z;

public class SignInterceptor implements u {
    @Override
    public ab a(u.a chain) throws IOException {

        z request = chain.a();

        HashMap<String, String> mapForSign = new HashMap<>();

        aa body = request.d();

        if (body != null && body instanceof q) {
            q formBody = (q) body;
            // 提取原来的参数
            for (int i = 0; i < formBody.a(); i++) {
                mapForSign.put(formBody.a(i), formBody.b(i));
            }

            // 已经有sign参数直接抛回, 直接发出去
            if (mapForSign.containsKey("sign")) {
                return chain.a(request);
            }

            // 计算签名
            String sign = SignUtil.generateSign(mapForSign);
            mapForSign.put("sign", sign);

            // 注入签名body
            q.a builder = new q.a();
            Set<Map.Entry<String, String>> entrySet = mapForSign.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                builder.b(entry.getKey(), entry.getValue());
            }
            body = builder.a();
            request = request.e()
                    .a(request.b(), body)
                    .a(request.a())
                    .a();

        } else {

            t url = request.a();

            // 提取原来的参数
            for (String query : url.m()) {
                String value = url.c(query);
                if (value != null) {
                    mapForSign.put(query, URLEncoder.encode(value, "utf-8").replace("+", "%20"));
                }
            }

            // 已经有sign参数直接抛回, 直接发出去
            if (mapForSign.containsKey("sign")) {
                return chain.a(request);
            }

            // 计算签名
            String sign = SignUtil.generateSign(mapForSign);
            mapForSign.put("sign", sign);

            // 注入签名url
            t.a builder = url.p()
                    .a(url.b())
                    .d(url.f());
            Set<Map.Entry<String, String>> entrySet = mapForSign.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                builder.c(entry.getKey(), URLDecoder.decode(entry.getValue(), "utf-8"));
            }
            url = builder.c();
            request = request.e()
                    .a(request.b(), request.d())
                    .a(url)
                    .a();
        }

        return chain.a(request);
    }
}
