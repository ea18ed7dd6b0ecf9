/*
 * Shows a list of key-management actions and starts the selected one on a long press, while a
 * short tap only shows a snackbar hint. Each list position maps by index to a case in
 * longClickButton, so the string array and the switch must stay in the same order. Load, update
 * and decommission requests go out as transaction 33 with an operation type, and the two key
 * listings as transaction 31 or 30, each with a TransactionResultReceiver told which kind of
 * operation it serves.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.snackbar.Snackbar;

public class LoadKeysMenuFrag extends Fragment {

    /**
     * Captured in onCreateView and reused by onViewCreated and every start method, so all of them
     * rely on the fragment having been attached when the view was made.
     */
    private Context ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_menu, container, false);
        ((TextView) view.findViewById(R.id.tv_mnu_title)).setText(R.string.mnu_load_keys);
        ctx = getContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView menu = view.findViewById(R.id.lsMenuItems);
        // Index order here is the contract with longClickButton: positions 0 to 5 are the local
        // and remote pairs of init, update and decommission, and 6 and 7 are the two key listings.
        String[] menuItems = new String[]{ctx.getString(R.string.init)
                , ctx.getString(R.string.init_remote)
                , ctx.getString(R.string.update_keys)
                , ctx.getString(R.string.update_keys_remote)
                , ctx.getString(R.string.decommission)
                , ctx.getString(R.string.decommission_remote)
                , ctx.getString(R.string.mnu_show_sym_keys)
                , ctx.getString(R.string.mnu_show_pub_keys)
        };
        // Uses the platform spinner dropdown row layout for each list row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, menuItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        menu.setAdapter(adapter);
        menu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                longClickButton(position);
                // Returning true consumes the long press so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap gives only a hint; the snackbar action has no listener.
                Snackbar.make(getView(), ctx.getString(R.string.long_click_tips), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Positions outside 0 to 7 do nothing; each case catches and prints any exception, although
     * the start methods already catch their own.
     */
    private void longClickButton(int position) {
        switch (position) {
            case 0:
                try {    //"Init keys"
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.INIT_KEYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {    //"Init keys Remote"
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.INIT_KEYS_REMOTE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {    // "Update Keys"
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.UPDATE_KEYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {    // "Update Keys Remote"
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.UPDATE_KEYS_REMOTE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {    // "Decommission Keys"
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.DECOMMISSION_KEYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {    //"Decommission Keys Remote"
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.DECOMMISSION_KEYS_REMOTE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {    // "Show sym keys"
                    startGetKeys(31);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {    // "Show pub keys"
                    startGetKeys(30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType loadKeysOperation) {
        try {
            // Default kept for any operation type that the switch below does not list.
            TransactionResultReceiver.OperationType operationType = TransactionResultReceiver.OperationType.No_receipt;
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(33)
                    .setKeysOperationType(loadKeysOperation)
                    .build();
            // Local operations are paired with Load_keys result handling and their remote variants
            // with No_receipt; the chosen value is passed to the receiver.
            switch (loadKeysOperation) {
                case INIT_KEYS:
                case UPDATE_KEYS:
                case DECOMMISSION_KEYS:
                    operationType = TransactionResultReceiver.OperationType.Load_keys;
                    break;
                case INIT_KEYS_REMOTE:
                case UPDATE_KEYS_REMOTE:
                case DECOMMISSION_KEYS_REMOTE:
                    operationType = TransactionResultReceiver.OperationType.No_receipt;
                    break;
            }
            ResultReceiver myReceiver = new TransactionResultReceiver(ctx, operationType, new Handler());
            transaction.startService(ctx, myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * keysType is used as the transaction code itself: 31 from the symmetric-keys item and 30 from
     * the public-keys item, both with Read_keys result handling.
     */
    private void startGetKeys(int keysType) {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(keysType)
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.Read_keys, new Handler());
            transaction.startService(ctx, myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
