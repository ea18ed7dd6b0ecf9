/*
 * Shows the fiscal device's service page: a service password unlocks the service controls, which
 * run test receipts, switch device modes, change the password, close the EJ and do a factory
 * reset. Each device action is passed to MainActivity.myTask.runTask as a FiscalRunnable that
 * receives a FiscalDevice, and its UI changes are posted back through myTask.runOnUiThread. The
 * static isServiceActive flag holds the unlock state for every instance, so a recreated page
 * starts in the same state. The service-man variant, chosen by the constructor flag, hides lay2,
 * and after a successful unlock it sets isSERV, reports a login to the activity and navigates
 * back. TabsFragmentInitialization reads isSERV to decide whether to add a service tab.
 */
package com.mirivo.adude.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageServiceBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

public class PageServiceFragment extends Fragment {

    /**
     * Set to true only by the service-man variant after a successful unlock;
     * TabsFragmentInitialization reads it to add the "Service settings" tab and raise the pager's
     * page limit.
     */
    public static boolean isSERV = false;
    /**
     * Static, so every instance of this page sees the same unlock state; the activate button flips
     * it and initControls enables or disables the controls from it.
     */
    public static boolean isServiceActive = false;
    private PageServiceBinding binder;
    /**
     * True when the device last reported mode 0; it decides which of the two mode buttons is
     * enabled.
     */
    private boolean isNormalMode;
    /**
     * Fixed at construction; the no-argument constructor gives the normal variant.
     */
    private final boolean mIsServieMan;

    public PageServiceFragment() {
        this(false);
    }

    public PageServiceFragment(boolean mIsServieMan) {
        this.mIsServieMan = mIsServieMan;
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup v, Bundle s) {
        binder = PageServiceBinding.inflate(i, v, false);
        // The service-man variant hides lay2 and keeps only the password entry and activate path.
        int visible = mIsServieMan ? View.GONE : View.VISIBLE;
        binder.lay2.setVisibility(visible);
        binder.edServPass.requestFocus();
        return binder.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && isVisibleToUser)
            initControls(isServiceActive);
    }

    /**
     * Queries the service date and then the service message from the device; only the message is
     * shown, and it is written into edServiceMsg on the UI thread.
     */
    private void initServiceData() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice f) throws FiscalException, IOException {
                cmdConfig cd = new cmdConfig(f);
                cd.getServiceDate();
                String servMsg = cd.getServMessage();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.edServiceMsg.setText(servMsg);
                    }
                });
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initControls(boolean enable) {
        binder.edServiceMsg.setEnabled(enable);
        binder.btnTestReceipts.setEnabled(enable);
        binder.btnCloseEJ.setEnabled(enable);
        binder.btnFactoryReset.setEnabled(enable);
        binder.btnFiscalization.setEnabled(enable);

        if (!enable) {
            binder.btnActivatePassword.setText(R.string.activate);
            return;
        }

        binder.btnEnterTrainingMode.setEnabled(isNormalMode);
        binder.btnEnterNormalMode.setEnabled(!isNormalMode);
        binder.btnActivatePassword.setText(R.string.deactivate);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle s) {
        super.onViewCreated(v, s);
        // Show the state the page is in: service mode may be active already (service-man login).
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice f) throws FiscalException, IOException {
                // Reads the device mode on the task callback, then applies the current unlock
                // state on the UI thread, so the mode buttons are correct even when service mode
                // is already active.
                isNormalMode = new cmdConfig(f).getDeviceMode() == 0;
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initControls(isServiceActive);
                    }
                });
            }
        });

        binder.btnFiscalization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((ViewPager) getActivity().findViewById(R.id.pageSaleMode)).setCurrentItem(1);
            }
        });

        binder.btnActivatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.myTask.runTask(new FiscalRunnable() {

                    @Override
                    public void run(FiscalDevice f) throws FiscalException, IOException {
                        cmdConfig cd = new cmdConfig(f);
                        // Toggles the unlock. If service mode is active, the device is set to mode
                        // "0" and the flag is cleared. Otherwise the trimmed password is sent, and
                        // the returned boolean becomes the new flag. The mode is re-read in both
                        // cases so the mode buttons match the device.
                        if (isServiceActive) {
                            cd.setDeviceMode("0");
                            isServiceActive = false;
                        } else {
                            isServiceActive = cd.setServicePassword(binder.edServPass.getText().toString().trim());
                        }
                        isNormalMode = cd.getDeviceMode() == 0;


                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isServiceActive) {
                                    // Service-man path: it marks isSERV and reports a login
                                    // through the activity, which must implement
                                    // UserLoginFragment.Listener or the cast fails. It toggles the
                                    // soft keyboard and goes back. The return skips the rest of
                                    // the UI update, because the page is being left.
                                    if (mIsServieMan) {
                                        PageServiceFragment.isSERV = true;

                                        ((UserLoginFragment.Listener) getActivity()).onUserLogIN(false);
                                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                        getActivity().onBackPressed();
                                        return;
                                    }
                                    binder.btnActivatePassword.setText(R.string.deactivate);
                                    binder.btnEnterTrainingMode.setEnabled(isNormalMode);
                                    binder.btnEnterNormalMode.setEnabled(!isNormalMode);
                                    // The service message is fetched only after a successful
                                    // unlock, never when locking.
                                    initServiceData();
                                } else {
                                    // Locking clears all three password fields, so a stale
                                    // password is not reused on the next activation.
                                    binder.btnActivatePassword.setText(R.string.activate);
                                    binder.edServPass.setText("");
                                    binder.edOldServPass.setText("");
                                    binder.edNewServPass.setText("");
                                    binder.btnEnterTrainingMode.setEnabled(false);
                                    binder.btnEnterNormalMode.setEnabled(false);
                                }
                                // Runs last to apply the unlock flag to the five service controls;
                                // in the locked case it leaves the already disabled mode buttons
                                // as they are.
                                initControls(isServiceActive);
                            }
                        });
                    }
                });
            }
        });
        // Service password

        binder.btnSetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice f) throws FiscalException, IOException {
                        cmdConfig cd = new cmdConfig(f);
                        // Sends the old and new passwords, both trimmed. The UI callback is queued
                        // only if this call returns, so a thrown FiscalException shows no "done".
                        cd.setNewServicePassword(binder.edOldServPass.getText().toString().trim(), binder.edNewServPass.getText().toString().trim());
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.done);
                                // Copies the new password into the activation field, so the next
                                // unlock uses it.
                                binder.edServPass.setText(binder.edNewServPass.getText().toString());

                            }
                        });
                    }
                });
            }
        });
        // Test reciepts

        binder.btnTestReceipts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The indeterminate progress dialog is given to myTask before the task starts;
                // dismissing it is not done in this page.
                ProgressDialog dialog = ProgressDialog.show(getContext(), "Test…", "Printing…", true);
                MainActivity.myTask.setProgressDialog(dialog);
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice f) throws FiscalException, IOException {
                        cmdConfig cd = new cmdConfig(f);

                        cd.printTestReceipt();

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.done);
                            }
                        });
                    }
                });
            }
        });
        // Set normal mode

        binder.btnEnterNormalMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice f) throws FiscalException, IOException {
                        cmdConfig cd = new cmdConfig(f);

                        // Mode "0" is the value that getDeviceMode reports for normal mode;
                        // afterwards only the training button stays enabled.
                        cd.setDeviceMode("0");

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.done);
                                binder.btnEnterTrainingMode.setEnabled(true);
                                binder.btnEnterNormalMode.setEnabled(false);
                            }
                        });
                    }
                });
            }
        });
        // Set training mode

        binder.btnEnterTrainingMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice f) throws FiscalException, IOException {
                        cmdConfig cd = new cmdConfig(f);

                        // Mode "3" is the training mode; afterwards only the normal-mode button
                        // stays enabled.
                        cd.setDeviceMode("3");

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.done);
                                binder.btnEnterTrainingMode.setEnabled(false);
                                binder.btnEnterNormalMode.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });
        // Factory reset

        binder.btnFactoryReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The factory reset runs only after a yes/no confirmation; the null negative
                // listener just dismisses the dialog.
                AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
                d.setMessage(R.string.msg_q_reset);
                d.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        MainActivity.myTask.runTask(new FiscalRunnable() {
                            @Override
                            public void run(FiscalDevice f) throws FiscalException, IOException {
                                cmdConfig cd = new cmdConfig(f);
                                cd.setFactoryRest();
                                MainActivity.myTask.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.sb(getView(), R.string.done);
                                    }
                                });
                            }
                        });
                    }
                });
                d.setNegativeButton(R.string.no, null);
                d.show();

            }
        });

        // Close EJ

        binder.btnCloseEJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closing the EJ uses the same confirm-then-run pattern as the factory reset, and
                // shows "done" only after setCloseEJ returns.
                AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
                d.setMessage(R.string.msg_q_ej_close);
                d.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        MainActivity.myTask.runTask(new FiscalRunnable() {
                            @Override
                            public void run(FiscalDevice f) throws FiscalException, IOException {
                                cmdConfig cd = new cmdConfig(f);
                                cd.setCloseEJ();
                                MainActivity.myTask.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.sb(getView(), R.string.done);
                                    }
                                });
                            }
                        });
                    }
                });
                d.setNegativeButton(R.string.no, null);
                d.show();
            }
        });
    }

}
