/*
 * Currency list response: status code and message, plus currency, name and a map of Currency
 * values.
 */
package com.fennovo.currency.app.net.resp

import com.fennovo.currency.app.data.Currency

class NetResponseCurrencyList(
        code: Int,
        msg: String,
        var data: CurrencyListBean
) : NetResponse(code, msg) {


    class CurrencyListBean(var currency: String, var name: String, var list: Map<String, Currency>)

}
