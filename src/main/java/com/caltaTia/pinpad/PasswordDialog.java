/*
 * Asks for the internal password in an alert dialog prefilled from the static
 * PinpadActivity.mInternalPassword. On DONE it dismisses the dialog, stores the trimmed entry back
 * into that static and sends it as transaction 35 with the internal password type, with results
 * going to the receiver the caller passed in. The soft keyboard is forced open as the dialog is
 * built and hidden after DONE.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordDialog {
    public void show(Context ctx, ResultReceiver myReceiver) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated without a parent because the dialog supplies the container.
        View textEntryView = inflater.inflate(R.layout.password_dialog, null);

        if (textEntryView != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);    // show keybord
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.internal_password);
        builder.setView(textEntryView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The views are looked up on the inflated layout after show; the listener captures them,
        // the dialog and the caller's receiver.
        TextInputLayout layPassInput = textEntryView.findViewById(R.id.lay_pass_Input);
        TextInputEditText edPassword = textEntryView.findViewById(R.id.ed_password);
        edPassword.setText(PinpadActivity.mInternalPassword);
        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    return false;
                else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    layPassInput.setHint(ctx.getString(R.string.password));
                    alertDialog.dismiss();
                    // The entry is trimmed before storing, so leading or trailing spaces never
                    // reach the check and the next dialog is prefilled with the trimmed value.
                    PinpadActivity.mInternalPassword = edPassword.getText().toString().trim();
                    startTransactionCHECK_INTERNAL_PASSWORD(ctx, PinpadActivity.mInternalPassword, myReceiver);

                    if (textEntryView != null) {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);    // hide keybord
                    }
                } else
                    return true;
                return false;
            }
        });
    }
      /**
       * Builds the check request from the password and the internal password type; builder or
       * service failures are printed and shown as a toast with the exception message.
       */
      private void startTransactionCHECK_INTERNAL_PASSWORD(Context c, String password, ResultReceiver myReceiver) {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(35)
                    .setPasswordType(CaltaTiaTransaction.PasswordType.InternalPassword)
                    .setPassword(password)
                    .build();
            transaction.startService(c, myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
