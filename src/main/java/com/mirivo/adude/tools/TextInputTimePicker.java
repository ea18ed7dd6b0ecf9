/*
 * Turns a TextView into a tap-to-open 24-hour time picker that writes the picked time back as
 * hours, minutes and a fixed "00" seconds field, joined by a separator.
 */
package com.mirivo.adude.tools;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TextInputTimePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Static, so the three-argument constructor changes the separator for every instance,
     * including ones created earlier.
     */
    private static String timeSeparator = ":";

    private TextView editText;

    /**
     * Read at construction and never updated, so the dialog always opens at the time this picker
     * was created.
     */
    private Calendar myCalendar;

    private Context mContext;

    public TextInputTimePicker(Context context, TextView editText, String separator) {
        this(context, editText);
        TextInputTimePicker.timeSeparator = separator;
    }

    public String getTimeSeparator() {
        return timeSeparator;
    }

    public TextInputTimePicker(Context context, TextView editText) {
        this.editText = editText;
        this.editText.setOnClickListener(this);
        // Not focusable, so a tap fires onClick instead of bringing up the keyboard.
        this.editText.setFocusable(false);

        myCalendar = Calendar.getInstance();
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        int hour = myCalendar.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = myCalendar.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(mContext, this, hour, minute, true);
        mTimePicker.show();
    }

    /**
     * Left-pads to two digits: "7" gives "0" + "7" = "07", and "12" gives "" + "12"; input longer
     * than two characters makes substring throw, which hour and minute values never reach.
     */
    private static String padLeft(String s) {
        return ZEROS_PADDING_VALUE.substring(s.length()) + s;
    }

    private final static String ZEROS_PADDING_VALUE = "00";

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
        String strHr = padLeft(String.valueOf(hours));
        String strMin = padLeft(String.valueOf(minutes));
        editText.setText(strHr + timeSeparator + strMin + timeSeparator + "00");
    }

}
