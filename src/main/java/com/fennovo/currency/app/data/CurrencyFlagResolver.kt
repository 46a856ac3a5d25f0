package com.fennovo.currency.app.data

import com.fennovo.currency.app.R

/**
 * Maps currency codes to flag drawables; it relies only on the code, not on rate or name.
 */
object CurrencyFlagResolver {

    fun findFlagRes(code: String): Int {
        // Lowercasing first makes the match case-insensitive, so "USD" and "usd" give the same
        // flag. Any code not listed here, including an empty one, falls back to the CNY flag
        // rather than failing, so every currency always gets some drawable.
        return when(code.toLowerCase()) {
            // 阿联酋: 迪拉姆
            "aed" -> R.drawable.flag_aed
            // 亚美尼亚: 德拉姆
            "amd" -> R.drawable.flag_amd
            // 澳大利亚: 元
            "aud" -> R.drawable.flag_aud
            // 阿塞拜疆: 马纳特
            "azn" -> R.drawable.flag_azn
            // 巴西: 巴西里亚尔
            "brl" -> R.drawable.flag_brl
            // 加拿大 : 元
            "cad" -> R.drawable.flag_cad
            // 瑞士: 法郎
            "chf" -> R.drawable.flag_chf
            // 中国: 人民币元
            "cny" -> R.drawable.flag_cny
            // 捷克：克朗
            "czk" -> R.drawable.flag_czk
            // 丹麦: 克朗
            "dkk" -> R.drawable.flag_dkk
            /**
             * 欧元：欧元
             */
            "eur" -> R.drawable.flag_eur
            // 英国：英镑
            "gbp" -> R.drawable.flag_gbp
            // 香港：元
            "hkd" -> R.drawable.flag_hkd
            // 印度尼西亚：卢比
            "idr" -> R.drawable.flag_idr
            // 印度：卢比
            "inr" -> R.drawable.flag_inr
            // 冰岛：克朗
            "isk" -> R.drawable.flag_isk
            //使用的国民 日文
            "jpy" -> R.drawable.flag_jpy
            //使用的国民 柬埔寨
            "khr" -> R.drawable.flag_khr
            //使用的国民 韩文
            "krw" -> R.drawable.flag_krw
            //使用的国民 哈萨克斯坦
            "kzt" -> R.drawable.flag_kzt
            //使用的国民 斯里兰卡
            "lkr" -> R.drawable.flag_lkr
            //使用的国民 澳门
            "mop" -> R.drawable.flag_mop
            //使用的国民 马来西亚
            "myr" -> R.drawable.flag_myr
            //使用的国民 纳米比亚
            "nad" -> R.drawable.flag_nad
            //使用的国民 挪威
            "nok" -> R.drawable.flag_nok
            //使用的国民 尼泊尔
            "npr" -> R.drawable.flag_npr
            //使用的国民 新西兰
            "nzd" -> R.drawable.flag_nzd
            //使用的国民 菲律宾
            "php" -> R.drawable.flag_php
            //使用的国民 波兰
            "pln" -> R.drawable.flag_pln
            //使用的国民 卡塔尔
            "qar" -> R.drawable.flag_qar
            //使用的国民 罗马尼亚
            "ron" -> R.drawable.flag_ron
            //使用的国民 俄罗斯
            "rub" -> R.drawable.flag_rub
            //使用的国民 沙特阿拉伯
            "sar" -> R.drawable.flag_sar
            //使用的国民 瑞典
            "sek" -> R.drawable.flag_sek
            //使用的国民 新加坡
            "sgd" -> R.drawable.flag_sgd
            //使用的国民 泰国
            "thb" -> R.drawable.flag_thb
            //使用的国民 台湾
            "twd" -> R.drawable.flag_twd
            // 美国：美元
            "usd" -> R.drawable.flag_usd
            // 南非：兰德
            "zar" -> R.drawable.flag_zar
            else -> R.drawable.flag_cny
        }
    }

}
