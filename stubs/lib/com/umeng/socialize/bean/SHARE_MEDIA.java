// Stand-in for Umeng social's SHARE_MEDIA (com.umeng.socialize.bean, not served by any registry).
// Written from its callers (LoginWxFragment, SharkCurrencySappBaseActivity): the share/login
// platforms they name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only WEIXIN is defined here, while the SDK names many more platforms.
     */
    WEIXIN
}
