/*
 * Fiscalization page: it shows the device's identity numbers and, while service mode is active,
 * lets the user program the serial number or fiscalize the device. Every device access goes
 * through MainActivity.myTask.runTask, and results return to the views through runOnUiThread. When
 * the page becomes visible while resumed, it loads the ID, FM and tax numbers. The checkbox
 * switches the serial field between the SAM number and the device serial. Both action buttons
 * share one yes/no dialog, which dispatches by operation code to SetSN or Fiscalize. After
 * fiscalizing, Fiscalize refreshes the cached MainActivity.mFMnumber.
 */
package com.mirivo.adude.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.PageFiscalizationBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

public class PageFiscalizationFragment extends Fragment {
    /**
     * Operation codes passed through ShowDialog_YesNo, so one confirmation dialog can start either
     * action.
     */
    private final int OPERATION_FICALIZE = 1;
    private final int OPERATION_SETSERIAL = 2;
    private PageFiscalizationBinding binder;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = PageFiscalizationBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Checked reads the SAM number and unchecked reads the device serial. Either result
        // overwrites edSerial, which is the field SetSN later sends.
        binder.chkUseSamNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        cmdInfo Info = new cmdInfo(device);
                        String str;
                        if (isChecked)
                           str = Info.getSAM_number();
                        else
                           str = Info.getDeviceSerialNumber();

                        // Copied into a final local so the posted Runnable can capture it.
                        final String finalSAM_number = str;
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                binder.edSerial.setText(finalSAM_number);
                            }
                        });
                    }
                });
            }
        });

        binder.btnSetSerial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog_YesNo("Attention !!!", getString(R.string.msg_progmming_sn), OPERATION_SETSERIAL);
            }
        });

        binder.btnFiscalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog_YesNo("Attention!!!", getString(R.string.msg_g_fiscalize), OPERATION_FICALIZE);
            }
        });
    }

    /**
     * Called by the pager when visibility changes, possibly before the view exists; isResumed()
     * guarantees that binder is set before it is used.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && isVisibleToUser) {
            // Visibility follows PageServiceFragment.isServiceActive as read each time the page
            // becomes visible.
            binder.btnSetSerial.setVisibility(PageServiceFragment.isServiceActive ? View.VISIBLE : View.GONE);
            binder.btnFiscalize.setVisibility(PageServiceFragment.isServiceActive ? View.VISIBLE : View.GONE);

            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice device) throws FiscalException, IOException {
                    cmdInfo Info = new cmdInfo(device);

                    final String sIDnumber, sTaxNumber, sFMnumber;

                    // All three values are read in one task and then posted together in a single
                    // UI update.
                    sIDnumber = Info.getIDnumber();
                    sFMnumber = Info.getFMnumber();
                    sTaxNumber = Info.getTaxNumber();

                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        public void run() {
                            binder.edSerial.setText(sIDnumber);
                            binder.edFMnumber.setText(sFMnumber);
                            String finalSTaxNumber = sTaxNumber;
                            // The tax field is set only when the reply contains a colon, and it
                            // takes the part between the first and second colons. "CIF: 123" gives
                            // " 123", leading space included, which Fiscalize trims. Without a
                            // colon, the field keeps its earlier text.
                            if (finalSTaxNumber.contains(":")) {
                                String [] Arr = finalSTaxNumber.split(":", -1);
                                finalSTaxNumber = Arr[1];
                                binder.edTAXNumber.setText(finalSTaxNumber);
                            }
                        }
                    });
                }
            });
        }
    }

    private void SetSN() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdConfig cfg = new cmdConfig(device);
                // The value is the trimmed text in edSerial when the task runs: the loaded ID, the
                // SAM number, the device serial, or a user edit.
                final String res = cfg.setSerialNumber(binder.edSerial.getText().toString().trim());

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String sMsg;
                        // A confirmation appears only when the reply contains "ROMANIA". Any other
                        // reply shows no message, and so does a page that was left meanwhile.
                        if (res.contains("ROMANIA") && getView() != null) {
                            sMsg = getString(R.string.ok) + " " + res;
                            MainActivity.sb(getView(), sMsg);
                        }
                    }
                });
            }
        });
    }

    private void Fiscalize() {

        // The fields are read before the task is queued, so edits made after confirming do not
        // affect this call.
        final String trimmedFMnum = binder.edFMnumber.getText().toString().trim();
        final String trimmedTAXnum = binder.edTAXNumber.getText().toString().trim();
        final boolean isVATreg = binder.chbxVATregistered.isChecked();

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdConfig cfg = new cmdConfig(device);
                // The tax number gets the same "CIF: " prefix that setUserVisibleHint splits on
                // when it displays the value.
                cfg.Fiscalization(trimmedFMnum, "CIF: " + trimmedTAXnum, isVATreg);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only if Fiscalization returned without throwing. The FM refresh is
                        // a separate queued task, so the OK message appears without waiting for
                        // it.
                        initFMNumber();
                        MainActivity.sb(getView(), R.string.ok);
                    }
                });
            }
        });

    }


    /**
     * Only updates the static MainActivity.mFMnumber; no view on this page changes.
     */
    private void initFMNumber() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdInfo info = new cmdInfo(device);
                MainActivity.mFMnumber = info.getFMnumber();
            }
        });
    }

    /**
     * Yes runs the action matching operation, at most one since the codes differ; an unknown code
     * just closes the dialog. No closes it without any device call.
     */
    private void ShowDialog_YesNo(String title, String tx, final int operation) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(tx);
        alertDialogBuilder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                if (operation == OPERATION_SETSERIAL)
                    SetSN();
                if (operation == OPERATION_FICALIZE)
                    Fiscalize();
                dialog.dismiss();
            }

        });

        alertDialogBuilder.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
