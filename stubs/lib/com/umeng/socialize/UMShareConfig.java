// Stand-in for Umeng social's UMShareConfig (com.umeng.socialize, not served by any registry).
// Written from its caller LoginWxFragment: isNeedAuthOnGetUserInfo(boolean).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo authorizes again each time instead of reusing an earlier grant. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }

    boolean needAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
