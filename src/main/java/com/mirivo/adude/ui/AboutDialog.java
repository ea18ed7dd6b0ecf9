/*
 * Shows an about dialog filled with hard-coded version strings, a build date formatted from a
 * fixed timestamp, and the device name and serial read from MainActivity's static fields.
 */
package com.mirivo.adude.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mirivo.adude.databinding.AboutDialogBinding;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
    }

    public AboutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AboutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private AboutDialogBinding binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binder = AboutDialogBinding.inflate(getLayoutInflater());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Formatted as day-month-year, with two leading spaces that separate it from the version
        // prefix it is appended to.
        String buildDate = "  " + simpleDateFormat.format(new Date(1718867674004L));

        binder.buildInfo.setText("12.2 " + buildDate);
        binder.tvMirivoFiscalPrinterSDK.setText("4.0.0.2 RO");
        // Read once when the dialog is created, so it shows whatever device values MainActivity
        // holds at that moment.
        binder.textView.setText(MainActivity.mDevName + "  " + MainActivity.mDevSerial);
        setContentView(binder.getRoot());
    }
}
