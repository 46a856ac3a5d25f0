/*
 * Turns profile edits into account calls. Each method reads the token from UserSession, enqueues a
 * request, and a ProfileCallback handles the answer. On success the callback replaces the session
 * user through UserSession.login and asks the view to refresh. A refusal shows the server's msg,
 * and a missing body or a failed call shows the generic network toast. Only updateUserInfo passes
 * true, so only it ends with dismissLoading.
 */
package com.fennovo.jizhang.common.userprofile;

import android.util.Base64;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.http.ResponseCallback;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the profile's changes to the account server. The user it answers with is kept in the
 * session and shown again; a refusal or a failed request is told with a toast.
 */
public class UserProfilePresenter {
    private final UserProfileContract.ProfileView view;

    public UserProfilePresenter(UserProfileContract.ProfileView view) {
        this.view = view;
    }

    /**
     * A new nickname and gender code; the nickname dialog closes once the answer comes.
     */
    public void updateUserInfo(String name, String gender) {
        // Sends gender as the server's code, for example "1" for 男, which UserInfo.getGenderText
        // reads back.
        ApiClient.getInstance().getService()
                .updateUserInfo(UserSession.getToken(), name, gender)
                .enqueue(new ProfileCallback(true));
    }

    /**
     * The cropped avatar (a JPEG file) becomes the account's avatar.
     */
    public void uploadAvatar(File file) {
        // The buffer is sized from the file's length and filled completely. readFully throws if
        // the file turns out shorter, and that lands in the catch like any other read error.
        byte[] jpeg = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(jpeg);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Nothing is sent when the file cannot be read.
            view.showToast(view.getResourceString(R.string.toast_cannot_retrieve_selected_image));
            return;
        }
        // NO_WRAP keeps the Base64 text on one line, so the form field carries no line breaks.
        ApiClient.getInstance().getService()
                .uploadAvatar(UserSession.getToken(), Base64.encodeToString(jpeg, Base64.NO_WRAP))
                .enqueue(new ProfileCallback(false));
    }

    /**
     * Binds the WeChat account WeChatAuthHelper authorized (its request fields) to this user.
     */
    public void bindWechat(Map<String, String> wechat) {
        // Works on a copy, so the caller's map does not gain the token.
        Map<String, String> fields = new HashMap<>(wechat);
        fields.put("token", UserSession.getToken());
        ApiClient.getInstance().getService()
                .bindWechat(fields)
                .enqueue(new ProfileCallback(false));
    }

    private class ProfileCallback implements ResponseCallback<ApiResponse> {
        private final boolean dismiss;

        ProfileCallback(boolean dismiss) {
            this.dismiss = dismiss;
        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            ApiResponse body = response.body();
            // Retrofit leaves body null for a non-2xx answer or an empty body. Both are treated as
            // a network failure, with a null Throwable.
            if (body == null) {
                onFailure(call, null);
                return;
            }
            if (body.isSuccess()) {
                // The user in data replaces the stored one, token included, before the view
                // redraws from the session.
                UserSession.login(body.userInfo);
                view.refresh();
            } else {
                view.showToast(body.getMessage());
            }
            // Runs after both success and refusal, so the nickname dialog closes either way.
            if (dismiss) {
                view.dismissLoading();
            }
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            view.showToast(view.getResourceString(R.string.net_request_failed));
            if (dismiss) {
                view.dismissLoading();
            }
        }
    }
}
