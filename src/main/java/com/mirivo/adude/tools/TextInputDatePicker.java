/*
 * Turns a TextView into a date field. A tap opens a DatePickerDialog preset to the date last
 * chosen, or today at first, and the chosen date is written back as dd-MM-yy text. The calendar is
 * kept between taps, so the dialog reopens on the previous choice.
 */
package com.mirivo.adude.tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TextInputDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private TextView editText;

    private Calendar myCalendar;

    private Context mContext;

    public TextInputDatePicker(Context context, TextView editText) {
        this.editText = editText;
        this.editText.setOnClickListener(this);
        // Not focusable, so a tap goes to onClick and text can only arrive through the picker.
        this.editText.setFocusable(false);

        myCalendar = Calendar.getInstance();
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        // DatePickerDialog and Calendar both count months from 0, so the values pass through
        // unchanged.
        new DatePickerDialog(mContext, this, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // This set call changes only the date fields and leaves the time of day from creation as
        // it was.
        myCalendar.set(year, month, dayOfMonth);
        // 5 March 2024 becomes "05-03-24".
        editText.setText(new SimpleDateFormat("dd-MM-yy", Locale.US).format(myCalendar.getTime()));
    }

}
