/*
 * Opens and closes the soft keyboard through the field's InputMethodManager.
 */
package com.fennovo.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class KeyboardUtils {

    public static void showKeyboard(EditText editText) {
        // The field takes focus first, because the input method attaches to the focused view.
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        editText.requestFocus();
        inputMethodManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(EditText editText) {
        // The window token names the field's window, and flags 0 set no restriction on hiding.
        inputMethodManager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The manager is looked up on each call from the field's own context.
     */
    private static InputMethodManager inputMethodManager(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
