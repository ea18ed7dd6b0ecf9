/*
 * Shows and changes the cash totals kept by the fiscal device through cmdReceipt.cashInCashOut.
 * The totals are fetched by calling it with an amount of 0.0. A typed amount is sent positive for
 * cash in and negated for cash out. Each call returns a CashInfo that refreshes the safe, in and
 * out fields on the UI thread. The two currency buttons choose whether local or foreign totals are
 * read, and the radio group chooses which currency a cash movement applies to.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdReceipt;
import com.mirivo.adude.databinding.PageCashFlowFuvasBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.Locale;

public class PageCashFlowFragment extends Fragment {

    private PageCashFlowFuvasBinding binder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceSta
    ) {

        binder = PageCashFlowFuvasBinding.inflate(inflater, container, false);
        // The local totals are requested as soon as the view is inflated. binder is assigned first
        // because the posted update writes to its views.
        getCashFlow(false);
        return binder.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.btnCashIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rounds the amount to two decimals, for example 12.346 becomes 12.35. Locale.US
                // keeps '.' as the separator so Double.valueOf can parse the text back; empty or
                // non-numeric input is ignored.
                Double cashSum;
                try {
                    cashSum = Double.valueOf(String.format(
                            Locale.US, "%.2f", Double.valueOf(
                                    binder.edCashSum.getText().toString())
                    ));
                } catch (NumberFormatException e) {
                    return;
                }

                // Foreign currency is used only when the btn_foreing radio button is checked. With
                // any other choice, or with none, the movement is local.
                boolean forRateCash = binder.radCurrency.getCheckedRadioButtonId() == R.id.btn_foreing ? true : false;
                printCashINOUT(cashSum, forRateCash);
            }
        });

        binder.btnCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double cashSum;
                try {
                    // The amount is negated before rounding, so typing 5 sends -5.00. The sign
                    // alone tells cashInCashOut that this is cash out.
                    cashSum = Double.valueOf(String.format(
                            Locale.US, "%.2f", Double.valueOf(
                                    binder.edCashSum.getText().toString()) * -1
                    ));
                } catch (NumberFormatException e) {
                    return;
                }

                boolean forRateCash = binder.radCurrency.getCheckedRadioButtonId() == R.id.btn_foreing ? true : false;
                printCashINOUT(cashSum, forRateCash);
            }
        });

        binder.btnForeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the totals for foreign currency. This button does not move any cash.
                getCashFlow(true);
            }
        });

        binder.btnLoacl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCashFlow(false);
            }
        });
    }

    /**
     * Passes 0.0 as the amount together with the currency flag, and shows whatever totals the
     * device returns.
     */
    private void getCashFlow(final boolean isForeingCurrency) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice dev) throws FiscalException, IOException {
                cmdReceipt cashFlowcmd = new cmdReceipt(dev);
                final cmdReceipt.CashInfo info = cashFlowcmd.cashInCashOut(0.0, isForeingCurrency);

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initCashInOut(info);
                    }
                });
            }
        });
    }

    /**
     * Sends the already rounded and signed amount. The CashInfo returned for the movement replaces
     * the shown totals, so no separate reload is needed.
     */
    private void printCashINOUT(final Double valueOfCurrency, final boolean foreignCurr) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice dev) throws FiscalException, IOException {
                cmdReceipt receipt = new cmdReceipt(dev);
                final cmdReceipt.CashInfo info = receipt.cashInCashOut(valueOfCurrency, foreignCurr);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initCashInOut(info);
                    }
                });
            }
        });
    }

    /**
     * Must run on the UI thread, which is why both callers post it with runOnUiThread. The values
     * are shown through String.valueOf, so their format follows the getters' types.
     */
    private void initCashInOut(final cmdReceipt.CashInfo info) {
        binder.tvCashSafe.setText(String.valueOf(info.getCashSum()));
        binder.tvCashIn.setText(String.valueOf(info.getCashIn()));
        binder.tvCashOut.setText(String.valueOf(info.getCashOut()));
    }

}
