/*
 * Tests EditTextPlus on FindPasswordActivity's phone field by editing its inner EditText directly,
 * the way a keyboard would. After each change it checks the grouped text, the cursor and the Next
 * button. getText() gives the grouped form and getPhoneNumber() the bare digits.
 */
package com.fennovo.jizhang.common.widget;

import android.content.Intent;
import android.widget.EditText;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.login.FindPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone field: 3-4-4 grouping while typing or editing, and the Next gate it feeds. */
@RunWith(RobolectricTestRunner.class)
public class EditTextPlusTest {
    FindPasswordActivity screen;
    EditTextPlus phone;
    EditText input;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(FindPasswordActivity.class, new Intent()).setup().get();
        phone = screen.findViewById(R.id.phoneNumber);
        input = phone.getInputEditText();
    }

    @Test
    public void typedDigitsAreGroupedAndReadBackPlain() {
        for (char c : "13812345678".toCharArray()) {
            // Each digit goes in at the cursor, which must stay at the end even when a dash is
            // added. Next must be on exactly when the field holds 13 characters: eleven digits
            // plus two dashes.
            input.getText().insert(input.getSelectionEnd(), String.valueOf(c));
            assertEquals(input.length(), input.getSelectionEnd());
            assertEquals(input.length() == 13, screen.findViewById(R.id.nextStep).isEnabled());
        }
        assertEquals("138-1234-5678", phone.getText().toString());
        assertEquals("13812345678", phone.getPhoneNumber());
        // With the field full, a twelfth digit at the end is dropped and the text is unchanged.
        input.getText().insert(13, "9");
        assertEquals("138-1234-5678", phone.getText().toString());
    }

    @Test
    public void editsInsideRegroupAndKeepTheCursorThere() {
        phone.setInputEditText("13812345678");
        // Deleting index 5, a digit of the middle group, shifts the later digits left and regroups
        // them to 12 characters. The cursor stays at 5, and Next turns off.
        input.getText().delete(5, 6);
        assertEquals("138-1345-678", phone.getText().toString());
        assertEquals(5, input.getSelectionEnd());
        assertFalse(screen.findViewById(R.id.nextStep).isEnabled());
        input.setSelection(4);
        // Inserting just after the first dash pushes the rest right back to 13 characters, with
        // the cursor one past the new digit.
        input.getText().insert(4, "2");
        assertEquals("138-2134-5678", phone.getText().toString());
        assertEquals(5, input.getSelectionEnd());
        assertTrue(screen.findViewById(R.id.nextStep).isEnabled());
    }
}
