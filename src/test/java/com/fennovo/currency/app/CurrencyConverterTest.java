/*
 * Checks CurrencyConverter's conversion and number formatting helpers without any screen. Rates
 * are per CNY, so CNY is 1.0, and a conversion scales the amount by the target rate over the
 * source rate.
 */
package com.fennovo.currency.app;

import com.fennovo.currency.app.data.Currency;

import org.junit.Test;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;

public class CurrencyConverterTest {

    private final Currency cny = new Currency("CNY", "人民币", 1.0, 0.0);
    private final Currency usd = new Currency("USD", "美元", 0.125, 0.0);
    private final Currency jpy = new Currency("JPY", "日元", 20.0, 0.0);

    @Test
    public void convertsThroughTheListBaseRates() {
        // The same rate on both sides leaves the amount unchanged.
        assertEquals(100.0, CurrencyConverter.convertByRates(0.125, 0.125, 100.0), 1e-9);
        // 100 CNY buy 12.5 USD; 10 USD buy 80 CNY; 1 USD buys 160 JPY.
        assertEquals(12.5, CurrencyConverter.convertByRates(usd.getRate(), cny.getRate(), 100.0), 1e-9);
        assertEquals(80.0, CurrencyConverter.convertByRates(cny.getRate(), usd.getRate(), 10.0), 1e-9);
        assertEquals(160.0, CurrencyConverter.convertByRates(jpy.getRate(), usd.getRate(), 1.0), 1e-9);
    }

    @Test
    public void keypadAmountIsInTheBaseCurrency() {
        // setBaseCurrency sets static state that later calls in this run see.
        CurrencyConverter.setBaseCurrency(usd);
        assertEquals(10.0, CurrencyConverter.convertToBase(usd, 10.0), 1e-9);
        // Converting 10 CNY into the USD base gives 10 × 1.0 / 0.125 = 80.
        assertEquals(80.0, CurrencyConverter.convertToBase(cny, 10.0), 1e-9);

        // The new base takes the paired row's amount in its own currency.
        usd.setPrice(4.0);
        // USD's price of 4 converted into JPY gives 4 × 20 / 0.125 = 640.
        assertEquals(640.0, CurrencyConverter.convertBetween(jpy, usd), 1e-9);
    }

    @Test
    public void formatsGroupedWithAtMostTwoDecimals() throws ParseException {
        assertEquals("1,234,567.5", CurrencyConverter.priceFormat.format(1234567.5));
        // 12.345678 rounds to 12.35, 100.0 drops its fraction, and 0.001 rounds to 0.
        assertEquals("12.35", CurrencyConverter.priceFormat.format(12.345678));
        assertEquals("100", CurrencyConverter.priceFormat.format(100.0));
        assertEquals("0", CurrencyConverter.priceFormat.format(0.001));
        // Raw keypad text, a trailing dot included.
        assertEquals(12.0, CurrencyConverter.thousandsFormat.parse("12.").doubleValue(), 1e-9);
        assertEquals(123456789.05, CurrencyConverter.thousandsFormat.parse("123456789.05").doubleValue(), 1e-9);
    }
}
