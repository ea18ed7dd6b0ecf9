/*
 * Shows and saves payment settings on the fiscal device: eight "payment forbidden" flags, a
 * programmable payment name and, when TaskFP.isFUVAS is set, three spinner mappings read and
 * written through cmdConfig's VendRmt getters and setters. Loading starts when the page becomes
 * visible while resumed. The flags and name are read first and shown on the UI thread, and that UI
 * Runnable then queues initPaymentMap as a second device task for the mappings. Saving writes
 * everything back in one task and confirms with a snackbar.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PagePaymentsBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

public class PagePaymentsFragment extends Fragment {


    private PagePaymentsBinding binder;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        binder = PagePaymentsBinding.inflate(inflater, container, false);

        // The mapping block is made visible only in FUVAS mode; otherwise it keeps the visibility
        // set in the layout.
        if (TaskFP.isFUVAS) binder.llFuvasPayMapp.setVisibility(View.VISIBLE);


        return binder.getRoot();
    }

    /**
     * Device values are used directly as spinner positions, and saving writes the selected
     * positions back, so spinner order must match the device numbering. It is queued on every
     * load, even when the mapping block stays hidden.
     */
    private void initPaymentMap() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice fd) throws FiscalException, IOException {
                    cmdConfig cmdC=new cmdConfig(fd);
                    final int vendRmtCardPay  = cmdC.getVendRmtCardPay();
                    final int vendRmtCard2Pay = cmdC.getVendRmtCard2Pay();
                    final int vendRmtTokenPay = cmdC.getVendRmtTokenPay();

                    MainActivity.myTask.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                binder.spFiscPaym1.setSelection(vendRmtCardPay);
                                binder.spFiscPaym2.setSelection(vendRmtCard2Pay);
                                binder.spFiscPaym3.setSelection(vendRmtTokenPay);
                            }
                        });
                }
            });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.btnPaymentsSave.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View clicked) {
                    MainActivity.myTask.runTask(new FiscalRunnable() {
                            @Override
                            public void run(FiscalDevice fd) throws FiscalException, IOException {
                                cmdConfig cmdC=new cmdConfig(fd);
                                // Payment indices run from 1 to 8, matching the
                                // getPaymentForbidden reads in setUserVisibleHint.
                                cmdC.setPaymentForbidden(1,binder.chbPay1.isChecked());
                                cmdC.setPaymentForbidden(2,binder.chbPay2.isChecked());
                                cmdC.setPaymentForbidden(3,binder.chbPay3.isChecked());
                                cmdC.setPaymentForbidden(4,binder.chbPay4.isChecked());
                                cmdC.setPaymentForbidden(5,binder.chbPay5.isChecked());
                                cmdC.setPaymentForbidden(6,binder.chbPay6.isChecked());
                                cmdC.setPaymentForbidden(7,binder.chbPay7.isChecked());
                                cmdC.setPaymentForbidden(8,binder.chbPay8.isChecked());
                                cmdC.setPayNamePgmbl(binder.edProgPayStr.getText().toString());
                                // Mappings are written only in FUVAS mode, the only mode in which
                                // their spinners are shown.
                                if (TaskFP.isFUVAS) {
                                    cmdC.setVendRmtCardPay(binder.spFiscPaym1.getSelectedItemPosition());
                                    cmdC.setVendRmtCard2Pay(binder.spFiscPaym2.getSelectedItemPosition());
                                    cmdC.setVendRmtTokenPay(binder.spFiscPaym3.getSelectedItemPosition());
                                }

                                MainActivity.myTask.runOnUiThread(new Runnable(){

                                        @Override
                                        public void run() {
                                            MainActivity.sb(getView(),R.string.paymentsInfoIsSaved);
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
        // isResumed guards binder: a resumed fragment has already passed onCreateView, so the
        // binding exists. A hint that arrives earlier loads nothing.
        if (isResumed() && isVisibleToUser){
            MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice fd) throws FiscalException, IOException {

                        cmdConfig cmdC = new cmdConfig(fd);
                        // All nine values are read in the background task and held in finals so
                        // that the UI Runnable can use them.
                        final boolean isPaymentForbidden1 = cmdC.getPaymentForbidden(1);
                        final boolean isPaymentForbidden2 = cmdC.getPaymentForbidden(2);
                        final boolean isPaymentForbidden3 = cmdC.getPaymentForbidden(3);
                        final boolean isPaymentForbidden4 = cmdC.getPaymentForbidden(4);
                        final boolean isPaymentForbidden5 = cmdC.getPaymentForbidden(5);
                        final boolean isPaymentForbidden6 = cmdC.getPaymentForbidden(6);
                        final boolean isPaymentForbidden7 = cmdC.getPaymentForbidden(7);
                        final boolean isPaymentForbidden8 = cmdC.getPaymentForbidden(8);
                        final String payNamePgmbl = cmdC.getPayNamePgmbl();

                        MainActivity.myTask.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    binder.chbPay1.setChecked(isPaymentForbidden1);
                                    binder.chbPay2.setChecked(isPaymentForbidden2);
                                    binder.chbPay3.setChecked(isPaymentForbidden3);
                                    binder.chbPay4.setChecked(isPaymentForbidden4);
                                    binder.chbPay5.setChecked(isPaymentForbidden5);
                                    binder.chbPay6.setChecked(isPaymentForbidden6);
                                    binder.chbPay7.setChecked(isPaymentForbidden7);
                                    binder.chbPay8.setChecked(isPaymentForbidden8);
                                    binder.edProgPayStr.setText(payNamePgmbl);
                                    // Queued after the checkboxes and name are set, so the mapping
                                    // values come from a separate, later device task.
                                    initPaymentMap();
                                }
                            });

                    }

                });


        }
    }
}
