/*
 * Shows the state of the current receipt, lets the user close or cancel it, and stores two switch
 * flags. Each device step runs as a FiscalRunnable through MainActivity.myTask, replaces
 * fFiscalTransaction with a fresh FiscalTransaction read, and posts updateGUI on the UI thread.
 * Closing an open receipt that still has an unpaid amount asks first: accepting calls saleTotal
 * with cash before closing, declining cancels the receipt. The switches persist their state in
 * MainActivity.app_preferences and in public static flags.
 */
package com.mirivo.adude.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.FiscalSale;
import com.mirivo.adude.cmd.FiscalTransaction;
import com.mirivo.adude.cmd.NonFiscalReceipt;
import com.mirivo.adude.cmd.SaleReceipt;
import com.mirivo.adude.databinding.PageCloseReceiptFragBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.Locale;

public class PageSaleSettingsFragment extends Fragment {


    /**
     * Latest snapshot of the receipt state; null until the page has been shown or an action has
     * run, which the close button checks before using it.
     */
    private FiscalTransaction fFiscalTransaction;

    private PageCloseReceiptFragBinding binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = PageCloseReceiptFragBinding.inflate(inflater,container,false);
        // The switches are set from the static flags before the listeners are attached in
        // onViewCreated, so restoring them does not write the preferences again.
        binder.swAddToSaleSet.setChecked(fAddToSaleFlg);
        binder.swSTLSet.setChecked(fSTL_PrintFlg);
        setSwitchLabel_AddToSale(fAddToSaleFlg);
        setSwitchLabel_STL(fSTL_PrintFlg);
        return binder.getRoot();
    }

    /**
     * Touches views, so it must run on the UI thread; every caller posts it there after reading a
     * new transaction.
     */
    private void updateGUI(FiscalTransaction trans){
        String status;
        if (trans.isOpen()) {
            status = "Receipt is open";
        } else {
            status = "Receipt is closed";
        }
        binder.tvMessage.setText(status);
        binder.tvRecNumber.setText(trans.getNumberAsString());
        binder.tvItemCnt.setText(trans.getItemsAsString());
        binder.tvTotalAmount.setText(trans.getAmountAsString());
        binder.tvSumPayed.setText(trans.getPaidAsString());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the receipt state only when the page becomes visible while resumed.
        if (isResumed()) {
            if (isVisibleToUser) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        fFiscalTransaction = new FiscalTransaction(device);
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateGUI(fFiscalTransaction);
                            }
                        });
                    }
                });
            }
        }
    }



    public void onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v,savedInstanceState);

        binder.swAddToSaleSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                setSwitchLabel_AddToSale(isChecked);
                SharedPreferences.Editor editor =  MainActivity.app_preferences.edit();
                // commit writes synchronously; the static flag is updated too, so readers of
                // fAddToSaleFlg see the new value without reading preferences.
                editor.putBoolean(ADD_TO_SALE_BTN, isChecked);
                editor.commit();
                fAddToSaleFlg = isChecked;
            }
        });

        binder.swSTLSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                setSwitchLabel_STL(isChecked);
                SharedPreferences.Editor editor =  MainActivity.app_preferences.edit();
                editor.putBoolean(STL_BTN, isChecked);
                editor.commit();
                fSTL_PrintFlg = isChecked;
            }
        });

        binder.btnCloseRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases: an open receipt with an unpaid amount asks the user, an open
                // receipt with nothing unpaid is closed, and otherwise (no snapshot yet or no open
                // receipt) any open non-fiscal receipt is closed and the state reread.
                if (fFiscalTransaction != null && fFiscalTransaction.isOpen()) {
                    if (fFiscalTransaction.getNotPaid() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Cannot close receipt.");
                        // Locale.US keeps a dot as the decimal separator; an unpaid 3.5 shows as
                        // "3.50".
                        builder.setMessage(String.format(Locale.US, "There are unpaid item(s)…\n\rDo you want to pay: "+"%2.2f"+" and close?", fFiscalTransaction.getNotPaid()));
                        builder.setPositiveButton(
                                "Yes-Payment",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        tryToPayAll();
                                    }
                                });
                        builder.setNegativeButton(
                                "No-Cancel",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        tryToCancel();
                                    }
                                });
                        builder.show();
                    } else {
                        closeFiscalDocument();
                    }
                } else {
                    MainActivity.myTask.runTask(new FiscalRunnable() {
                        @Override
                        public void run(FiscalDevice device) throws FiscalException, IOException {
                            NonFiscalReceipt r = new NonFiscalReceipt(device);
                            if (r.isOpen()) {
                                // Closes a non-fiscal receipt only if one is open, passing
                                // MainActivity.fLinesToFeed, before the state is reread.
                                r.closeNonFiscalReceipt(false, MainActivity.fLinesToFeed);
                            }
                            fFiscalTransaction = new FiscalTransaction(device);
                            MainActivity.myTask.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateGUI(fFiscalTransaction);
                                }
                            });
                        }
                    });
                }
            }
        });

        binder.btnCancelRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryToCancel();
            }
        });
    }

    private void tryToCancel() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                // Cancels through SaleReceipt and rereads the state so the page shows the result.
                SaleReceipt fSale = new SaleReceipt(device);
                fSale.cancel();
                fFiscalTransaction = new FiscalTransaction(device);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateGUI(fFiscalTransaction);
                    }
                });
            }
        });
    }



    /**
     * Uses two device tasks: the first calls saleTotal with CASH and an empty string, then
     * closeFiscalDocument is posted to the UI thread and starts a second task that closes the
     * receipt.
     */
    private void tryToPayAll() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                FiscalSale fSale = new FiscalSale(device);
                fSale.saleTotal(FiscalSale.PaymentType.CASH, "");
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeFiscalDocument();
                    }
                });
            }
        });
    }

    /**
     * Closes the sale receipt with MainActivity.fLinesToFeed, rereads the state, and shows the
     * toast only after the display is updated.
     */
    private void closeFiscalDocument() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws IOException, FiscalException {
                SaleReceipt fSale = new SaleReceipt(device);
                fSale.close(MainActivity.fLinesToFeed);
                fFiscalTransaction = new FiscalTransaction(device);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateGUI(fFiscalTransaction);
                        postToast("Done..");
                    }
                });
            }
        });
    }

    /**
     * Label text follows the switch state; called at creation and from the listener so label and
     * switch stay in step.
     */
    private void setSwitchLabel_STL(boolean isChecked){
        if(isChecked) binder.swSTLSet.setText("When push button SUBTOTAL:\nAdd items to sale and print SUBTOTAL");
        else binder.swSTLSet.setText("When push button SUBTOTAL:\nPrint SUBTOTAL only");
    }

    private void setSwitchLabel_AddToSale(boolean isChecked){
        if(isChecked) binder.swAddToSaleSet.setText("When push button ADD TO SALE:\nSale immediately");
        else binder.swAddToSaleSet.setText("When push button ADD TO SALE:\nAdd to sale list");}

    /**
     * Posts a long toast through the hosting activity, so it may be called from a device task as
     * well as from the UI thread.
     */
    private void postToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Static, so the choices outlive this fragment's view; read in onCreateView to set the
     * switches and written by their listeners alongside the preferences.
     */
    public static boolean fAddToSaleFlg;
    public static boolean fSTL_PrintFlg;

    /**
     * Preference keys under which the two switch states are stored.
     */
    public static final String ADD_TO_SALE_BTN = "ADD_TO_SALE_BTN";
    public static final String STL_BTN = "STL_BTN";
}
