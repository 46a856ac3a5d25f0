/*
 * Holds one currency (code, name, rate and amount) plus two display fields, priceHint and
 * priceShow, that the converter's number formats fill in. Only the four constructor values travel
 * through a Parcel. Equality and hashing ignore the amount and the display fields, so the same
 * currency with different amounts counts as equal.
 */
package com.fennovo.currency.app.data

import android.os.Parcel
import android.os.Parcelable
import com.github.promeg.pinyinhelper.Pinyin
import com.fennovo.currency.app.CurrencyConverter
import java.text.ParseException

/**
 * 货币
 */
class Currency(code: String, name: String, rate: Double, price: Double) : Parcelable {

    /**
     * 提示价格的显示格式
     */
    val priceHintShow: String
        get() = CurrencyConverter.priceFormat.format(priceHint)

    /**
     * 货币代码
     */
    var code: String

    /**
     * 货币名称
     */
    var name: String

    /**
     * 汇率
     */
    var rate: Double

    /**
     * 货币数量
     */
    var price: Double

    /**
     * 提示价格
     */
    var priceHint: Double = 0.toDouble()

    /**
     * 显示格式的货币数量
     */
    var priceShow: String = ""

    /**
     * 获取国旗资源
     */
    val flagRes: Int
        get() = CurrencyFlagResolver.findFlagRes(code)

    /**
     * 转换为拼音
     * @return 拼音
     */
    fun toPinyin(): String {
        // The empty separator joins the syllables of the name into one uppercase run of letters
        // with no spaces.
        return Pinyin.toPinyin(name, "").toUpperCase()
    }

    @Throws(ParseException::class)
    fun getPriceParse(): String {
        // Reads priceShow back through priceFormat and returns the parsed number as text; it
        // throws ParseException when priceShow does not start with text that format can read.
        return CurrencyConverter.priceFormat.parse(priceShow).toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readDouble(),
            source.readDouble())

    /**
     * 用默认格式设置显示的货币数量
     */
    fun setDefPriceShowFormat() {
        priceShow = CurrencyConverter.defPriceFormat.format(price)
    }

    /**
     * 用价格格式设置显示的货币数量
     */
    fun setPriceShowFormat() {
        priceShow = CurrencyConverter.priceFormat.format(price)
    }

    /**
     * The write order here must match the read order in the Parcel constructor. priceHint and
     * priceShow are not written, so a copy made from a Parcel starts with 0.0 and an empty string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeDouble(rate)
        dest.writeDouble(price)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Currency

        if (code != other.code) return false
        if (name != other.name) return false
        if (rate != other.rate) return false

        return true
    }

    /**
     * Built from the same three fields as equals, so equal currencies always hash alike whatever
     * their amount.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + rate.hashCode()
        return result
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Currency> = object : Parcelable.Creator<Currency> {
            override fun createFromParcel(source: Parcel): Currency {
                return Currency(source)
            }

            override fun newArray(size: Int): Array<Currency?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        this.code = code
        this.name = name
        this.rate = rate
        this.price = price
    }
}
