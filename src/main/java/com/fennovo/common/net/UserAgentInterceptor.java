package com.fennovo.common.net;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.u;

public class UserAgentInterceptor implements u{
    private String userAgent;

    public UserAgentInterceptor(String userAgent){
        this.userAgent = userAgent;
    }

    @Override
    public ab a(u.a chain) throws IOException {
        chain.a().a().toString();
        return chain.a(chain.a().e()
                .b("User-Agent")
                .b("User-Agent",userAgent)
                .a());
    }
}
