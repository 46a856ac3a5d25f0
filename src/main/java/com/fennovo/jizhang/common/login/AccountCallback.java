/*
 * Sorts each account API reply into three outcomes. An HTTP error or a missing body is a failure,
 * a body whose isSuccess holds goes to onSuccess, and anything else is a refusal. Subclasses
 * override onRefused and onFailed to add steps, usually calling super to keep the default toast.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.common.base.ui.UiHelper;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.http.ResponseCallback;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A presenter's account API call: onSuccess for code 0; a refusal shows the server's message; no
 * answer shows the network error.
 */
abstract class AccountCallback implements ResponseCallback<ApiResponse> {
    /**
     * The view used for toasts and strings; anonymous subclasses also reach it through their
     * presenter.
     */
    final UiHelper ui;

    AccountCallback(UiHelper view) {
        this.ui = view;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body = response.body();
        // A non-2xx status or a missing body counts as no answer, the same as onFailure.
        if (!response.isSuccessful() || body == null) {
            onFailed();
        } else if (body.isSuccess()) {
            onSuccess(body);
        } else {
            onRefused(body);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        onFailed();
    }

    protected abstract void onSuccess(ApiResponse response);

    protected void onRefused(ApiResponse response) {
        ui.showToast(response.getMessage());
    }

    protected void onFailed() {
        // If the view is detached, the string may be null and BaseFragment skips the toast.
        ui.showToast(ui.getResourceString(R.string.net_request_failed));
    }
}
