/*
 * Retrofit callback base that reposts both outcomes onto the main looper before passing them to
 * the abstract handlers. Subclasses can therefore touch views directly in handleResponse and
 * handleFailure. Each outcome runs in the order it was posted to the main thread's queue.
 */
package com.fennovo.common.net;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求的时候, 这个网络回调会在主线程中执行, 避免手动线程切换, 期望在主线程中处理回调。
 */
public abstract class MainThreadCallback<T> implements Callback<T> {
    /**
     * Bound to the main looper whichever thread constructs the callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleFailure(call, t);
            }
        });

    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(call, response);
            }
        });
    }

    public abstract void handleFailure(Call<T> call, Throwable t);

    public abstract void handleResponse(Call<T> call, Response<T> response);
}
