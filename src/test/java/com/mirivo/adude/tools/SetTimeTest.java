/*
 * Checks that SetTime makes a click on the field open a time picker. Confirming the dialog must
 * write the picked time into the field as hours, minutes and seconds, with the seconds set to
 * zero.
 */
package com.mirivo.adude.tools;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetTimeTest {

    @Test
    public void pickedTimeIsWrittenWithZeroSeconds() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.setTheme(com.mirivo.adude.R.style.AppTheme);
        TextView field = new TextView(context);
        new SetTime(context, field);

        field.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 has a one-digit hour and minute, so the expected text shows both padded with zeros:
        // 09:05:00.
        dialog.updateTime(9, 5);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

        assertEquals("09:05:00", field.getText().toString());
    }
}
