/*
 * Runs further device reports from buttons: a PLU report over a typed range and a spinner type, an
 * operator report over a typed range plus the chkClearRegisters state, and one of several reports
 * picked in a spinner. The spinner choice with id 3 prints a cash-in/cash-out summary as a
 * non-fiscal receipt, and other ids map to device commands in printReportType. Each action runs in
 * MainActivity.myTask.runTask and shows a "done" snackbar through runOnUiThread once the device
 * calls return. A nested dialog asks for a range of Z-report numbers, defaulting to 1 through the
 * device's current number.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.NonFiscalReceipt;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.cmd.cmdReceipt;
import com.mirivo.adude.cmd.cmdReport;
import com.mirivo.adude.databinding.PageOtherReportsBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

public class PageOtherReportsFragment extends Fragment {

    private PageOtherReportsBinding binder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = PageOtherReportsBinding.inflate(inflater, container, false);

        // When TaskFP.isFUVAS is set, all three report buttons are disabled, so none of their
        // listeners can fire.
        binder.btnOperReport.setEnabled(!TaskFP.isFUVAS);
        binder.btnPLUreport.setEnabled(!TaskFP.isFUVAS);
        binder.btnPrintOtherReports.setEnabled(!TaskFP.isFUVAS);

        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.btnPLUreport.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View clicked) {
                    MainActivity.myTask.runTask(new FiscalRunnable(){

                            @Override
                            public void run(FiscalDevice fd) throws FiscalException, IOException {
                                cmdReport cr = new cmdReport(fd);

                                // The range fields are passed as typed, with no trimming or
                                // checks; the report type is the spinner's selected item id cast
                                // to int.
                                cr.ReportPLU(
                                    binder.edFromPLU.getText().toString(),
                                    binder.edToPLU.getText().toString(),
                                    (int) binder.spPLUrepType.getSelectedItemId());

                                MainActivity.myTask.runOnUiThread(new Runnable(){

                                        @Override
                                        public void run() {
                                            MainActivity.sb(getView(), R.string.done);
                                        }
                                    });
                            }
                        });
                }
            });

        binder.btnOperReport.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View clicked) {
                    MainActivity.myTask.runTask(new FiscalRunnable(){

                            @Override
                            public void run(FiscalDevice fd) throws FiscalException, IOException {
                                cmdReport cr = new cmdReport(fd);
                                // Same pattern as the PLU report: raw range text plus the checkbox
                                // state, then a "done" snackbar.
                                cr.ReportOperators(
                                    binder.edFromOperID.getText().toString(),
                                    binder.edToOperID.getText().toString(),
                                    binder.chkClearRegisters.isChecked());
                                MainActivity.myTask.runOnUiThread(new Runnable(){

                                        @Override
                                        public void run() {
                                            MainActivity.sb(getView(), R.string.done);
                                        }
                                    });

                            }
                        });
                }
            });

        binder.btnPrintOtherReports.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View clicked) {
                    // Id 3 is routed to the cash summary here, which is why the switch in
                    // printReportType has no case 3.
                    if (binder.spECRReports.getSelectedItemId() == 3) reportCashInOut();
                    else printReportType(binder.spECRReports.getSelectedItemId());
                }
            });
    }

    /**
     * Maps the spinner id to one device command. Ids 4 to 7 call command69Variant0Version0 and ids
     * 0 to 2 call command71Variant0Version0, each with a fixed one-letter argument. Any other id
     * sends nothing, yet the "done" snackbar is still shown.
     */
    private void printReportType(final long selectedItemId) {
        MainActivity.myTask.runTask(new FiscalRunnable() {

                @Override
                public void run(FiscalDevice fd) throws FiscalException, IOException {

                    cmdReport cr = new cmdReport(fd);
                    switch ((int) selectedItemId) {
                        case 7:
                            fd.command69Variant0Version0("P");
                            break;
                        case 6:
                            fd.command69Variant0Version0("J");
                            break;
                        case 5:
                            fd.command69Variant0Version0("H");
                            break;
                        case 4:
                            fd.command69Variant0Version0("V");
                            break;
                        case 2:
                            fd.command71Variant0Version0("1");
                            break;
                        case 1:
                            fd.command71Variant0Version0("5");
                            break;
                        case 0:
                            fd.command71Variant0Version0("0");
                            break;
                        default:
                            break;
                    }

                    MainActivity.myTask.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.done);

                            }
                        });
                }
            });
    }

    /**
     * Prints the cash-in and cash-out totals for both currencies as a non-fiscal receipt, followed
     * by extra paper feed.
     */
    private void reportCashInOut() {
        MainActivity.myTask.runTask(new FiscalRunnable() {

                @Override
                public void run(FiscalDevice fd) throws FiscalException, IOException {

                    NonFiscalReceipt nr = new NonFiscalReceipt(fd);
                    // A non-fiscal receipt left open is closed first, so the openNonFiscalReceipt
                    // call below starts a new one.
                    if (nr.isOpen()) nr.closeNonFiscalReceipt(false, MainActivity.fLinesToFeed);
                    // Both cashInCashOut calls pass a zero amount. The boolean picks the record
                    // printed with the local name (false) or the foreign name (true).
                    cmdReceipt.CashInfo cashInfo_BGN = nr.cashInCashOut(0.0, false);
                    cmdReceipt.CashInfo cashInfo_EUR = nr.cashInCashOut(0.0, true);
                    String lev = " " + MainActivity.mCurrNameLocal;
                    String eur = " " + MainActivity.mCurrNameForeign;
                    nr.openNonFiscalReceipt(true);
                    nr.printNonFiscalText("Cash in/Cash out",true, false, true, false, false, 1);
                    // Each line is a label plus the value and currency name, laid out by
                    // alignRight for MainActivity.mPrintColumn; the "\n" that alignRight appends
                    // ends the line.
                    nr.printNonFiscalText(alignRight("Cash in safe sum:", cashInfo_BGN.getCashSum()+ lev, MainActivity.mPrintColumn),false, false, false, false, false, 0);
                    nr.printNonFiscalText(alignRight("Total Cash-in:"   , cashInfo_BGN.getCashIn() + lev, MainActivity.mPrintColumn),false, false, false, false, false, 0);
                    nr.printNonFiscalText(alignRight("Total Cash-out:"  , cashInfo_BGN.getCashOut() + lev, MainActivity.mPrintColumn),false, false, false, false, false, 0);
                    nr.paperFeed(1);
                    nr.printNonFiscalText(alignRight("Cash in safe sum:", cashInfo_EUR.getCashSum() + eur, MainActivity.mPrintColumn),false, false, false, false, false, 0);
                    nr.printNonFiscalText(alignRight("Total Cash-in:"   , cashInfo_EUR.getCashIn() + eur, MainActivity.mPrintColumn),false, false, false, false, false, 0);
                    nr.printNonFiscalText(alignRight("Total Cash-out:"  , cashInfo_EUR.getCashOut() + eur, MainActivity.mPrintColumn),false, false, false, false, false, 0);
                    nr.paperFeed(1);
                    nr.closeNonFiscalReceipt(true, MainActivity.fLinesToFeed);
                    nr.paperFeed(4);

                    MainActivity.myTask.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.done);
                            }
                        });
                }
            });
    }

    /**
     * Pads so that right ends at the line width. The "\n" is appended to right before padding, so
     * it counts toward width. With width 32 and left "Total Cash-in:" (14 chars), spaces is 18 and
     * right plus newline is padded to 18, so the visible text spans 31 columns. When the two do
     * not fit, spaces equals right.length(), one less than right plus newline, so no padding is
     * added and the strings are joined directly.
     */
    public static String alignRight(String left, String right, int width) {
        int spaces = width - left.length();
        if (width >= left.length() + right.length()) {
            spaces = width - left.length();
        } else spaces = left.length() + right.length() - left.length();
        return String.format("%s%" + spaces + "s", left, right + "\n");
    }

    private void postToast(final String msg) {
        getActivity().runOnUiThread(new Runnable(){
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Dialog asking for a range of Z-report numbers; as an inner class it uses the fragment's
     * postToast.
     */
    public class PrintRangeOfNonFiscalRec extends Dialog implements View.OnClickListener {
        private Button yes;
        private Button no;
        private EditText edFrom;
        private EditText edTo;
        private Integer lastZreportNum;

        public PrintRangeOfNonFiscalRec(Activity a) {
            super(a);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_non_fiscal_range);

            yes = (Button) findViewById(R.id.btnPrintNonFiscDoc);
            no = (Button) findViewById(R.id.btnPrintNonFiscDoc_Cancel);
            edFrom = (EditText) findViewById(R.id.ed_FromZ);
            edTo = (EditText) findViewById(R.id.ed_ToZ);

            // The current Z-report number is fetched in the background, so edTo stays empty until
            // the device answers; pressing print before then fails the parse in onClick.
            MainActivity.myTask.runTask(new FiscalRunnable(){
                @Override
                public void run(FiscalDevice fD) throws Exception {
                    cmdInfo ci = new cmdInfo(fD);
                    lastZreportNum = Integer.valueOf(ci.getCurrentZreport());
                    // "To" is filled on the UI thread once the device has answered.
                    MainActivity.myTask.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            edTo.setText(String.valueOf(lastZreportNum));
                        }
                    });
                }
            });

            // From defaults to 1, so the default range runs from the first report to the current
            // one.
            edFrom.setText("1");

            yes.setOnClickListener(this);
            no.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPrintNonFiscDoc:
                    try {
                        // Integer.valueOf throws NumberFormatException on empty or non-numeric
                        // text. It is caught below and shown as a toast, and the dialog closes
                        // either way.
                        PrintNonFiscal(Integer.valueOf(edFrom.getText().toString().trim()),
                            Integer.valueOf(edTo.getText().toString().trim()));
                    } catch (Exception e) {
                        postToast(e.getMessage());
                        e.printStackTrace();
                    }
                    this.dismiss();
                    break;
                case R.id.btnPrintNonFiscDoc_Cancel:
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }

        public void PrintNonFiscal(int from, int to) {
        }
    }
}
