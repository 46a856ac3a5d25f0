/*
 * Types on a NumericKeyboardView built on the application context and checks the text it keeps.
 * The listener collects every change the view reports in reported, so the number of entries shows
 * which keys were accepted.
 */
package com.fennovo.currency.app;

import com.fennovo.currency.app.module.main.keyboard.NumericKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NumericKeyboardViewTest {

    private NumericKeyboardView keypad;
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        keypad = new NumericKeyboardView(RuntimeEnvironment.getApplication());
        keypad.setListener(reported::add);
    }

    private String type(int... keys) {
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
        return keypad.getContent().toString();
    }

    @Test
    public void limitsIntegerDigitsAndDecimals() {
        int[] nine = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        type(nine);
        // A tenth digit before the dot is rejected, so the whole part allows at most nine digits.
        assertEquals("123456789", type(R.id.zero));
        // Two decimals at most, so the 7 is dropped, and a second dot is dropped too. Accepted
        // keys: nine digits plus the dot, 0 and 5, making 12 reports.
        assertEquals("123456789.05", type(R.id.dot, R.id.zero, R.id.five, R.id.seven));
        assertEquals("123456789.05", type(R.id.dot));
        // Rejected keys are not reported.
        assertEquals(12, reported.size());
    }

    @Test
    public void leadingDotAndZeros() {
        // A dot on empty text becomes 0., and a second dot is rejected.
        assertEquals("0.", type(R.id.dot));
        assertEquals("0.", type(R.id.dot));
        assertEquals("", type(R.id.backspace, R.id.backspace));
        // After a lone 0, a further 0 is rejected.
        assertEquals("0", type(R.id.zero, R.id.zero));
        assertEquals("0.5", type(R.id.dot, R.id.five));
        // Backspace on empty text still reports the empty text.
        type(R.id.backspace, R.id.backspace, R.id.backspace, R.id.backspace);
        assertEquals("", reported.get(reported.size() - 1));
    }
}
