/*
 * Puts the cursor at the end of a field's text and opens the keyboard for it.
 */
package com.fennovo.common.utils;

import android.widget.EditText;

/**
 * Readies input fields for typing; showKeyboard is KeyboardUtils'.
 */
public class EditTextUtils extends KeyboardUtils {

    /**
     * For a field that may already hold text: the cursor goes after it, then the keyboard opens.
     */
    public static void setupInput(EditText editText) {
        // length() is the index just past the last character, so "12.5" puts the cursor at 4.
        editText.setSelection(editText.length());
        showKeyboard(editText);
    }
}
