/*
 * Shows and edits the printer's print settings and the number of lines to feed paper. When the
 * page becomes visible while resumed, initGUI fills the two spinners and reads each setting from
 * the device through MainActivity.myTask, then posts the values to the controls on the UI thread.
 * The save button reads the controls back inside another device task, writes them through
 * cmdConfig and then disables them, so they stay locked until the next read enables them. The
 * line-feed spinner never touches the device; it is kept in shared preferences and in
 * MainActivity.fLinesToFeed.
 */
package com.mirivo.adude.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PagePrintConfigFragBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

public class PagePrintConfigFragment extends Fragment {

    /**
     * View binding created in onCreateView; every listener and device callback in this class
     * reaches the controls through it.
     */
    private PagePrintConfigFragBinding binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binder = PagePrintConfigFragBinding.inflate(inflater,container,false);
        // Restores the remembered feed-line choice; the spinner position is used directly as the
        // stored value, the same value the listener below saves.
        binder.spLinesToFeed.setSelection(MainActivity.fLinesToFeed);
        return binder.getRoot();
    }

    public void onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v,savedInstanceState);

        binder.spLinesToFeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView,
                                       int position, long id) {
                // Persists the chosen position under LINES_FEED_PAPER with commit, which writes
                // synchronously, and mirrors it in MainActivity.fLinesToFeed, which the sale
                // settings page passes when closing receipts.
                SharedPreferences.Editor editor = MainActivity.app_preferences.edit();
                editor.putInt("LINES_FEED_PAPER", position);
                editor.commit();
                MainActivity.fLinesToFeed = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binder.btnSavePrintConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Device writes run inside a FiscalRunnable handed to MainActivity.myTask, which
                // supplies the FiscalDevice; the controls are read inside run, so their state when
                // the task runs is what gets saved.
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        cmdConfig config = new cmdConfig(device);

                        // The contrast position goes straight to the device: position 0
                        // ("disable") sends 0 and "Level 5" at position 5 sends 5. ArrayAdapter
                        // item ids equal positions, so getSelectedItemId works as an index.
                        config.setPrnQuality((int) binder.spPrintContrast.getSelectedItemId());
                        // Barcode heights on the device start at 1, so position 2 (shown as "21
                        // mm") sends 3; initGUI subtracts the same 1 when loading.
                        config.setBarcodeHeight((int) (binder.spBarcodeHeight.getSelectedItemId() + 1));
                        config.setExchangeRate(binder.edExchangeRate.getText().toString());

                        // 0 => disabled, 1 => alternative currency, 2 => alternative currency with exchange rate
                        int outType;
                        // Maps the two checkboxes to the foreign-print mode: alternative currency
                        // with exchange rate gives 2, alternative currency alone gives 1, and an
                        // unchecked alternative-currency box gives 0 whatever the exchange-rate
                        // box shows.
                        if (binder.chkbxAltCurrency.isChecked() && binder.chkbxExchangeRate.isChecked()) {
                            outType = 2;
                        } else if (binder.chkbxAltCurrency.isChecked() && !binder.chkbxExchangeRate.isChecked()) {
                            outType = 1;
                        } else if (!binder.chkbxAltCurrency.isChecked()) {
                            outType = 0;
                        } else {
                            outType = -1;
                        }
                        config.setForeignPrint(outType);

                        config.setEmptyLineAfterTotal(binder.chkbxPrintEmptyLine.isChecked());
                        config.setPrintTotalDoubleH(binder.chkbxPrintHeightTotal.isChecked());

                        config.setLogoPrint(binder.chkbxPrintLogo.isChecked());
                        // The logo-after option is written only when MainActivity.isBlueCash50 is
                        // set; the load and enable steps use the same check.
                        if (MainActivity.isBlueCash50) {
                            config.setPrintLogoAfter(binder.chkbxPrintLogoAfter.isChecked());
                        }

                        config.setPrintBoldPayment(binder.chbxBoldPayments.isChecked());
                        config.setBarcodePrint(binder.chkbxPrintBarcode.isChecked());

                        config.setPrintCountOfItems(binder.chkbxPrintCountOfItems.isChecked());
                        final boolean finalSettingsSaved = true;
                        // View changes are posted back to the UI thread, where they must happen.
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalSettingsSaved) {
                                    // Locks every device-backed control after a save; only initGUI
                                    // enables them again, after reading the settings back. The
                                    // line-feed spinner stays usable.
                                    binder.spBarcodeHeight.setEnabled(false);
                                    binder.spPrintContrast.setEnabled(false);
                                    binder.edExchangeRate.setEnabled(false);
                                    binder.chkbxAltCurrency.setEnabled(false);
                                    binder.chkbxExchangeRate.setEnabled(false);
                                    binder.chkbxPrintLogo.setEnabled(false);
                                    if (MainActivity.isBlueCash50) binder.chkbxPrintLogoAfter.setEnabled(false);
                                    binder.chkbxPrintBarcode.setEnabled(false);
                                    binder.chkbxPrintEmptyLine.setEnabled(false);
                                    binder.chkbxPrintHeightTotal.setEnabled(false);
                                    binder.chbxBoldPayments.setEnabled(false);
                                    binder.chkbxPrintCountOfItems.setEnabled(false);

                                    // The confirmation is shown through MainActivity.sb on the
                                    // view passed to onViewCreated.
                                    MainActivity.sb(v, R.string.configuration_saved_);
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads settings only when the page becomes visible while already resumed; visibility
        // changes before resume do not trigger a device read.
        if (isResumed()) {
            if (isVisibleToUser) initGUI();
        }
    }

    /**
     * Rebuilds both spinner adapters on each call, then reads the current settings in a device
     * task and applies them on the UI thread. Adapters are set first so the later setSelection
     * calls have entries to select.
     */
    private void initGUI(){
        String[] hgt = new String[10];
        for(int i=0;i<10;i++){
            // Index i shows (i+1)*7 mm: index 0 is "7 mm", index 9 is "70 mm".
            hgt[i]=(i+1)*7+" mm";
        }
        ArrayAdapter<String> adHgtBC=new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item,hgt);
        adHgtBC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binder.spBarcodeHeight.setAdapter(adHgtBC);

        String[] contrast = new String[21];
        // 21 entries: index 0 is "disable", indexes 1 to 20 read "Level 1" to "Level 20", matching
        // the value sent on save.
        contrast[0]="disable";
        for(int i=1;i<21;i++){
            contrast[i]="Level "+i;
        }
        ArrayAdapter<String> adContr=new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item,contrast);
        adContr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binder.spPrintContrast.setAdapter(adContr);

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdConfig config = new cmdConfig(device);
                // Every value is read while the device is in hand and kept in final locals so the
                // UI runnable can capture them.
                final int curPrintContr = config.getPrnQuality();
                final int curBCHeight = config.getBarcodeHeight();
                final String curExchangeRate = config.getExchangeRate();
                final int curForeignPrint = config.getForeignPrint();
                final boolean curIsEmptyLine = config.isEmptyLineAfterTotal();
                final boolean curIsHeightPrintTotal = config.isPrintTotalDoubleH();
                final boolean curIsLogoPrint = config.isLogoPrint();
                final boolean curIsLogoAfter;
                if (MainActivity.isBlueCash50) {
                    curIsLogoAfter = config.isPrintLogoAfter();
                } else curIsLogoAfter = false;
                final boolean curIsPaymentPrintsBold = config.isPrintBoldPayment();
                final boolean curIsBarcodePrint = config.isBarcodePrint();
                final boolean curIsCountOfItemsPrint = config.isPrintCountOfItems();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Re-enables the controls, undoing the lock applied after a save.
                            binder.spBarcodeHeight.setEnabled(true);
                            binder.spPrintContrast.setEnabled(true);
                            binder.edExchangeRate.setEnabled(true);
                            binder.chkbxAltCurrency.setEnabled(true);
                            binder.chkbxExchangeRate.setEnabled(true);
                            binder.chkbxPrintLogo.setEnabled(true);
                            if (MainActivity.isBlueCash50) binder.chkbxPrintLogoAfter.setEnabled(true);
                            binder.chkbxPrintBarcode.setEnabled(true);
                            binder.chkbxPrintEmptyLine.setEnabled(true);
                            binder.chkbxPrintHeightTotal.setEnabled(true);
                            binder.chbxBoldPayments.setEnabled(true);
                            binder.chkbxPrintCountOfItems.setEnabled(true);

                            binder.spPrintContrast.setSelection(curPrintContr);
                            // Device height 1 selects position 0 ("7 mm"), the inverse of the +1
                            // applied on save.
                            binder.spBarcodeHeight.setSelection(curBCHeight - 1);
                            binder.edExchangeRate.setText(curExchangeRate);
                            // Mode 2 checks both boxes, mode 1 only the alternative-currency box,
                            // mode 0 neither.
                            binder.chkbxExchangeRate.setChecked(curForeignPrint == 2);
                            binder.chkbxAltCurrency.setChecked(curForeignPrint > 0);
                            binder.chkbxPrintEmptyLine.setChecked(curIsEmptyLine);
                            binder.chkbxPrintHeightTotal.setChecked(curIsHeightPrintTotal);
                            binder.chkbxPrintLogo.setChecked(curIsLogoPrint);
                            if (MainActivity.isBlueCash50) binder.chkbxPrintLogoAfter.setChecked(curIsLogoAfter);
                            binder.chbxBoldPayments.setChecked(curIsPaymentPrintsBold);
                            binder.chkbxPrintBarcode.setChecked(curIsBarcodePrint);
                            binder.chkbxPrintCountOfItems.setChecked(curIsCountOfItemsPrint);
                        } catch (Exception e) {
                            e.printStackTrace();
                            postToast(e.getMessage());
                        }
                  }
                });
            }
        });
    }

    /**
     * Posts a long toast through the hosting activity's UI thread, so it can be called from any
     * thread.
     */
    private void postToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
