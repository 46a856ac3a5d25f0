/*
 * Callback for a main menu click, given the source view.
 */
package com.fennovo.currency.app.module.main;

import android.view.View;

public interface MainMenuListener {
    void clickMainMenu(View source);
}
