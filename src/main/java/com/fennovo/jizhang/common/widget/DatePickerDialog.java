/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding a DatePicker, a title, a
 * cancel button and an accept button. onCreateDialog builds the window from a layout and applies
 * the stored title, preselected date, date range and hide flags to the picker. Both buttons are
 * routed to onClick, which logs analytics events and then reports the result to the
 * DateSelectListener. The listener field is read at click time, so it can be set before or after
 * the dialog is built.
 */
package com.fennovo.jizhang.common.widget;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.analytics.EventLogger;
import com.fennovo.jizhang.common.util.SdkVersion;

import java.util.Calendar;
import java.util.Date;

/**
 * date picker dialog
 */
public class DatePickerDialog extends DialogFragment implements View.OnClickListener{

    private String title;
    private DateSelectListener listener;
    private TextView titleView;
    private TextView cancelButton;
    private TextView acceptButton;

    private Date minDate;
    private Date maxDate;
    private Date selectedDate;
    private DatePicker datePicker;

    /**
     * onCreateDialog checks hideMonth first, so it takes precedence over hideDay.
     */
    private boolean hideDay = false;
    private boolean hideMonth = false;
    /**
     * When true, every button click logs two analytics events, before the listener is even
     * checked.
     */
    private boolean trackingEnabled = true;




    @Override
    public void onClick(View view) {
        if (trackingEnabled) {
            EventLogger.logEvent(EventLogger.EVENT_DATE_DIALOG_CLICK, getContext());

            EventLogger.logEvent(EventLogger.EVENT_DATE_PICKER_CLICK, getContext());
        }
        int clickedId = view.getId();
        // Without a listener a click does nothing beyond the logging, and onClick itself never
        // dismisses the dialog.
        if(listener == null){
            return;
        }
        if(clickedId == R.id.dialog_dashboard_date_cancel){
            listener.onCancel();
            return;
        }

        if(clickedId == R.id.dialog_dashboard_date_accept){
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            // Calendar.getInstance starts at the current moment and set(year, month, day) changes
            // only those three fields, so the returned Date carries the current time of day.
            // DatePicker months are zero-based like Calendar's, so no shift is needed.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year,month,day);
            listener.onDateSelected(calendar.getTime());
        }

    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener{

        void onDateSelected(Date date);

        void onCancel();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sk_widget_dialog_datepicker);
        // A touch outside closes the dialog through the platform, without passing through onClick
        // or the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        datePicker = dialog.findViewById(R.id.dialog_dashboard_date_datePicker);
        // hide the day/month spinners, whose position in the view tree depends on the SDK level
        if(hideMonth){
            int sdkInt = SdkVersion.getSdkInt();
            // A known spinner layout exists only below HONEYCOMB and above ICE_CREAM_SANDWICH, and
            // levels in between change nothing. hideMonth hides children 2 and 1 of the spinner
            // row, which leaves only child 0.
            if(sdkInt < Build.VERSION_CODES.HONEYCOMB) {
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            }else if(sdkInt > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            }
        }else if(hideDay) {
            int sdkInt = SdkVersion.getSdkInt();
            // hideDay hides only child 2 of the same row.
            if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            } else if (sdkInt > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            }
        }



        titleView = dialog.findViewById(R.id.dialog_date_title);
        cancelButton = dialog.findViewById(R.id.dialog_dashboard_date_cancel);
        acceptButton = dialog.findViewById(R.id.dialog_dashboard_date_accept);

        if(title!= null){
            titleView.setText(title);
        }

        if(selectedDate!=null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            // Blocking descendant focus keeps the spinners' text fields from taking focus and
            // raising the keyboard.
            datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            // Calendar.DATE is the day of the month, matching updateDate's third argument.
            datePicker.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
        }

        // The bounds are set after the preselected date, so the picker can clamp a preselected
        // date that lies outside them.
        if(minDate!=null){
            datePicker.setMinDate(minDate.getTime());
        }

        if(maxDate!=null){
            datePicker.setMaxDate(maxDate.getTime());
        }

        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        return dialog;
    }
}
