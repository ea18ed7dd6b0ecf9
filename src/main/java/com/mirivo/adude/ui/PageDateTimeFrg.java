/*
 * Shows and sets the date and time, in dd-MM-yy and HH:mm:ss text fields. The fields are filled
 * from the Android clock when the view is created, when its button is pressed, and when the page
 * becomes visible while resumed. One button reads the device's date and time into two fields
 * through cmdConfig.DateTime, then copies them to the text fields on the UI thread. Another button
 * joins the two fields, checks them strictly against "dd-MM-yy HH:mm:ss", and only then sends them
 * to the device with setDateTime.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageDateTimeBinding;
import com.mirivo.adude.tools.SetTime;
import com.mirivo.adude.tools.TextInputDatePicker;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PageDateTimeFrg extends Fragment {

	/**
	 * Last values read from the device; they are written inside the device task and read by the UI
	 * runnable that task posts afterwards.
	 */
	private String currentDeviceDate;
	private String currentDeviceTime;
    private PageDateTimeBinding binder;


    /**
     * Empty public no-argument constructor, which the framework needs to recreate a Fragment.
     */
    public PageDateTimeFrg() {
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binder = PageDateTimeBinding.inflate(inflater,container,false);

        // Fills both fields from the Android clock before the view is returned.
        showAndroidDT();

        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The helper objects get the edit fields and are not kept in any field here.
        new TextInputDatePicker(getContext(), binder.edDate);

        new SetTime(getContext(), binder.edTime);

        binder.btnReadDateTimeAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAndroidDT();
            }
        });

        binder.btnReadDateTimeFiscalDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        // Read errors are toasted and swallowed, and the fields are left as they
                        // were.
                        try {


                            // A separate DateTime object is made for the date and for the time, so
                            // these are two distinct device reads.
                            currentDeviceDate = new cmdConfig.DateTime(device)
                                    .getDate();


                            currentDeviceTime = new cmdConfig.DateTime(device)
                                    .getTime();

                        } catch (Exception ex) {
                            // postToast switches to the activity's UI thread, because this catch
                            // runs inside the device task.
                            postToast(ex.getMessage());
                            ex.printStackTrace();
                            return;
                        }


                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                binder.edDate.setText(currentDeviceDate);
                                binder.edTime.setText(currentDeviceTime);
                            }
                        });
                    }
                });

            }
        });

        binder.btnSetDateTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainActivity.myTask.runTask(new FiscalRunnable() {

                    public void run(FiscalDevice device) throws Exception {

                        // The two fields are joined with one space, giving text such as "05-03-24
                        // 14:07:09".
                        String tt = binder.edDate.getText().toString() + " "
                                + binder.edTime.getText().toString();

                        // Validates the entered date and time before sending them to the device
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                        // A ParseException aborts before anything is sent. Parsing is strict and must
                        // consume the whole text, so this checks the layout and the range of each field.
                        format.setLenient(false);
                        // With leniency off, "31-02-24 10:00:00" gives null, and "05-03-24
                        // 14:07:09x" parses but stops at index 17 of 18, so both are rejected.
                        ParsePosition pos = new ParsePosition(0);
                        if (format.parse(tt, pos) == null || pos.getIndex() != tt.length()) {
                            // The error offset is the parser's error index when it set one,
                            // otherwise the index where parsing stopped.
                            throw new ParseException("Unparseable date: \"" + tt + "\"", pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
                        }

                        // The exact text the user typed is sent, not a value rebuilt from the
                        // parsed Date.
                        new cmdConfig.DateTime(device).setDateTime(tt);

                        final boolean res = true;

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                if (res) {
                                    // view is the onViewCreated parameter captured by the click
                                    // handler.
                                    MainActivity.sb(view, R.string.data_time_is_set);
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Refreshes from the Android clock only while resumed, so a hint that arrives before the view
     * exists does not touch binder.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isResumed()) {
            if (isVisibleToUser) {
                showAndroidDT();
            }
        }
    }

    private void showAndroidDT() {

        try {
            // Uses the default locale and time zone, in the same layouts that the set-time check
            // expects.
            String date = new SimpleDateFormat("dd-MM-yy").format(new Date());
            binder.edDate.setText(date);

            String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
            binder.edTime.setText(time);

        } catch (Exception ex) {
            postToast(ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Posts to the activity's UI thread, so it can be called from inside a device task.
     */
    private void postToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

}
