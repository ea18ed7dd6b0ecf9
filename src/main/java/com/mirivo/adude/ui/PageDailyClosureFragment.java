/*
 * Shows a daily-closure page whose four buttons each send a report command to the fiscal device
 * through the shared runner MainActivity.myTask. The runner takes a FiscalRunnable and hands it a
 * FiscalDevice. The Z and X buttons print a report and copy the returned ReportSummary amounts
 * into the text views, with the view updates posted through myTask.runOnUiThread. The item-group
 * and department buttons only print, then show a Done snackbar through MainActivity.sb. Before
 * each task, the one ProgressDialog built in onCreateView is passed to the runner, and every
 * amount shown goes through amountToString.
 */
package com.mirivo.adude.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdReport;
import com.mirivo.adude.databinding.PageDailyClosureFragBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.Locale;

public class PageDailyClosureFragment extends Fragment {

    /**
     * Set in onCreateView and read later by the click handlers and their UI runnables, so those
     * handlers rely on onCreateView having run first.
     */
    private PageDailyClosureFragBinding binder;
    /**
     * Spinner dialog shared by all four buttons; each click passes it to the runner through
     * setProgressDialog before calling runTask.
     */
    private ProgressDialog progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binder = PageDailyClosureFragBinding.inflate(inflater, container, false);

        // Not cancelable, so the user cannot dismiss it with back or an outside tap.
        progress = new ProgressDialog(getContext());
        progress.setTitle(getString(R.string.printing));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);

        return binder.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Z report: prints it on the device, then fills every field from the summary it returns.
        binder.btnReportZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is handed over before runTask so the runner already holds it when the
                // task starts.
                MainActivity.myTask.setProgressDialog(progress);
                MainActivity.myTask.runTask(new FiscalRunnable() {

                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        // If PrintReport throws, run leaves before anything is posted, so the
                        // fields keep the values they showed before.
                        final cmdReport.ReportSummary summary = new cmdReport(device).PrintReport(cmdReport.TypeOfReport.ReportZ);
                        // summary is final so this inner runnable can capture it; all the setText
                        // calls run together in one UI post.
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                binder.tvReportNumber.setText(String.valueOf(summary.reportNumber));
                                // Each total is turned into a double and formatted to two
                                // decimals, so 1234.5 shows as "1234.50".
                                binder.tvTaxA.setText(amountToString(summary.totalA.doubleValue()));
                                binder.tvTaxB.setText(amountToString(summary.totalB.doubleValue()));
                                binder.tvTaxC.setText(amountToString(summary.totalC.doubleValue()));
                                binder.tvTaxD.setText(amountToString(summary.totalD.doubleValue()));
                                binder.tvTaxE.setText(amountToString(summary.totalE.doubleValue()));
                                binder.tvTaxF.setText(amountToString(summary.totalF.doubleValue()));

                                binder.tvExepata.setText(amountToString(summary.TotEXEPTAT.doubleValue()));
                                binder.tvTotSInv.setText(amountToString(summary.TotSInv.doubleValue()));
                                binder.tvVatSInv.setText(amountToString(summary.VatSInv.doubleValue()));

                                // The grand total comes from summary.getTotal(), not from adding
                                // the fields shown above.
                                binder.tvTotal.setText(amountToString(summary.getTotal().doubleValue()));

                            }
                        });
                    }
                });
            }

        });

        // X report: the same flow as the Z button, differing only in the report type passed to
        // PrintReport.
        binder.btnReportX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.myTask.setProgressDialog(progress);
                MainActivity.myTask.runTask(new FiscalRunnable() {

                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final cmdReport.ReportSummary summary = new cmdReport(device).PrintReport(cmdReport.TypeOfReport.ReportX);
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                binder.tvReportNumber.setText(String.valueOf(summary.reportNumber));
                                binder.tvTaxA.setText(amountToString(summary.totalA.doubleValue()));
                                binder.tvTaxB.setText(amountToString(summary.totalB.doubleValue()));
                                binder.tvTaxC.setText(amountToString(summary.totalC.doubleValue()));
                                binder.tvTaxD.setText(amountToString(summary.totalD.doubleValue()));
                                binder.tvTaxE.setText(amountToString(summary.totalE.doubleValue()));
                                binder.tvTaxF.setText(amountToString(summary.totalF.doubleValue()));

                                binder.tvExepata.setText(amountToString(summary.TotEXEPTAT.doubleValue()));
                                binder.tvTotSInv.setText(amountToString(summary.TotSInv.doubleValue()));
                                binder.tvVatSInv.setText(amountToString(summary.VatSInv.doubleValue()));

                                binder.tvTotal.setText(amountToString(summary.getTotal().doubleValue()));

                            }
                        });
                    }
                });
            }
        });

        // Item-group report: the summary PrintReport returns is dropped, and only a confirmation
        // is shown.
        binder.btnItemGroupReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.myTask.setProgressDialog(progress);
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    // Field of the anonymous runnable; it becomes true only after PrintReport
                    // returns without throwing, and the posted runnable reads it.
                    boolean res = false;

                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        cmdReport report = new cmdReport(device);
                        report.PrintReport(cmdReport.TypeOfReport.ItemGroupsReport);
                        res = true;
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                if (res) {
                                    MainActivity.sb(getView(), R.string.Done);
                                }
                            }
                        });
                    }
                });
            }
        });
        // Department report: the same flow as the item-group button, with DepReport as the type.
        binder.btnDepartmentReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.myTask.setProgressDialog(progress);
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    boolean res = false;

                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        cmdReport report = new cmdReport(device);
                        report.PrintReport(cmdReport.TypeOfReport.DepReport);
                        res = true;
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                if (res) {
                                    MainActivity.sb(getView(), R.string.Done);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is, and there is
     * no grouping, so 7 gives "7.00" and 1234.5 gives "1234.50".
     */
    public static String amountToString(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

}
