package com.fennovo.currency.app.module.main.keyboard;

/**
 * Receives the keyboard's whole text after each key press.
 */
public interface KeyboardListener {
    void onKeyPressed(String content);
}
