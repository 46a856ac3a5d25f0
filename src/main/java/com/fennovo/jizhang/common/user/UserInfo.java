/*
 * Carries the user as Gson reads it from the server's answers and from the session's stored JSON.
 * Its getters turn empty fields into display text: phone, WeChat and email fall back to the 未绑定
 * placeholder, and the gender code becomes 男, 女 or 未设置.
 */
package com.fennovo.jizhang.common.user;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The signed-in user as the account server describes it (the "data" of its answers), kept by
 * UserSession. gender is a code: "1" male, "2" female, "0" unknown.
 */
public class UserInfo {
    public String userId;
    public String token;
    public String nickname;
    public String gender;
    public String phone;
    public String avatarUrl;
    public boolean guest;

    // ---- for the profile screen (userprofile.UserProfileFragment) ----

    /**
     * The WeChat account bound to this user: its nickname, "" while none is.
     */
    public String wxNickname;
    public String email;
    /**
     * An avatar cropped on this device, before the server's avatarUrl has it; not kept.
     */
    public transient Uri avatarUri;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return nickname;
    }

    public String getGenderText() {
        // Any code other than "1" or "2", null included, reads as 未设置, which matches
        // convertGender's "0".
        return "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : "未设置";
    }

    public boolean isPhoneBound() {
        // Null and "" both count as unbound.
        return !TextUtils.isEmpty(phone);
    }

    public String getPhoneText() {
        return isPhoneBound() ? phone : UNBOUND;
    }

    public boolean isWxBound() {
        return !TextUtils.isEmpty(wxNickname);
    }

    public String getWxNickName() {
        return isWxBound() ? wxNickname : UNBOUND;
    }

    public String getEmail() {
        return TextUtils.isEmpty(email) ? UNBOUND : email;
    }

    /**
     * Shown for an empty phone, WeChat nickname or email.
     */
    private static final String UNBOUND = "未绑定";
}
