/*
 * Shows DatePickerDialog on a FindPasswordActivity host and records every listener callback, in
 * order, in one list. A single pair of assertions can then check both what was delivered and the
 * sequence. Accept must pass the picker's date to onDateSelected, and cancel must then call
 * onCancel.
 */
package com.fennovo.jizhang.common.widget;

import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.login.FindPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    @Test
    public void acceptDeliversThePickedDateAndCancelIsReported() {
        FindPasswordActivity host = Robolectric.buildActivity(FindPasswordActivity.class, new Intent()).setup().get();
        List<Object> heard = new ArrayList<>();
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                heard.add(date);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        dialog.show(host.getSupportFragmentManager(), "date");
        // Idling the main looper lets the show transaction finish, so getDialog() has views to
        // search.
        shadowOf(Looper.getMainLooper()).idle();

        ((DatePicker) dialog.getDialog().findViewById(R.id.dialog_dashboard_date_datePicker)).updateDate(2026, 0, 31);
        dialog.getDialog().findViewById(R.id.dialog_dashboard_date_accept).performClick();
        dialog.getDialog().findViewById(R.id.dialog_dashboard_date_cancel).performClick();
        Calendar picked = Calendar.getInstance();
        picked.setTime((Date) heard.get(0));
        assertEquals(Arrays.asList(2026, 0, 31), Arrays.asList(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)));
        // Cancel is clicked after accept, so its marker must be the second entry.
        assertEquals("cancel", heard.get(1));
    }
}
