/*
 * Makes a TextView pick a time through a 24-hour TimePickerDialog instead of typing: a tap opens
 * the dialog and the chosen time is written back as hours, minutes and "00" seconds. The separator
 * is a static field, shared by every SetTime instance.
 */
package com.mirivo.adude.tools;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class SetTime implements View.OnClickListener, TimePickerDialog.OnTimeSetListener  {


    private static String timeSeparator = ":";

    private Context mContext;

	public SetTime(Context context, TextView editText, String tim_separator) {
		this(context, editText);
		// timeSeparator is static, so this changes the separator for every SetTime, including
		// instances created earlier.
		timeSeparator = tim_separator;
	}

	public String getTimeSeparator() {
		return timeSeparator;
	}

	private TextView editText;
	private Calendar myCalendar;
	
	public SetTime(Context context, TextView editText) {
		this.editText = editText;
		this.editText.setOnClickListener(this);
		// Not focusable, so the text can only be changed through the picker.
		this.editText.setFocusable(false);
		this.myCalendar = Calendar.getInstance();
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		// myCalendar is read at construction and never updated, so the dialog always opens at that
		// time, not at the last one picked.
		int hour = this.myCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = this.myCalendar.get(Calendar.MINUTE);
		new TimePickerDialog(mContext, this, hour, minute, true).show();
	}


	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String sh, sm, ss;
		sh = padLeft(String.valueOf(hourOfDay));
		sm = padLeft(String.valueOf(minute));
		ss = "00";
		editText.setText(sh + timeSeparator + sm + timeSeparator + ss);
	}

	// Pads a one- or two-character value with leading zeros to two characters.
	private static String padLeft(String string) {
		String pre="00";
		// Cuts the pad to what is missing. For "7", "00".substring(1) is "0", which gives "07";
		// for "12", the pad is empty.
		String st = pre.substring(string.length());
		st = st + string;
		return st;
	}

}
