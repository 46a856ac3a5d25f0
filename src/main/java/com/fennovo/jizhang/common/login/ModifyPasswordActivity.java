/*
 * Lets a signed-in user change their password. start() passes the account phone as the "phone"
 * extra, and onCreate binds three password inputs and the finish button. onClick validates the
 * inputs before changePassword sends the token, phone, and encoded old and new passwords over a
 * Retrofit call. On success the server may return a fresh token, which replaces the stored one
 * before the screen closes. Every failure path logs an analytics event and shows a toast.
 */
package com.fennovo.jizhang.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.base.BaseSubToolbarActivity;
import com.fennovo.jizhang.common.http.ResponseCallback;
import com.fennovo.jizhang.common.user.UserInfo;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.widget.EditTextPlus;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPasswordActivity extends BaseSubToolbarActivity implements View.OnClickListener {
    EditTextPlus oldPasswordInput;
    EditTextPlus newPasswordInput;
    EditTextPlus confirmPasswordInput;
    /**
     * Holds the request in flight so onDestroy can cancel it. Only the latest call is kept, so a
     * second tap replaces the reference to the first.
     */
    Call<ApiResponse> modifyCall;

    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("phone", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_jizhang_activity_modify_password);

        setToolbarTitle("修改密码");
        oldPasswordInput = findViewById(R.id.oldPassword);
        newPasswordInput = findViewById(R.id.newPassword);
        confirmPasswordInput = findViewById(R.id.newPasswordConfirm);
        findViewById(R.id.finish).setOnClickListener(this);
    }

    /**
     * Reads the extra each time it is called instead of caching it, and returns null if the
     * activity was started without the extra.
     */
    public String getPhone() {
        return getIntent().getStringExtra("phone");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            String oldPassword = oldPasswordInput.getText().toString();
            String password = newPasswordInput.getText().toString();
            String passwordConfirm = confirmPasswordInput.getText().toString();
            // Checks run in order and stop at the first failure, so only one toast appears. For
            // example, an empty old password with mismatched new ones reports only the old
            // password. The confirm field has no emptiness check of its own: an empty confirm is
            // caught as a mismatch.
            if (TextUtils.isEmpty(oldPassword)) {
                showToast("请输入旧密码");
            } else if (TextUtils.isEmpty(password)) {
                showToast("请输入新密码");
            } else if (!password.equals(passwordConfirm)) {
                showToast("两次新密码不一致");
            } else {
                changePassword(oldPassword, password);
            }
        }
    }

    private void changePassword(String oldPassword, String password) {
        String token = UserSession.getToken();
        // Without a token the method returns silently, with no toast and no request.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // passwords are encoded before they are sent
        oldPassword = SkUtility.encode(oldPassword);
        password = SkUtility.encode(password);
        modifyCall = ApiClient.getInstance().getService().modifyPassword(token, getPhone(), oldPassword, password);
        modifyCall.enqueue(new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse netResp =
                            response.body();
                    // A successful HTTP status with an empty body is reported to the user as a
                    // network failure.
                    if (netResp == null) {
                        Analytics.onEvent(activity, "修改密码", "netResp is null");
                        showToast(getString(R.string.net_request_failed));
                        return;
                    }
                    if (netResp.isSuccess()) {
                        Analytics.onEvent(activity, "修改密码", "修改密码成功");
                        UserInfo userInfo = netResp.userInfo;
                        // The stored token is replaced only when the response carries userInfo;
                        // otherwise the current token stays.
                        if (userInfo != null) {
                            UserSession.setToken(userInfo.token);
                        }
                        showToast("修改成功");
                        finish();
                    } else {
                        Analytics.onEvent(activity, "修改密码", netResp.getMessage());
                        // A rejection from the server, such as a wrong old password, is handled by
                        // the response object rather than by a toast here.
                        netResp.handleError(activity);
                    }
                } else {
                    Analytics.onEvent(activity, "修改密码", "response code is " + response.code());
                    showToast(getString(R.string.net_request_failed));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Analytics.onEvent(activity, "修改密码", "net failure  " + t.getMessage());
                showToast(getString(R.string.net_request_failed));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request still pending when the activity is destroyed.
        if (modifyCall != null) {
            modifyCall.cancel();
        }
    }
}
