/*
 * Shows the terminal-summary menu as a six-item list and turns taps into pinpad service requests
 * through CaltaTiaTransaction. A short tap on the first two items asks for a report, the third
 * opens BatchInfoFragment, and the last three only show a hint to long-press. A long tap on the
 * fourth starts a status check, and a long tap on the fifth or sixth asks for the internal
 * password first. MyReceiver carries a ResultType through each request, so that when the status or
 * password check succeeds it starts the matching follow-up. The typed password is kept in the
 * static PinpadActivity.mInternalPassword, which the follow-up requests read, so it must be stored
 * before they run.
 */
package com.caltaTia.pinpad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class TerminalSumMenuFrag extends Fragment {
    /**
     * Set in onCreateView, which the fragment lifecycle runs before onViewCreated, so the
     * listeners and dialogs below can use it.
     */
    private Context ctx;

    /**
     * Tells MyReceiver which follow-up to start once a request reports success: clear_reversal and
     * delete_batch follow the password check, and check_status follows the status request.
     */
    public enum ResultType {clear_reversal, delete_batch, check_status}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View terminalMenu = inflater.inflate(R.layout.transaction_menu, container, false);
        ctx = getContext();
        return terminalMenu;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView mnuListView = view.findViewById(R.id.lsMenuItems);
        TextView tv_mnu_title = (view.findViewById(R.id.tv_mnu_title));
        tv_mnu_title.setText(getString(R.string.pop_mnu_terminal_sum).toUpperCase());
        // The order fixes the positions used by shortClickButton and longClickButton: 0 short
        // report, 1 detailed report, 2 batch info, 3 end of day, 4 clear batch, 5 clear reversal,
        // so adding or reordering items means changing both switches.
        String[] transList = new String[]{ctx.getString(R.string.short_report), ctx.getString(R.string.detailed_report), ctx.getString(R.string.batch_info), ctx.getString(R.string.end_of_day), ctx.getString(R.string.mnu_clear_batch).toUpperCase(), ctx.getString(R.string.mnu_clear_reversal).toUpperCase()};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, transList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mnuListView.setAdapter(adapter);
        mnuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                shortClickButton(position);
            }
        });

        mnuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                longClickButton(position);
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
    }

    /**
     * Handles the actions that need a deliberate long press; positions 0 to 2 do nothing here.
     */
    private void longClickButton(int position) {
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                // Declared outside the try so the catch can reach it; it stays null if building
                // the request throws first, and then there is no progress dialog to dismiss.
                MyReceiver statusReceiver = null;
                try {
                    CaltaTiaTransaction statusTransaction = new CaltaTiaTransaction.Builder(26).build();
                    // Creating MyReceiver shows its progress dialog at once, which is why the
                    // catch dismisses it when startService fails.
                    statusReceiver = new MyReceiver(ctx, ResultType.check_status, new Handler());
                    statusTransaction.startService(ctx, statusReceiver);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (statusReceiver != null) statusReceiver.mProgressDialog.dismiss();
                }
                break;
            case 4:
                try {
                    // The batch is deleted only after the password check reports success; see
                    // MyReceiver.onReceiveResult.
                    askForPassword(ctx, ResultType.delete_batch);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5:
                try {
                    askForPassword(ctx, ResultType.clear_reversal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Handles plain taps; items 3 to 5 are kept behind a long press and only show a tip here.
     */
    private void shortClickButton(int position) {
        CaltaTiaTransaction caltaTiaTransaction;
        // Built before the switch for every position, though only positions 0 and 1 pass it to a
        // service.
        TransactionResultReceiver receiver = new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.Reports, new Handler());
        try {
            caltaTiaTransaction = null;
            switch (position) {
                case 0:
                    // Both report items send the same request and tag list, and only this flag on
                    // the receiver tells short from detailed output.
                    receiver.setDetailedReport(false);
                    caltaTiaTransaction = new CaltaTiaTransaction.Builder(192).setTags(TransactionResultReceiver.requestedTags()).build();
                    break;
                case 1:
                    receiver.setDetailedReport(true);
                    caltaTiaTransaction = new CaltaTiaTransaction.Builder(192).setTags(TransactionResultReceiver.requestedTags()).build();
                    break;

                case 2:
                    getActivity().setTitle(ctx.getString(R.string.batch_info));
                    // Swaps BatchInfoFragment into the container and adds it to the back stack
                    // under the batch-info string, so Back returns to this menu; the bottom
                    // navigation is then hidden.
                    FragmentTransaction fnt2 = getActivity().getSupportFragmentManager().beginTransaction();
                    fnt2.replace(R.id.container, new BatchInfoFragment(), getString(R.string.batch_info));
                    fnt2.addToBackStack(getString(R.string.batch_info));
                    fnt2.commit();
                    ((BottomNavigationView) getActivity().findViewById(R.id.navigation)).setVisibility(View.GONE);
                    break;
                case 3:
                case 4:
                case 5:
                    String tips_message = ctx.getString(R.string.long_click_tips);
                    Snackbar.make(getView(), tips_message, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                    break;
            }
            // Stays null for positions 2 to 5 and for any position outside 0 to 5, so no service
            // is started for them.
            if (caltaTiaTransaction != null)
                caltaTiaTransaction.startService(getContext(), receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a dialog with a password field. When the user presses Done, it stores the trimmed text
     * in PinpadActivity.mInternalPassword and sends a password check whose MyReceiver carries
     * resultType, so the chosen operation runs only after that check succeeds.
     */
    public void askForPassword(Context ctx, final ResultType resultType) {
        View textEntryView = LayoutInflater.from(ctx).inflate(R.layout.password_dialog, null);
        if (textEntryView != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open so the user can type at once; it is toggled again
            // after Done.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle(R.string.internal_password);
        alert.setView(textEntryView);

        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        final TextInputLayout layPassInput = textEntryView.findViewById(R.id.lay_pass_Input);
        TextInputEditText edPassword = textEntryView.findViewById(R.id.ed_password);
        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for Next and Done leaves the editor's default action to run; any
                // other action id returns true and is consumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) return false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    layPassInput.setHint(ctx.getString(R.string.password));
                    alertDialog.dismiss();
                    // Stored before the request starts because the follow-up requests in
                    // MyReceiver read this static field, not the dialog.
                    PinpadActivity.mInternalPassword = edPassword.getText().toString().trim();
                    // The new MyReceiver shows its own progress dialog while the check runs.
                    startTransactionCHECK_INTERNAL_PASSWORD(ctx, PinpadActivity.mInternalPassword, new MyReceiver(ctx, resultType, new Handler()));
                    if (textEntryView != null) {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Receives the results of the status request and the password check on the given Handler. It
     * keeps a progress dialog open while they run, shows failures in a dialog and, on success,
     * starts the follow-up chosen by resultType.
     */
    private static class MyReceiver extends ResultReceiver {
        private final Context ctx;
        private ProgressDialog mProgressDialog;
        private final ResultType resultType;

        public MyReceiver(Context ctx, ResultType TransactionType, Handler handler) {
            super(handler);
            this.ctx = ctx;
            // Shown as soon as the receiver is built, so every caller must dismiss it if starting
            // the service fails.
            this.mProgressDialog = ProgressDialog.show(ctx, "", "", true);
            this.resultType = TransactionType;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Code 0 shows an authorization message and blocks cancelling, 1 carries the final
            // result, 4 updates the title and 2 reports a failure; other codes are ignored.
            switch (resultCode) {
                case 0:
                    mProgressDialog.setMessage(ctx.getString(R.string.authorization));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    break;
                case 1:
                    mProgressDialog.dismiss();
                    int transaction_result = resultData.getInt("transaction_result");
                    String msg;
                    int transaction_error_code;
                    // transaction_result 0 counts as success and starts the follow-up; 1 builds a
                    // declined message and any other value an error message, each with the pinpad
                    // error text and any host-code text.
                    if (transaction_result == 0) {
                        byte[] transactionData = (byte[]) resultData.get("transaction_data");
                        switch (resultType) {
                            case clear_reversal:
                                startTransactionCLEAR_REVERSAL(ctx);
                                break;
                            case delete_batch:
                                startTransactionDELETE_BATCH(ctx);
                                break;
                            case check_status:
                                // Only the first byte of the returned data is checked: with 'C' a
                                // connection test starts and then end of day, and with any other
                                // first byte only end of day starts.
                                if (transactionData[0] == 'C') startTransactionTestConn(ctx);
                                startEOD();
                                break;
                        }
                    } else if (transaction_result == 1) {
                        transaction_error_code = resultData.getInt("transaction_error_code");
                        msg = ctx.getString(R.string.transaction_declined) + "\n\n";
                        msg += Translate.getPinpadError(ctx, transaction_error_code) + "\n";
                        msg += checkHostCode(resultData);

                        showResultDialog(ctx.getString(R.string.title_transaction_complete), msg);
                    } else {
                        transaction_error_code = resultData.getInt("transaction_error_code");
                        msg = ctx.getString(R.string.transaction_error) + "\n\n";
                        msg += Translate.getPinpadError(ctx, transaction_error_code) + "\n";
                        msg += checkHostCode(resultData);
                        showResultDialog(ctx.getString(R.string.title_transaction_complete), msg);
                    }
                    break;
                case 4:
                    mProgressDialog.setTitle(resultData.getString("emv2_ui_message_id"));
                    break;
                case 2:
                    mProgressDialog.dismiss();
                    int errorCode = resultData.getInt("error_code");
                    // Example: error_code 4 with pinpad_error_code 7 gives the pinpad-error string
                    // followed by 7, then two newlines and error_message; codes other than 2, 3
                    // and 4 give the general-error string.
                    if (errorCode == 2) msg = ctx.getString(R.string.invalid_data);
                    else if (errorCode == 3) msg = ctx.getString(R.string.communication_error);
                    else if (errorCode == 4) {
                        int pinpadErrorCode = resultData.getInt("pinpad_error_code");
                        msg = ctx.getString(R.string.pinpad_error) + pinpadErrorCode;
                    } else msg = ctx.getString(R.string.general_error);
                    msg += "\n\n" + resultData.getString("error_message");
                    showResultDialog(ctx.getString(R.string.transaction_error), msg);

                    break;
                default:
                    break;
            }
        }

        /**
         * Requests end of day with the shared tag list and a non-detailed report receiver; it is
         * reached only from a successful check_status result.
         */
        private void startEOD() {
            TransactionResultReceiver receiver = new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.End_of_day, new Handler());
            receiver.setDetailedReport(false);
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(10).setTags(TransactionResultReceiver.requestedTags()).build();
            transaction.startService(ctx, receiver);
        }

        private void startTransactionTestConn(Context ctx) {
            try {
                // Sends whatever password was last stored in PinpadActivity.mInternalPassword,
                // because the status path does not ask for one itself; a failure to start is shown
                // as a toast.
                new CaltaTiaTransaction.Builder(14).setPassword(PinpadActivity.mInternalPassword).build().startService(ctx, new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.Test_Connection, new Handler()));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Shows msg in a cancelable dialog whose OK button cancels it.
         */
        private void showResultDialog(String title, String msg) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setCancelable(true);
            builder.setPositiveButton(ctx.getText(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
            // The message view is looked up only after show(), once the dialog content exists, and
            // is then set to 11sp monospace.
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 11.0);
            textView.setTypeface(Typeface.MONOSPACE);
        }

        /**
         * Returns the translated host error when the bundle has transaction_host_code, or an empty
         * string so the caller can append the result either way.
         */
        private String checkHostCode(Bundle resultData) {
            if (resultData.containsKey("transaction_host_code")) {
                int transaction_host_code = (Integer) resultData.get("transaction_host_code");
                return Translate.getHostError(ctx, transaction_host_code);
            }
            return "";
        }

        private void startTransactionCLEAR_REVERSAL(Context ctx) {
            try {
                // Uses the stored internal password, and the result goes to a No_receipt receiver;
                // a failure to start is shown as a toast.
                new CaltaTiaTransaction.Builder(12).setPassword(PinpadActivity.mInternalPassword).build().startService(ctx, new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.No_receipt, new Handler()));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        private void startTransactionDELETE_BATCH(Context ctx) {
            try {
                // Same pattern as clearing the reversal: stored password, No_receipt receiver, and
                // a toast if starting fails.
                new CaltaTiaTransaction.Builder(11).setPassword(PinpadActivity.mInternalPassword).build().startService(ctx, new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.No_receipt, new Handler()));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the password check with the internal password type; resultReceiver gets the outcome
     * and, when it is a MyReceiver, starts the operation waiting on it.
     */
    private void startTransactionCHECK_INTERNAL_PASSWORD(Context ctx, String internalPassword, ResultReceiver resultReceiver) {
        try {
            new CaltaTiaTransaction.Builder(35).setPasswordType(CaltaTiaTransaction.PasswordType.InternalPassword).setPassword(internalPassword).build().startService(ctx, resultReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A MyReceiver already shows a progress dialog from its constructor, so it is
            // dismissed here or it would stay on screen.
            if (resultReceiver instanceof MyReceiver) ((MyReceiver) resultReceiver).mProgressDialog.dismiss();
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
