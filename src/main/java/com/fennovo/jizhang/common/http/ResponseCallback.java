package com.fennovo.jizhang.common.http;

import retrofit2.Callback;

/**
 * A Retrofit callback for the account API. Retrofit on Android calls it on the main thread, so
 * implementations may touch views.
 */
public interface ResponseCallback<T> extends Callback<T> {
}
