/*
 * Settings page for a card payment terminal, and the printer for its receipt. The checkbox,
 * switches and spinner write each choice to a static field and to MainActivity.app_preferences. A
 * payment result arrives either as the activity result of PinpadActivity or as a broadcast. Both
 * paths store the receipt text in PageSalesFragment.mLastPinpadReceipt and keep the authorization
 * ID, reference number and amount in static fields for a later void, but only the broadcast path
 * prints the receipt at once. Printing runs through MainActivity.myTask: inside an open sale
 * receipt if there is one, otherwise in a non-fiscal receipt of its own.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.NonFiscalReceipt;
import com.mirivo.adude.cmd.SaleReceipt;
import com.mirivo.adude.cmd.cmdReceipt;
import com.mirivo.adude.databinding.PagePinpadBinding;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.caltaTia.pinpad.PinpadActivity;
import com.caltaTia.pinpad.TransactionResultReceiver;

import java.io.IOException;
import java.util.Locale;

/**
 * The static fields are shared by every instance and outlive view recreation; onCreateView, the
 * activity result and setUserVisibleHint fill the page's inputs from them.
 */
public class PagePinpadFragment extends Fragment {
    public static final String USE_PINPAD = "USE_PINPAD";
    public static boolean fUsePinpadFlag = false;
    public static final String PRINT_PINPAD_REC_COPY="PRINT_PINPAD_REC_COPY";
    public static boolean fPrintPinpadRecCopy=false;
    public static final String PRINT_PINPAD_REC_HEADER="PRINT_PINPAD_REC_HEADER";
    public static boolean fPrintHeaderInNonFiscalRec=false;
    public static final String PRINT_PINPAD_REC_FOOTER="PRINT_PINPAD_REC_FOOTER";
    public static boolean fPrintFooterInNonFiscalRec=false;
    public static boolean fPrintPinpadRecInFiscal=false;
    public static final String PRINT_PINPAD_REC_IN_FISC_REC="PRINT_PINPAD_REC_IN_FISC_REC";
    /**
     * Amount in hundredths, as the payment result reports it; it is divided by 100 whenever it is
     * shown.
     */
    private static int mAmountToVoid = 0;
    private static String mAuthorizationID ="";
    private static String mReferenceNumber = "";
    /**
     * Only broadcasts carrying this action reach eventReceiver.
     */
    private final String eventName = "TRANSACTION_RESULT";
    private BroadcastReceiver eventReceiver;
    /**
     * Guards against registering eventReceiver twice, since onCreateView can run on each view
     * recreation while onDestroy runs once.
     */
    private boolean mReceiverRegistered = false;
    private PagePinpadBinding binder;

    //get the receipt from Pinpad when choose the transactions from list
    ActivityResultLauncher<Intent> mStartPinpad = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Any result code other than RESULT_OK, such as a cancelled payment screen, is ignored
            // and the stored values stay as they were.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if(data == null){
                    MainActivity.sb(getView(),"Error:There is no receipt on this transaction…");
                    return;
                }
                try {
                    String receipt = data.getStringExtra("EXTRA_RECEIPT");
                    // A missing receipt is stored as an empty string, which makes the Last receipt
                    // button skip printing.
                    PageSalesFragment.mLastPinpadReceipt = receipt != null ? receipt : "";
                    // Integer.MIN_VALUE marks a missing amount and is stored and shown as is, so
                    // -2147483648 displays as -21474836.48; a normal value of 1234 displays as
                    // 12.34.
                    int mAmountAuthorized=data.getIntExtra("EXTRA_AMOUNT_AUTHORIZED",Integer.MIN_VALUE);
                    setAuthorizationID(data.getStringExtra("EXTRA_AUTHORIZATION_ID"));
                    setReferenceNumber(data.getStringExtra("EXTRA_REFERENCE_NUMBER"));
                    setAmountToVoid(mAmountAuthorized);
                    binder.edAuthorizationID.setText(mAuthorizationID);
                    binder.edReferenceNum.setText(mReferenceNumber);
                    // Locale.US keeps a dot as the decimal separator, which is the form
                    // Double.valueOf in the void button parses.
                    binder.edAmountToVoid.setText(String.format(Locale.US, "%.2f",mAmountAuthorized/100.0));
                }
                catch (Exception e){
                    MainActivity.sb(getView(),e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    });
    /**
     * The receiver is built in the constructor so it already exists when registerEventReceiver
     * runs; it receives nothing until that call.
     */
    public PagePinpadFragment() {
        eventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Unlike the activity result path, a missing extra leaves this field null rather
                // than empty.
                PageSalesFragment.mLastPinpadReceipt = intent.getStringExtra("EXTRA_RECEIPT");
                int mAmountAuthorized=intent.getIntExtra("EXTRA_AMOUNT_AUTHORIZED",Integer.MIN_VALUE);
                setAuthorizationID(intent.getStringExtra("EXTRA_AUTHORIZATION_ID"));
                setReferenceNumber(intent.getStringExtra("EXTRA_REFERENCE_NUMBER"));
                // These setters change only the static fields, not the text boxes;
                // setUserVisibleHint copies the values into the views when the page is next shown.
                setAmountToVoid(mAmountAuthorized);
                printPinpadRec(PageSalesFragment.mLastPinpadReceipt);
            }
        };
    }

    /**
     * Each setter writes a static shared by all instances; the argument is stored exactly as
     * given, null included.
     */
    public static void setReferenceNumber(String mReferenceNumber) {
        PagePinpadFragment.mReferenceNumber = mReferenceNumber;
    }

    public static void setAuthorizationID(String mAuthorizationID) {
        PagePinpadFragment.mAuthorizationID = mAuthorizationID;
    }

    public static void setAmountToVoid(int mAmountToVoid) {
        PagePinpadFragment.mAmountToVoid = mAmountToVoid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binder=PagePinpadBinding.inflate(inflater,container,false);
        // The page starts from the current static flags; only the fiscal-receipt choice is
        // reloaded from preferences below.
        binder.chkbxUsePinpad.setChecked(fUsePinpadFlag);
        enableAll(binder.layUsePinpad,fUsePinpadFlag);
        binder.swPrintPinpadRecCopy.setChecked(fPrintPinpadRecCopy);
        binder.swPinpadNonFiscHeader.setChecked(fPrintHeaderInNonFiscalRec);
        binder.swPinpadNonFiscFooter.setChecked(fPrintFooterInNonFiscalRec);
        fPrintPinpadRecInFiscal=MainActivity.app_preferences.getBoolean(PRINT_PINPAD_REC_IN_FISC_REC,false);
        // Spinner position 0 means the receipt goes inside the fiscal receipt and position 1 means
        // it does not.
        binder.spPinpadRec.setSelection(fPrintPinpadRecInFiscal?0:1);
        // Registration needs getActivity(), which is available by this point; the guard flag turns
        // repeated calls into no-ops.
        registerEventReceiver();//register this eventReceiver for get the last receipt
        return binder.getRoot();
    }

    /**
     * Wrapping the toast in runOnUiThread lets callers on any thread use it.
     */
    private void postToast(String s){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),s,Toast.LENGTH_LONG).show();

            }
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.chkbxUsePinpad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The feature turns on only when MainActivity.isBlueCash50 is true; otherwise
                // false is saved and the layout stays disabled, even though the box shows as
                // checked.
                fUsePinpadFlag=MainActivity.isBlueCash50&&b;
                SharedPreferences.Editor ed = MainActivity.app_preferences.edit();
                ed.putBoolean(USE_PINPAD, fUsePinpadFlag);
                // commit writes synchronously, so the value is saved before the handler returns.
                ed.commit();
                enableAll(binder.layUsePinpad,fUsePinpadFlag);
            }
        });

        binder.swPrintPinpadRecCopy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor ed = MainActivity.app_preferences.edit();
                ed.putBoolean(PRINT_PINPAD_REC_COPY, b);
                ed.commit();
                fPrintPinpadRecCopy=b;
            }
        });
        binder.swPinpadNonFiscHeader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor ed = MainActivity.app_preferences.edit();
                ed.putBoolean(PRINT_PINPAD_REC_HEADER, b);
                ed.commit();
                fPrintHeaderInNonFiscalRec=b;
            }
        });
        binder.swPinpadNonFiscFooter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor ed = MainActivity.app_preferences.edit();
                ed.putBoolean(PRINT_PINPAD_REC_FOOTER, b);
                ed.commit();
                fPrintFooterInNonFiscalRec=b;
            }
        });
        binder.swPrintPinpadRecCopy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor ed = MainActivity.app_preferences.edit();
                ed.putBoolean(PRINT_PINPAD_REC_COPY, b);
                ed.commit();
                fPrintPinpadRecCopy=b;
            }
        });
        binder.spPinpadRec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor ed = MainActivity.app_preferences.edit();
                // The choice is saved as a boolean rather than a position: true for position 0,
                // false for any other.
                ed.putBoolean(PRINT_PINPAD_REC_IN_FISC_REC, i==0);
                ed.commit();
                fPrintPinpadRecInFiscal=i==0;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //btn -->VOID PURCHASE
        binder.btnVoidPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The amount text is parsed as a decimal such as 12.34; text that is not a
                    // number throws NumberFormatException, which the catch shows as a toast.
                    CaltaTiaTransaction trx = new CaltaTiaTransaction.Builder(7)
                        .setAmount(Double.valueOf(binder.edAmountToVoid.getText().toString()))//set the amount
                        .setReferenceNumber(binder.edReferenceNum.getText().toString())//set the reference number
                        .setAuthorizationCode(binder.edAuthorizationID.getText().toString())//set the authorization ID
                        .setTags(TransactionResultReceiver.requestedTags()).build();//set the result Tags
                    // The no-argument Handler binds to the looper of the click's thread, so
                    // TransactionResultReceiver is given that thread's looper.
                    trx.startService(getContext(), new TransactionResultReceiver(getContext(), new Handler()));
                } catch (Exception e) {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }

            }
        });
        //btn -->PAYMENT TERMINAl
        binder.btnPaymentTerminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                            // All extra keys come from string resources, so the keys sent are
                            // whatever those resources hold.
                            Intent intent=new Intent(getContext(), PinpadActivity.class);
                            intent.putExtra (getString(R.string.KEY_PAYMENT_TYPE), 0);//get the payment type (sale)
                            intent.putExtra(getString(R.string.KEY_PRINT_RECEIPT), false);//set the print receipt
                            intent.putExtra(getString(R.string.KEY_SET_TASK_COMPLETE_TIME_OUT), 100);//set the time out time
                            intent.putExtra(getString(R.string.KEY_CHECK_RECEIPT_ONLY), false);//set the check receipt
                            //start Pinpad activity
                            mStartPinpad.launch(intent);
                }
                catch (Exception e){
                    // A failure to launch is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }
        });

        binder.btnLastReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty string stored on a missing receipt makes this skip printing.
                if(PageSalesFragment.mLastPinpadReceipt.length()>0){
                    printPinpadRec(PageSalesFragment.mLastPinpadReceipt);
                }
            }
        });


    }


/**
 * @param root      Layout to enable/disable
 * @param isEnabled -boolean flag for enable/disable
 */
    public  void enableAll(LinearLayout root, boolean isEnabled){
        // Recursion enters only LinearLayout children; any other container is enabled or disabled
        // as a whole, without its children being visited.
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);

            if (view instanceof LinearLayout)
                enableAll((LinearLayout)view,isEnabled); // Recursive call.
            else
                view.setEnabled(isEnabled);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy while getActivity() still returns
        // the host; the flag prevents a second unregister, which Android rejects with
        // IllegalArgumentException.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(eventReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }

    private void registerEventReceiver() {
        if (mReceiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(eventName);
        // Android 13 requires runtime receivers to state whether they are exported, and
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app. On older versions, senders
        // must instead hold this package's TRANSACTION_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(eventReceiver, filter, getActivity().getPackageName() + ".permission.TRANSACTION_RESULT", null);
        }
        mReceiverRegistered = true;
    }

    /**
     * The parameter holds the receipt text, which is split on newline characters and printed with
     * the FiscalDevice that MainActivity.myTask passes in. A short "done" toast follows once
     * printing finishes.
     */
    private void printPinpadRec(String fiscalBrand) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                NonFiscalReceipt nonFiscalReceipt = new NonFiscalReceipt(fiscalDevice);
                SaleReceipt saleReceipt=new SaleReceipt(fiscalDevice);
                String[] allLines=fiscalBrand.split("\n");
                // Each printed line is cut to 31 characters, so a 40-character line prints only
                // its first 31.
                int brandLineLength = 31;


                // An open sale receipt takes the slip between two dashed lines, each with two
                // lines of paper feed, so no separate receipt is opened.
                if (saleReceipt.isOpen()) {
                    saleReceipt.paperFeed(2);
                    saleReceipt.printSeparatingLine(cmdReceipt.SeparatingLine.dash);
                    for (String oneLine : allLines) {
                        if (oneLine.trim().length() > brandLineLength) oneLine = oneLine.substring(0, brandLineLength);
                        saleReceipt.printFreeText(oneLine, false, false, false,  false, 0);
                    }
                    saleReceipt.printSeparatingLine(cmdReceipt.SeparatingLine.dash);
                    saleReceipt.paperFeed(2);
                } else {
                    // A non-fiscal receipt that is already open is closed first so the slip starts
                    // in a new one; the header and footer follow the two switches.
                    if (nonFiscalReceipt.isOpen())
                        nonFiscalReceipt.closeNonFiscalReceipt(fPrintFooterInNonFiscalRec,MainActivity.fLinesToFeed);
                    nonFiscalReceipt.openNonFiscalReceipt(fPrintHeaderInNonFiscalRec);
                    for (String oneLine : allLines) {
                        if (oneLine.length() > brandLineLength) oneLine = oneLine.substring(0, brandLineLength);
                        nonFiscalReceipt.printNonFiscalText(oneLine, false, false, false,  false, false, 0);
                    }
                    nonFiscalReceipt.closeNonFiscalReceipt(fPrintFooterInNonFiscalRec,MainActivity.fLinesToFeed);
                }
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The views are refreshed only while the fragment is resumed, because binder and its views
        // exist then. They take the static values that the broadcast path may have changed while
        // the page was hidden.
        if (isResumed()) {
            if (isVisibleToUser) {
                // This uses the same hundredths-to-decimal format as the activity result path, so
                // 1234 shows as 12.34.
                binder.edAmountToVoid.setText(String.format(Locale.US, "%.2f",mAmountToVoid/100.0));
                binder.edAuthorizationID.setText(mAuthorizationID);
                binder.edReferenceNum.setText(mReferenceNumber);
            }
        }
    }
}
