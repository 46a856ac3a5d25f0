package com.fennovo.currency.app.module.main.converter;

import android.view.View;

/**
 * Converter list clicks; a row click also carries the row that had the cursor.
 */
public interface ConverterListener {
    void onItemClick(View view, int position);
    void onRowClick(View view, int position, int previousPosition);
}
