package com.fennovo.appconver;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.ab;
import okhttp3.t;
import okhttp3.u;
import okhttp3.z;

public class SignInterceptor implements u {
    @Override
    public ab a(u.a_2 chain) throws IOException {
        z request = chain.a();

        Map<String,String> sortParams = new HashMap<>();
        t url = request.a();
        Set<String> notEncodeSet = url.j();
        StringBuilder paramBuilder = new StringBuilder();
        for (String s : notEncodeSet) {
            if("conver".equals(s)){
                continue;
            }

            paramBuilder.append(s);
        }

        String tms = ""+System.currentTimeMillis();
        String sign = SignUtil.computeSign(paramBuilder.append(tms));
        sortParams.put("tms",tms);
        sortParams.put("sign",sign);

        t.a_2 urlBuilder = url.p();
        urlBuilder.a(url.b());
        urlBuilder.d(url.f());

        for (Map.Entry<String, String> entry : sortParams.entrySet()) {
            urlBuilder.c(entry.getKey(), URLDecoder.decode(entry.getValue(), "utf-8"));
        }

        z.a_2 builder = request.e().a(request.b(), request.d());
        z request_new = builder.a(urlBuilder.c()).a();

        return chain.a(request_new);
    }
}
