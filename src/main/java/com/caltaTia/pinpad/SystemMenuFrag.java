/*
 * Shows a list of six system menu entries and runs the action picked by its position. Two entries
 * are gated by PasswordDialog: they pass it a MyReceiver tagged with a ResultType, and on a
 * successful result that receiver either asks to confirm clearing the configuration or opens
 * CommEditFragment. The other entries either open LoadKeysMenuFrag through showFragment or start a
 * CaltaTiaTransaction with a numeric builder code, whose outcome goes to a
 * TransactionResultReceiver. Within MyReceiver, the progress dialog is created on result code 0
 * and used on codes 1, 2 and 4, so a 0 must arrive first.
 */
package com.caltaTia.pinpad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SystemMenuFrag extends Fragment {
    /**
     * Set in onCreateView, which the fragment lifecycle runs before onViewCreated, so the menu
     * strings and the click handlers can use it.
     */
    private Context ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_menu, container, false);
        ctx = getContext();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView menuList = view.findViewById(R.id.lsMenuItems);
        TextView tv_mnu_title = view.findViewById(R.id.tv_mnu_title);
        tv_mnu_title.setText(getString(R.string.pop_mnu_system).toUpperCase());

        // The order of this array fixes the positions that longClickButton switches on, so adding
        // or reordering entries means updating the cases there too.
        String[] menuItems = {
                ctx.getString(R.string.mnu_edit_comm_settings),
                ctx.getString(R.string.mnu_load_keys),
                ctx.getString(R.string.mnu_system_info),
                ctx.getString(R.string.mnu_clear_config),
                ctx.getString(R.string.tms_upadte),
                ctx.getString(R.string.test_connection)
        };

        // The dropdown item layout also serves as the row layout of this plain ListView, so the
        // drop-down resource set below has no visible effect here.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, menuItems);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the list
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Despite the method name, this runs on an ordinary tap, passing the zero-based
                // row index.
                longClickButton(position);
            }
        });
    }

    /**
     * Handles positions 0 to 5; any other index falls through and does nothing. Exceptions are
     * only printed, so a failing start gives the user no feedback from this method.
     */
    private void longClickButton(int i) {
        try {
            switch (i) {
                case 0:
                    PasswordDialog enterPass = new PasswordDialog();
                    // The result of the password check goes to this receiver, and its ResultType
                    // decides what happens when the check succeeds.
                    enterPass.show(ctx, new MyReceiver(ctx, ResultType.ask_pass_for_edit_comm, new Handler()));
                    break;
                case 1:
                        showFragment(new LoadKeysMenuFrag(), "LOAD KEYS");
                    break;
                case 2:
                    startTransactionGET_MENU_INFO();
                    break;
                case 3:
                    PasswordDialog clearConfig = new PasswordDialog();
                    clearConfig.show(ctx, new MyReceiver(ctx, ResultType.ask_pass_for_clr_config,new Handler()));
                    break;
                case 4:
                    // Transaction code 15 with a receiver that has no operation type, so
                    // TransactionResultReceiver handles it in its default way.
                    CaltaTiaTransaction uploadTransaction = new  CaltaTiaTransaction.Builder(15).build();
                    TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
                    uploadTransaction.startService(getContext(), receiver);
                    break;
                case 5:
                    // Code 14 asks for the tags listed by requestedTags, and the Test_Connection
                    // type tells the receiver how to report the outcome.
                    CaltaTiaTransaction downloadTransaction = new  CaltaTiaTransaction.Builder(14).setTags(TransactionResultReceiver.requestedTags()).build();
                    TransactionResultReceiver res = new TransactionResultReceiver(getContext(), TransactionResultReceiver.OperationType.Test_Connection, new Handler());
                    downloadTransaction.startService(getContext(), res);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Code 198 is reported through the Menu_info receiver type; unlike longClickButton, a failure
     * here also shows the exception message in a toast.
     */
    private void startTransactionGET_MENU_INFO() {
        try {
            CaltaTiaTransaction eftTransaction = new CaltaTiaTransaction.Builder(198).build();

            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), TransactionResultReceiver.OperationType.Menu_info, new Handler());
            eftTransaction.startService(this.getContext(), receiver);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the contents of R.id.container and adds the step to the back stack under the title,
     * so Back returns to this menu. It needs an attached activity, since getActivity() is used
     * without a null check.
     */
    public void showFragment(Fragment fr, String title) {
        Fragment loadKeys = fr;
        getActivity().setTitle(title);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(
                R.id.container,
                loadKeys,
                title);
        transaction.addToBackStack(title);
        transaction.commit();

        BottomNavigationView navigation = getActivity().findViewById(R.id.navigation);
        // The bottom navigation is hidden here, and nothing in this class shows it again.
        navigation.setVisibility(View.GONE);
    }

    /**
     * Tells MyReceiver which action to take once the password result succeeds.
     */
    enum ResultType {
        ask_pass_for_clr_config, ask_pass_for_edit_comm
    }

    private class MyReceiver extends ResultReceiver
    {
        private final Context ctx;
        private final ResultType resultType;

        /**
         * Created only when result code 0 arrives; codes 1, 2 and 4 use it without a null check.
         */
        private ProgressDialog mProgressDialog;

        public MyReceiver(Context context, ResultType resultType, Handler handler)
        {
            super(handler);
            ctx = context;
            this.resultType = resultType;
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            String message = "";

            // Code 0 marks the start, 1 a finished transaction, 2 a service error and 4 a UI
            // message update; other codes are ignored.
            if (resultCode == 0) {
                mProgressDialog = ProgressDialog.show(ctx, "", "", true);
                mProgressDialog.setMessage(ctx.getString(R.string.authorization));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } else if (resultCode == 1) {
                mProgressDialog.dismiss();

                int result = resultData.getInt("transaction_result");

                // Result 0 means the password was accepted, 1 means declined, and any other value
                // is an error. For example, result 1 builds the declined text, a blank line, the
                // pinpad error text and a newline, then the host error text if one is present.
                if (result == 0) {
                    switch (resultType) {
                        case ask_pass_for_clr_config:
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                            builder.setTitle(R.string.ask_for_clear_config);
                            builder.setMessage("");
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startTransactionCLEAR_CONFIG(ctx);
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                            break;
                        case ask_pass_for_edit_comm:
                            showFragment(new CommEditFragment(), "EDIT COMMUNICATION PARAM");
                            break;
                    }
                } else if (result == 1) {
                    int Pinpad_error_code = resultData.getInt("transaction_error_code");

                    message = ctx.getString(R.string.transaction_declined) + "\n\n";
                    message += Translate.getPinpadError(ctx, Pinpad_error_code) + "\n";
                    message += checkHostCode(resultData);

                    showResultDialog(ctx.getString(R.string.title_transaction_complete), message);
                } else {
                    int Pinpad_error_code = resultData.getInt("transaction_error_code");

                    message = ctx.getString(R.string.transaction_error) + "\n\n";
                    message += Translate.getPinpadError(ctx, Pinpad_error_code) + "\n";
                    message += checkHostCode(resultData);

                    showResultDialog(ctx.getString(R.string.title_transaction_complete), message);
                }
            } else if (resultCode == 2) {
                mProgressDialog.dismiss();

                int serviceErrorCode = resultData.getInt("error_code");
                String errorMessage;

                // Maps the service error code to text. For example, code 4 with pinpad_error_code
                // 17 gives the pinpad_error string followed directly by "17", then a blank line
                // and the error_message string.
                if (serviceErrorCode == 2)
                    errorMessage = ctx.getString(R.string.invalid_data);
                else if (serviceErrorCode == 3)
                    errorMessage = ctx.getString(R.string.communication_error);
                else if (serviceErrorCode == 4)
                    errorMessage = ctx.getString(R.string.pinpad_error) + resultData.getInt("pinpad_error_code");

                else errorMessage = ctx.getString(R.string.general_error);

                errorMessage += "\n\n";
                errorMessage += resultData.getString("error_message");

                showResultDialog(ctx.getString(R.string.transaction_error), errorMessage);

            } else if (resultCode == 4) {
                // The SDK's UI message goes into the dialog title, while the "authorization"
                // message set on code 0 stays in place.
                mProgressDialog.setTitle(resultData.getString("emv2_ui_message_id"));
            }
        }

        private void showResultDialog(String title, String message)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);

            builder.setPositiveButton(ctx.getText(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

            // The message TextView exists only after show(), so the smaller monospace styling has
            // to come after alert.show().
            TextView textView = alert.findViewById(android.R.id.message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setTypeface(Typeface.MONOSPACE);
        }

        /**
         * Returns an empty string when no host code is present, so the message then ends with the
         * pinpad error line.
         */
        private String checkHostCode(Bundle result) {
            String message ="";

            if (result.containsKey("transaction_host_code")) {
                int hostCode = (int) result.get("transaction_host_code");
                message = Translate.getHostError(ctx, hostCode);
            }

            return message;
        }

        /**
         * Reached only from the Yes button of the confirmation dialog. Code 34 is sent with
         * PinpadActivity's internal password, and its result goes to a No_receipt receiver.
         */
        private void startTransactionCLEAR_CONFIG(Context context) {
            try{
                CaltaTiaTransaction eftTransaction = new CaltaTiaTransaction.Builder(34)
                        .setPassword(PinpadActivity.mInternalPassword)
                        .build();

                TransactionResultReceiver eftTransactionReceiver = new TransactionResultReceiver(context, TransactionResultReceiver.OperationType.No_receipt, new Handler());
                eftTransaction.startService(context, eftTransactionReceiver);

            } catch(Exception ex){
                ex.printStackTrace();
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
