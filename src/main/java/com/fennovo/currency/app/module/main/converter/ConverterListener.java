package com.fennovo.currency.app.module.main.converter;

import android.view.View;

/**
 * Converter list clicks; the flag variant also carries a menu id.
 */
public interface ConverterListener {
    void onItemClick(View view, int position);
    void onItemClickWithFlag(View view, int position, int menuId);
}
