package com.fennovo.sapp.common

/**
 * A screen that can show and hide a blocking "loading" indicator.
 */
interface LoadingView {
    fun showLoading()
    fun hideLoading()
}
