/*
 * Base response body; a code of zero means success.
 */
package com.fennovo.currency.app.net.resp

open class NetResponse(
        var code: Int,
        var msg: String
) {
    val isSuccessful: Boolean
        get() = code == 0
}
