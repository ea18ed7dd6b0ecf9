/*
 * Settings page that reads and writes the vending, sale-server, time and menu configuration of a
 * fiscal device through cmdConfig. Each action is split in two stages: a FiscalRunnable handed to
 * MainActivity.myTask.runTask talks to the device, then MainActivity.myTask.runOnUiThread pushes
 * the results into the binder's widgets. Picking a vending interface in spVendingIface shows the
 * MDB, parallel or executive panel and loads its values. Saving that panel writes its fields, sets
 * the interface code and restarts the device. When the page becomes visible while resumed, it
 * loads the menu flags, verification code, invalid sells, time server and RTC setting. A nested
 * dialog enters or syncs service events with types 10 to 99.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageFuvasConfigFragBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

public class PageFUVASConfigFragment extends Fragment {

    /**
     * Ordinals double as the interface codes passed to setVendingIface, and spVendingIface
     * positions are ordinal + 1 because position 0 is a placeholder. For example, Parallel has
     * ordinal 1 and sits at spinner position 2. Reordering the constants changes the codes sent to
     * the device.
     */
    public enum VendingInterfaceType{
        MDB,
        Parallel,
        Executive,
        ExtMDB,
        ExtEXEC
    }

    /**
     * Assigned in onCreateView, then dereferenced by every listener and by every UI-thread step
     * below.
     */
    private PageFuvasConfigFragBinding binder;

    /**
     * Must equal the number of edLine1..edLine16 fields, since saveParallel and initParallel fill
     * their arrays by hand at indexes 0 to 15.
     */
    private static final int MAX_PARALLEL_LINES = 16;

    /**
     * Not reassigned anywhere in this class. It must match the six etIpAddress fields; a larger
     * value would leave null slots that the read and save loops dereference.
     */
    private int MAX_SALE_SERVERS = 6;

    /**
     * Shared by the four menu checkboxes and dispatched by view id to the matching setMenuN_State
     * writer. getSysMenuState attaches it only after the first values are loaded, so filling the
     * boxes does not immediately write them back.
     */
    private final CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.chk_sbl_client_1:
                    setMenu1_State(isChecked);
                    break;
                case R.id.chk_sbl_client_2:
                    setMenu2_State(isChecked);
                    break;
                case R.id.chk_sbl_client_3:
                    setMenu3_State(isChecked);
                    break;
                case R.id.chk_sbl_client_4:
                    setMenu4_State(isChecked);
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment returns the root and the framework
        // attaches it.
        binder = PageFuvasConfigFragBinding.inflate(inflater,container, false);
        // A DONE action on these three editors is what the editor-action listeners in
        // onViewCreated wait for.
        binder.edPriceLimit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binder.edTimeZone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binder.edTimeServer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The time server commits on DONE or on IME_NULL, which a hardware Enter key produces. The
        // other editors accept only DONE, and this one does not hide the keyboard.
        binder.edTimeServer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL){
                    setNtpServer(binder.edTimeServer.getText().toString());
                    return true;
                }
                return false;
            }
        });
        binder.edTimeZone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    // The time zone text is parsed inside the device task, at the moment the task
                    // runs rather than at key press. Non-numeric or empty text makes
                    // Integer.parseInt throw there, before the done message is posted.
                    MainActivity.myTask.runTask(new FiscalRunnable() {
                        @Override
                        public void run(FiscalDevice device) throws FiscalException, IOException {
                            new cmdConfig(device).setTimeZone(Integer.parseInt(binder.edTimeZone.getText().toString()));
                            MainActivity.myTask.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.sb(getView(), R.string.done);
                                }
                            });
                        }
                    });
                    // The keyboard is hidden at once, without waiting for the device write to
                    // finish.
                    hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });

        binder.edPriceLimit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    MainActivity.myTask.runTask(new FiscalRunnable() {
                        @Override
                        public void run(FiscalDevice device) throws FiscalException, IOException {
                            // Writes the limit text unchanged, for the payment method at the
                            // position currently selected in spPaymentMetod.
                            new cmdConfig(device).setVendPriceLimit(binder.spPaymentMetod.getSelectedItemPosition(), binder.edPriceLimit.getText().toString());
                            MainActivity.myTask.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.sb(getView(), R.string.done);
                                }
                            });
                        }
                    });
                    hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });

        // Each payment-method selection reads that method's price limit and multiplier. Spinners
        // usually also report their initial selection, so this typically runs once when the view
        // is laid out.
        binder.spPaymentMetod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final cmdConfig config = new cmdConfig(device);
                        final String res = config.getVendPriceLimit(position);
                        final String resMul = config.getVendPriceMultp(position);

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The device's multiplier string is looked up by exact equality in
                                // R.array.array_0_5__100. If the device returns a value at index 3
                                // of that array, the spinner moves to 3; if nothing matches, it
                                // falls back to index 0.
                                final String[] items = getResources().getStringArray(R.array.array_0_5__100);
                                int indexToSet = 0;
                                for (int c = 0; c < items.length; c++){
                                    if (items[c].equals(resMul)){
                                        indexToSet = c;
                                        break;
                                    }
                                }
                                binder.edPriceLimit.setText(res);
                                binder.edPriceLimit.setText(res);
                                // Moving spPriceMul to a different position fires its listener,
                                // which writes the multiplier back to the device for the current
                                // payment method.
                                binder.spPriceMul.setSelection(indexToSet);
                            }
                        });
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each change of multiplier writes the selected string for the payment method given by
        // spPaymentMetod's selected item id cast to int. Reads of the same setting use the
        // selected position instead.
        binder.spPriceMul.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        new cmdConfig(device).setVendPriceMultp((int) binder.spPaymentMetod.getSelectedItemId(), (String) binder.spPriceMul.getSelectedItem());
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0 is the placeholder and is ignored. Positions 1 to 5 map to
        // VendingInterfaceType.values()[position - 1]; for example, position 4 gives values()[3],
        // which is ExtMDB, and shows the MDB panel.
        binder.spVendingIface.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < 1)return;
                // Extended and plain variants share a panel. Each branch hides the other panels
                // and layEmpty, then loads that panel's current values from the device.
                switch (VendingInterfaceType.values()[position - 1]){
                    case MDB:
                    case ExtMDB:
                        binder.layEmpty.setVisibility(View.GONE);
                        binder.layParalel.setVisibility(View.GONE);
                        binder.layExec.setVisibility(View.GONE);
                        binder.layMdb.setVisibility(View.VISIBLE);
                        initMDB();
                        break;
                    case Parallel:
                        binder.layEmpty.setVisibility(View.GONE);
                        binder.layParalel.setVisibility(View.VISIBLE);
                        binder.layExec.setVisibility(View.GONE);
                        binder.layMdb.setVisibility(View.GONE);
                        initParallel();
                        break;
                    case Executive:
                    case ExtEXEC:
                        binder.layEmpty.setVisibility(View.GONE);
                        binder.layParalel.setVisibility(View.GONE);
                        binder.layMdb.setVisibility(View.GONE);
                        binder.layExec.setVisibility(View.VISIBLE);
                        initExecutive();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reads all six server slots in index order, then the sending period. Results are captured
        // in final locals so the UI step can write slot i into the i-th address field.
        binder.btnSaleServersRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final String[] res = new String[MAX_SALE_SERVERS];
                        final cmdConfig config = new cmdConfig(device);
                        for (int i = 0; i < MAX_SALE_SERVERS; i++)
                            res[i] = config.getMirivoSalesServerAndPort(i);
                        final String resPeriod = String.valueOf(config.getMirivoSalesSrvPeriod());
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Array index i must correspond to server slot i used by
                                // getMirivoSalesServerAndPort.
                                EditText[] pp = new EditText[MAX_SALE_SERVERS];
                                pp[0] = binder.etIpAddress1;
                                pp[1] = binder.etIpAddress2;
                                pp[2] = binder.etIpAddress3;
                                pp[3] = binder.etIpAddress4;
                                pp[4] = binder.etIpAddress5;
                                pp[5] = binder.etIpAddress6;

                                for (int i = 0; i < MAX_SALE_SERVERS; i++)
                                    pp[i].setText(res[i]);
                                binder.edSaleServerPeriod.setText(resPeriod);

                            }
                        });

                    }
                });
            }
        });

        binder.btnSaveSaleServerAdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field references are gathered on the UI thread, but their texts are read
                // inside the device task when it runs.
                EditText[] edAdr = new EditText[MAX_SALE_SERVERS];
                edAdr[0] = binder.etIpAddress1;
                edAdr[1] = binder.etIpAddress2;
                edAdr[2] = binder.etIpAddress3;
                edAdr[3] = binder.etIpAddress4;
                edAdr[4] = binder.etIpAddress5;
                edAdr[5] = binder.etIpAddress6;

                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final String[] res = new String[MAX_SALE_SERVERS];
                        final cmdConfig config = new cmdConfig(device);
                        // Writes each of the six slots in order. If a slot write throws, the later
                        // slots and the period are not written.
                        for (int i = 0; i < MAX_SALE_SERVERS; i++)
                            config.setMirivoSalesServerAndPort(i, edAdr[i].getText().toString());
                        // The period must be integer text. Otherwise parseInt throws after all six
                        // addresses have already been written.
                        config.setMirivoSalesSrvPeriod(Integer.parseInt(binder.edSaleServerPeriod.getText().toString()));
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

        // The device's interface code is shifted by one to skip the placeholder. For example, code
        // 2 becomes position 3, which is values()[2], Executive. If that position differs from the
        // current one, the spinner listener shows and loads the matching panel.
        binder.btnReadVendingInterface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final int pos = new cmdConfig(device).getVendInterface();
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binder.spVendingIface.setSelection(pos + 1, true);
                            }
                        });
                    }
                });
            }
        });

        // Saving ends with a device restart, so the user is asked to confirm first.
        binder.btnSaveVendingIface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.device_settings);
                builder.setMessage(R.string.changing_interface);
                builder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cases 1 to 5 follow the spinner positions and map to enum ordinals; for
                        // example, id 4 calls saveMDB with ExtMDB's ordinal, 3. Parallel takes no
                        // argument because saveParallel always writes Parallel's ordinal. Id 0 is
                        // the placeholder and saves nothing.
                        switch ((int) binder.spVendingIface.getSelectedItemId()) {
                            case 5:
                                saveExec(VendingInterfaceType.ExtEXEC.ordinal());
                                break;
                            case 4:
                                saveMDB(VendingInterfaceType.ExtMDB.ordinal());
                                break;
                            case 3:
                                saveExec(VendingInterfaceType.Executive.ordinal());
                                break;
                            case 2:
                                saveParallel();
                                break;
                            case 1:
                                saveMDB(VendingInterfaceType.MDB.ordinal());
                                break;
                            case 0:

                                break;
                            default:
                                postToast("VendingInterfaceType type error !");
                                break;
                        }
                    }
                });
                // Cancel only closes the dialog; no device call is made.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Fires on user taps and also when setChecked in getSettingsRTC changes the state. In that
        // case the value just read is written back and tvTimeInfo is refreshed.
        binder.chkTimeSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTimeSettings(isChecked);
            }
        });

        binder.btnServiceEventManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attributes are copied after show() and the dialog is widened to full screen
                // width, with height fitted to its content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                DialogFuvasEvents dialog = new DialogFuvasEvents(getActivity());
                dialog.show();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
            }
        });

        binder.btnReadSaleConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spinners are hidden while the read runs. They reappear only in the UI step,
                // so if either read throws they stay invisible until the next successful read.
                binder.spTokenDiscount.setVisibility(View.INVISIBLE);
                binder.spRegisterFailVend.setVisibility(View.INVISIBLE);
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final cmdConfig config = new cmdConfig(device);
                        final int tokenDiscount = config.getVendRmtTokenDiscount();
                        final int saleFailVend = config.getVendSaleFailVend();
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binder.spTokenDiscount.setVisibility(View.VISIBLE);
                                binder.spRegisterFailVend.setVisibility(View.VISIBLE);
                                // Only values 0 to 2 are applied. Any other value leaves the
                                // current selection unchanged.
                                if (tokenDiscount < 3)
                                    binder.spTokenDiscount.setSelection(tokenDiscount);
                                if (saleFailVend < 3)
                                    binder.spRegisterFailVend.setSelection(saleFailVend);
                            }
                        });
                    }
                });
            }
        });

        binder.btnWriteSaleConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        cmdConfig config = new cmdConfig(device);
                        // Both values are sent as the selected item ids, cast to int.
                        config.setVendRmtTokenDiscount((int) binder.spTokenDiscount.getSelectedItemId());
                        config.setVendSaleFailVend((int) binder.spRegisterFailVend.getSelectedItemId());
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
    }

    /**
     * Writes the wait-for-date-time flag. The info text is changed only after the device write
     * returns, so a failed write leaves the old text.
     */
    private void setTimeSettings(final boolean isChecked) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).setWaitDateTimeToSet(isChecked);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isChecked){
                            binder.tvTimeInfo.setText(R.string.wait_to_date_time);
                        }else {
                            binder.tvTimeInfo.setText(R.string.set_rtc_to_last_date);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the address text exactly as typed.
     */
    private void setNtpServer(final String text) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).setTimeServerAddress(text);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.sb(getView(), R.string.done);
                    }
                });
            }
        });
    }

    /**
     * The four MDB fields are parsed and written in order, then the interface code is set, and
     * only then is the device restarted. If, for example, the ack-timeout field is empty, version
     * and answer timeout are already written, but the interface stays unchanged and there is no
     * restart.
     */
    private void saveMDB(final int val) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                config.setVersionMDB(Integer.parseInt(binder.edMdbVer.getText().toString()));
                config.setMDBAnswerTimeout(Integer.parseInt(binder.edMdbAnswTo.getText().toString()));
                config.setMDBAckTimeout(Integer.parseInt(binder.edMdbAckTo.getText().toString()));
                config.setMDBSymTimeout(Integer.parseInt(binder.edMdbSysTo.getText().toString()));
                config.setVendingIface(val);
                config.deviceRestart();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.sb(getView(), R.string.done);
                    }
                });
            }
        });
    }

    /**
     * Same order as saveMDB: version first, then interface code, then restart.
     */
    private void saveExec(final int val) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                config.setVersionExecutive(Integer.parseInt(binder.edExecutiveVer.getText().toString()));
                config.setVendingIface(val);
                config.deviceRestart();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.sb(getView(), R.string.done);
                    }
                });
            }
        });
    }

    /**
     * The sixteen line texts are captured on the calling thread before the task is queued. The
     * version and the sale-timeout text are read inside the task instead.
     */
    private void saveParallel() {
        EditText[] edLine = new EditText[MAX_PARALLEL_LINES];
        edLine[0] = binder.edLine1;
        edLine[1] = binder.edLine2;
        edLine[2] = binder.edLine3;
        edLine[3] = binder.edLine4;
        edLine[4] = binder.edLine5;
        edLine[5] = binder.edLine6;
        edLine[6] = binder.edLine7;
        edLine[7] = binder.edLine8;
        edLine[8] = binder.edLine9;
        edLine[9] = binder.edLine10;
        edLine[10] = binder.edLine11;
        edLine[11] = binder.edLine12;
        edLine[12] = binder.edLine13;
        edLine[13] = binder.edLine14;
        edLine[14] = binder.edLine15;
        edLine[15] = binder.edLine16;
        final String[] linesValue = new String[MAX_PARALLEL_LINES];
        for (int i = 0; i < MAX_PARALLEL_LINES; i++)
            linesValue[i] = edLine[i].getText().toString();
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                config.setVersionParallel(Integer.parseInt(binder.edParalelVer.getText().toString()));
                config.setVersionParallel(Integer.parseInt(binder.edParalelVer.getText().toString()));
                config.setSaleTimeoutMDB(binder.edSaleToMdb.getText().toString());
                // Line i takes the text of edLine(i + 1) as a string; for example, index 0 comes
                // from edLine1.
                for (int i = 0; i < MAX_PARALLEL_LINES; i++){
                    config.setLineNominal(i, linesValue[i]);
                }
                // The interface code is set only after all line nominals are written, and the
                // restart comes last so the device starts with the new values.
                config.setVendingIface(VendingInterfaceType.Parallel.ordinal());
                config.deviceRestart();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.sb(getView(), R.string.done);
                    }
                });
            }
        });
    }

    /**
     * Reads the version, sale timeout and all sixteen line nominals before switching to the UI
     * thread. A failure partway through therefore updates none of the fields.
     */
    private void initParallel(){
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                final int mVersionParallel = config.getVersionParallel();
                final int mSaleTO = config.getSaleTimeoutMDB();
                final int[] mLinesNominal = new int[MAX_PARALLEL_LINES];

                for (int i = 0; i < MAX_PARALLEL_LINES; i++){
                    mLinesNominal[i] = config.getLineNominal(i);
                }

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditText[] edLine = new EditText[MAX_PARALLEL_LINES];
                        edLine[0] = binder.edLine1;
                        edLine[1] = binder.edLine2;
                        edLine[2] = binder.edLine3;
                        edLine[3] = binder.edLine4;
                        edLine[4] = binder.edLine5;
                        edLine[5] = binder.edLine6;
                        edLine[6] = binder.edLine7;
                        edLine[7] = binder.edLine8;
                        edLine[8] = binder.edLine9;
                        edLine[9] = binder.edLine10;
                        edLine[10] = binder.edLine11;
                        edLine[11] = binder.edLine12;
                        edLine[12] = binder.edLine13;
                        edLine[13] = binder.edLine14;
                        edLine[14] = binder.edLine15;
                        edLine[15] = binder.edLine16;

                        binder.edParalelVer.setText(String.valueOf(mVersionParallel));
                        binder.edSaleToMdb.setText(String.valueOf(mSaleTO));
                        // Nominal i goes to edLine(i + 1) as a decimal string, matching the order
                        // that saveParallel writes.
                        for (int i = 0;i < MAX_PARALLEL_LINES; i++ ) {
                            edLine[i].setText(String.valueOf(mLinesNominal[i]));
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the flag without any UI confirmation. The writers for the second to fourth checkboxes
     * follow the same pattern.
     */
    private void setMenu1_State(final boolean b) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).setMenuService1(b);

            }
        });
    }

    private void setMenu2_State(final boolean b) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).setMenuService2(b);
            }
        });
    }

    private void setMenu3_State(final boolean b) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                // The third checkbox controls the Bluetooth menu item.
                new cmdConfig(device).setMenuBluetooth(b);
            }
        });
    }

    private void setMenu4_State(final boolean b) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                // The fourth checkbox controls the export-log menu item.
                new cmdConfig(device).setMenuMenuExportLOG(b);
            }
        });
    }

    /**
     * Reads all four menu flags, then sets the checkboxes before attaching checkBoxListener. On
     * later calls the listener is already attached, so any box whose state changes writes the
     * value just read back to the device.
     */
    private void getSysMenuState() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                final boolean bMnuService1 = config.isEnabledMenuService1();
                final boolean bMnuService2 = config.isEnabledMenuService2();
                final boolean bMnuBT = config.isEnabledMenuBluetooth();
                final boolean bMnuExportLog = config.isEnabledMenuExportLOG();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.chkSblClient1.setChecked(bMnuService1);
                        binder.chkSblClient2.setChecked(bMnuService2);
                        binder.chkSblClient3.setChecked(bMnuBT);
                        binder.chkSblClient4.setChecked(bMnuExportLog);

                        binder.chkSblClient1.setOnCheckedChangeListener(checkBoxListener);
                        binder.chkSblClient2.setOnCheckedChangeListener(checkBoxListener);
                        binder.chkSblClient3.setOnCheckedChangeListener(checkBoxListener);
                        binder.chkSblClient4.setOnCheckedChangeListener(checkBoxListener);
                    }
                });
            }
        });
    }

    /**
     * Shows the device's invalid-sells text as returned.
     */
    private void getVendSells() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                final String res = config.getVendInvalidSells();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.tvVendSells.setText(res);
                    }
                });
            }
        });
    }

    /**
     * Setting the checkbox here can trigger the chkTimeSettings listener, which calls
     * setTimeSettings.
     */
    private void getSettingsRTC() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final boolean res = new cmdConfig(device).isWaitDateTimeToSet();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.chkTimeSettings.setChecked(res);
                    }
                });
            }
        });
    }

    /**
     * Time server address and time zone are read in one task and shown together.
     */
    private void getTimeServerInfo() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                final String res = config.getTimeServerAddress();
                final int res1 = config.getTimeZone();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.edTimeServer.setText(res);
                        binder.edTimeZone.setText(String.valueOf(res1));
                    }
                });
            }
        });
    }

    /**
     * Shows the device's verification code text as returned.
     */
    private void getVendVerificationCode() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final String res = new cmdConfig(device).getVendVerificationCode();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.tvVendVerificationCode.setText(res);
                    }
                });
            }
        });
    }

    /**
     * Fills the MDB panel fields that saveMDB later parses; each value is shown as a decimal
     * string.
     */
    private void initMDB() {

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                final int mVersionMDB = config.getVersionMDB();
                final int mMDBSymTimeout = config.getMDBSymTimeout();
                final int mMDBAckTimeout = config.getMDBAckTimeout();
                final int mMDBAnswerTimeout = config.getMDBAnswerTimeout();

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.edMdbVer.setText(String.valueOf(mVersionMDB));
                        binder.edMdbSysTo.setText(String.valueOf(mMDBSymTimeout));
                        binder.edMdbAckTo.setText(String.valueOf(mMDBAckTimeout));
                        binder.edMdbAnswTo.setText(String.valueOf(mMDBAnswerTimeout));
                    }
                });
            }
        });
    }

    /**
     * Fills edExecutiveVer, the only field saveExec reads.
     */
    private void initExecutive() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final int mVersion = new cmdConfig(device).getVersionExecutive();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.edExecutiveVer.setText(String.valueOf(mVersion));
                    }
                });
            }
        });
    }

    /**
     * The window token comes from the view that raised the editor action. If no InputMethodManager
     * is available, nothing happens.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = ContextCompat.getSystemService(v.getContext(), InputMethodManager.class);
        if(imm != null)imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Loads only when the fragment is both resumed and becoming visible. The interface panels,
     * sale servers and sale configuration are not loaded here; they load through the read buttons
     * and the spinners.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isResumed()){
            if (isVisibleToUser) {
                getSysMenuState();
                getVendVerificationCode();
                getVendSells();
                getTimeServerInfo();
                getSettingsRTC();
            }
        }
    }

    /**
     * Dialog opened from btnServiceEventManager. It is an inner class so its buttons can call the
     * fragment's enterServiceEvent and syncServiceEvent.
     */
    private class DialogFuvasEvents extends Dialog implements View.OnClickListener{

        private DialogFuvasEvents(Activity activity) {
            super(activity);
        }

        private EditText edEventMessage;
        private Spinner spTypeOfEvent;
        private ImageButton btnEnterEvent, btnSyncFuvasEvent, btnCancelFuvasEventDialog;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_fuvas_events);
            btnEnterEvent = findViewById(R.id.btn_enter_fuvas_event);
            btnSyncFuvasEvent = findViewById(R.id.btn_synchronize_fuvas_event);
            btnCancelFuvasEventDialog = findViewById(R.id.btn_fuvas_event_cancel);
            edEventMessage = findViewById(R.id.ed_edit_fuvas_event_msg);
            spTypeOfEvent = findViewById(R.id.sp_fuvas_event_type);


            btnEnterEvent.setOnClickListener(this);
            btnSyncFuvasEvent.setOnClickListener(this);
            btnCancelFuvasEventDialog.setOnClickListener(this);


            // The adapter holds the 90 strings "10" to "99", so the selected item id plus 10 is
            // the event type. For example, index 0 gives 10 and index 89 gives 99.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            for (int i = 10; i <= 99; i++){
                adapter.add(String.valueOf(i));
            }


            spTypeOfEvent.setAdapter(adapter);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_enter_fuvas_event:
                    // Sends the message text with the selected event type.
                    enterServiceEvent((int) spTypeOfEvent.getSelectedItemId() + 10, edEventMessage.getText().toString());
                    break;
                case R.id.btn_synchronize_fuvas_event:
                    // Sync uses only the event type; the message field is ignored.
                    syncServiceEvent((int) spTypeOfEvent.getSelectedItemId() + 10);
                    break;
                case R.id.btn_fuvas_event_cancel:
                    // Cancel closes the dialog without any device call.
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Posts through the host activity, so it can be called from any thread. This relies on
     * getActivity() being non-null, meaning the fragment is still attached.
     */
    private void postToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),text,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The done toast is reached through two hops: runOnUiThread, then postToast's own post to the
     * activity.
     */
    private void enterServiceEvent(final int eventType, final String eventMsg) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).enterServiceEvent(eventType, eventMsg);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postToast(getString(R.string.done));
                    }
                });
            }
        });
    }

    /**
     * Same flow as enterServiceEvent, but only the event type is sent.
     */
    private void syncServiceEvent(final int id) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).syncServiceEvent(id);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postToast(getString(R.string.done));
                    }
                });
            }
        });
    }
}
