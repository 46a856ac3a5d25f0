package com.fennovo.currency.app.module.main.keyboard;

/**
 * Receives each keyboard key press as a string.
 */
public interface KeyboardListener {
    void onKeyPressed(String key);
}
