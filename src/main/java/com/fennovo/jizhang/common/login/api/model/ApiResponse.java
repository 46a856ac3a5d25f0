/*
 * Holds one parsed account answer. Gson fills code, msg and data; isSuccess compares code with OK;
 * handleError shows msg in a toast. Callers check isSuccess before reading userInfo, which is null
 * for calls whose data is null.
 */
package com.fennovo.jizhang.common.login.api.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennovo.jizhang.common.user.UserInfo;
import com.google.gson.annotations.SerializedName;

/**
 * An answer of the account API: {"code":0,"msg":"ok","data":UserInfo or null}.
 */
public class ApiResponse {
    public static final int OK = 0;
    /** The phone number and password do not match an account. */
    public static final int WRONG_PASSWORD = 1001;
    /** Too many wrong passwords for this number: it is locked for an hour. */
    public static final int TOO_MANY_ATTEMPTS = 1002;

    /**
     * Any value other than OK is a refusal. Only two codes are named here, so msg is the text to
     * show for the rest.
     */
    public int code;
    public String msg;
    @SerializedName("data")
    public UserInfo userInfo;

    public boolean isSuccess() {
        return code == OK;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Tells the user why the server refused.
     */
    public void handleError(Activity activity) {
        // A finishing activity or an empty message shows nothing, so a refusal that has no msg
        // passes silently.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
