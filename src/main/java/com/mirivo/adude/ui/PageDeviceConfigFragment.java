/*
 * Edits the device's operating settings: a logical number, a scale barcode mask, a barcode count
 * and a set of on/off flags. When the page becomes visible while resumed, initGUI reads every
 * setting through cmdConfig inside a device task. It then writes all of them to the widgets in one
 * UI post. The save button reads the widgets inside a device task and sends each value with its
 * matching cmdConfig setter, in a fixed order. A snackbar is shown only after every setter has
 * returned.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageDeviceConfigBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

public class PageDeviceConfigFragment extends Fragment {

    private PageDeviceConfigBinding binder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binder = PageDeviceConfigBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.btnSetDevSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                // One-element array so the inner classes can change a value captured from the
                // enclosing method.
                final boolean res[] = {false};
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    public void run(FiscalDevice device) throws FiscalException,
                            IOException {
                        final cmdConfig config = new cmdConfig(device);

                        // The widgets are read inside the device task, at the moment it runs, not
                        // when the button is pressed.
                        config.setEcrLogNumber(binder.edLogicalNumber.getText().toString());
                        config.setEcrScaleBarMask(binder.edBarcodeMask.getText().toString());
                        // Sends the selected spinner entry's text, not its index.
                        config.setEcrNumberBarcode(binder.spBarcodeCnt.getSelectedItem().toString());
                        // Each checkbox state is passed unchanged to its setter; if any setter
                        // throws, the ones after it are not called and no snackbar appears.
                        config.setEcrAskForPassword(binder.chbNoPasswords.isChecked());
                        config.setEcrAskForVoidPassword(binder.chbAskPassVoids.isChecked());
                        config.setPluDailyClearing(binder.chbZReportPLUclear.isChecked());
                        config.setEcrMidnightWarning(binder.chbMidnightWarnning.isChecked());
                        config.setEcrConnectedCashReport(binder.chbRelatedECRRep.isChecked());
                        config.setEcrConnectedOperReport(binder.chbRelatedOPERRep.isChecked());
                        config.setEcrConnectedPluSalesReport(binder.chbRelatedITEMRep.isChecked());
                        config.setEcrConnectedDeptReport(binder.chbRelatedDEPTRep.isChecked());
                        config.setEcrConnectedGroupsReport(binder.chbRelatedGrpRep.isChecked());
                        config.setEcrLogReport(binder.chbLogRep.isChecked());
                        config.setAlteTaxePlus(binder.chbAlteTaxePlus.isChecked());

                        // Reached only after every setter has returned.
                        res[0] = true;
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                if (res[0]) {
                                    Snackbar.make(view, getText(R.string.done), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * The device is queried each time the page becomes visible while resumed; onCreateView and
     * onViewCreated do not call initGUI.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isResumed()) {
            if(isVisibleToUser)
                initGUI();
        }
    }

    private void initGUI() {

        // Every value is read before anything is posted, so if any getter throws, none of the
        // widgets change.
        MainActivity.myTask.runTask(new FiscalRunnable() {
            public void run(FiscalDevice device) throws FiscalException,
                    IOException {
                final cmdConfig config = new cmdConfig(device);

                final String sLogicalNuber = config.getEcrLogNumber();
                final String sBarcodeMask = config.getEcrScaleBarMask();
                // The spinner index is the device count minus one, so a count of 2 selects the
                // second entry.
                final int iBarcodeCnt = config.getEcrNumberBarcode() - 1;
                final boolean bNoPasswords = config.getEcrAskForPassword();
                final boolean bAskPassVoids = config
                        .getEcrAskForVoidPassword();
                final boolean bZReportPLUclear = config.getPluDailyClearing();
                final boolean bMidnightWarning = config.getEcrMidnightWarning();
                final boolean bRelatedECRRep = config.getEcrConnectedCashReport();
                final boolean bRelatedOPERRep = config.getEcrConnectedOperReport();
                final boolean bRelatedITEMRep = config
                        .getEcrConnectedPluSalesReport();
                final boolean bRelatedDEPTRep = config.getEcrConnectedDeptReport();
                final boolean bRelatedGrpRep = config.getEcrConnectedGroupsReport();
                final boolean bLogRep = config.getEcrLogReport();
                final boolean bAlteTaxePlus = config.getAlteTaxePlus();

                // All widgets are set in one UI post from the final locals captured above.
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    public void run() {

                        binder.edLogicalNumber.setText(sLogicalNuber);
                        binder.edBarcodeMask.setText(sBarcodeMask);
                        binder.spBarcodeCnt.setSelection(iBarcodeCnt);
                        binder.chbNoPasswords.setChecked(bNoPasswords);
                        binder.chbAskPassVoids.setChecked(bAskPassVoids);
                        binder.chbZReportPLUclear.setChecked(bZReportPLUclear);
                        binder.chbMidnightWarnning.setChecked(bMidnightWarning);
                        binder.chbRelatedECRRep.setChecked(bRelatedECRRep);
                        binder.chbRelatedOPERRep.setChecked(bRelatedOPERRep);
                        binder.chbRelatedITEMRep.setChecked(bRelatedITEMRep);
                        binder.chbRelatedDEPTRep.setChecked(bRelatedDEPTRep);
                        binder.chbRelatedGrpRep.setChecked(bRelatedGrpRep);
                        binder.chbLogRep.setChecked(bLogRep);
                        binder.chbAlteTaxePlus.setChecked(bAlteTaxePlus);

                    }
                });
            }
        });
    }
}
