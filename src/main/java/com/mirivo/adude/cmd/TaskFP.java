/*
 * Connects to a fiscal printer, detects its model and runs printer jobs off the UI thread.
 * connectFiscalDevice opens the connector on a new thread. When the connector reports a ready
 * stream, ConnectorReceiverImpl runs detectFD, stores the resulting device in fiscalDevice and
 * opens the login fragment. runTask then hands that stored device to each FiscalRunnable on one
 * shared worker thread, shows the progress UI meanwhile, and reports any failure in an alert
 * dialog.
 */
package com.mirivo.adude.cmd;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mirivo.adude.R;
import com.mirivo.adude.connector.AbstractConnector;
import com.mirivo.adude.connector.ConnectorReceiver;
import com.mirivo.adude.ui.UserLoginFragment;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.rou.DP05_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.DP150MX_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.DP150_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.DP25MX_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.DP25_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.DP35_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector;
import com.mirivo.fiscalprinter.SDK.model.rou.FMP350_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.FMP_P6X_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.WP500_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.WP50MX_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.WP50_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.WP_65MX_ROU;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskFP extends AppCompatActivity {

    /**
     * Detection tries at most this many times, sleeping 200 ms after each empty reply, so a silent
     * device is given about 20 seconds plus the time the calls themselves take.
     */
    private static int DETECT_ATTEMPTS = 100;
    private static final String _TAG = "TaskFP";

    /**
     * Set to true only when a WP-65MX is detected; nothing here sets it back to false, and it is
     * static, so it outlives this instance.
     */
    public static boolean isFUVAS = false;
    private final boolean islangEng;

    /**
     * A single worker thread, so tasks from runTask run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private AbstractConnector mConnector;
    private AppCompatActivity mainCtx;
    /**
     * Written by the detection thread and read by the worker thread; it stays null until a
     * detection succeeds, and runTask passes it on as is.
     */
    private FiscalDevice fiscalDevice;
    /**
     * Holds the last name the detector returned, or "Unsupported model:" followed by that name
     * after an unknown model.
     */
    private String modelVendorName = "";
    private final ConnectorReceiverImpl receiver;

    private ProgressBar progressBar;
    private ProgressDialog mDialog;
    public TaskFP(AppCompatActivity ctx, boolean isLangEng, ProgressBar progressBar1) {
        mainCtx = ctx;
        islangEng = isLangEng;
        receiver = new ConnectorReceiverImpl();
        this.progressBar = progressBar1;
    }
    /**
     * runTask shows this dialog, and hideProgressDialog clears it afterwards, so it must be set
     * again before each task that should show one.
     */
    public void setProgressDialog(ProgressDialog progressDialog){
        this.mDialog = progressDialog;
    }
    /**
     * Connecting runs on its own thread so a blocking connect does not stall the caller; a failure
     * only produces a message dialog.
     */
    public void connectFiscalDevice(final AbstractConnector connector) {
        mConnector = connector;

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mConnector.connect();
                } catch (Exception e) {
                    showInfo(e.getMessage());
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Touches the progress bar directly, so it has to be called on the UI thread; the task itself
     * runs later on mExecutor.
     */
    public void runTask(FiscalRunnable r) {
        progressBar.setIndeterminate(true);
        if (mDialog != null)
            showProgressDialog();
        final FiscalRunnable runnable = r;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are sorted into three messages: the device's own text, "IO error: "
                    // plus the text, or "General error: " plus the text.
                    runnable.run(fiscalDevice);
                } catch (FiscalException e) {
                    e.printStackTrace();
                    showInfo(e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    showInfo("IO error: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    showInfo("General error: " + e.getMessage());
                } finally {
                    // The finally block resets the progress bar on success and on every caught
                    // failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setIndeterminate(false);
                        }
                    });
                    // mDialog is read here on the worker thread, and hideProgressDialog checks it
                    // again on the UI thread before dismissing it.
                    if (mDialog != null)
                        hideProgressDialog();
                }
            }
        });

    }
    /**
     * Dismisses the dialog and drops the reference, so later tasks show no dialog until
     * setProgressDialog is called again.
     */
    private void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) return;    // an earlier task's hide already dismissed it
                mDialog.dismiss();
                mDialog = null;
            }
        });
    }
    private void showProgressDialog(){
        mDialog.show();
    }
    /**
     * Skipped once the activity is finishing; otherwise an alert built on mainCtx with one OK
     * button is posted to the UI thread, so any thread may call this.
     */
    protected void showInfo(final String message) {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mainCtx).setTitle(R.string.app_title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    public String getModelVendorName() {
        return modelVendorName;
    }

    public FiscalDevice getFiscalDevice() {
        return fiscalDevice;
    }

    /**
     * Receives the connector's events: a disconnect stops the progress bar and shows the message,
     * and a ready stream starts model detection.
     */
    private class ConnectorReceiverImpl extends ConnectorReceiver {

        @Override
        public void onConnect() {
        }

        @Override
        public void onDisconnect(final String message) {
            progressBar.setIndeterminate(false);
            showInfo(message);
        }

        @Override
        public void onDeviceReady(final InputStream in, final OutputStream out) {
            // Detection runs on a new thread because it can block for up to DETECT_ATTEMPTS tries
            // with sleeps between them.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        // On failure fiscalDevice keeps its previous value; the login fragment
                        // below is not shown.
                        fiscalDevice = detectFD(in, out, islangEng);
                    } catch (Exception e) {
                        showInfo(e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setIndeterminate(false);
                            }
                        });
                        return;
                    }
                    // After a successful detection the login fragment for this connector's name
                    // replaces the current content and is added to the back stack.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setIndeterminate(false);
                            mainCtx.getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fragment_container,
                                             UserLoginFragment.newInstance(mConnector.getName()))
                                    .addToBackStack(mainCtx.getString(R.string.title_logIn))
                                    .commit();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Sets the country code and the critical-status table, polls the detector until it returns a
     * model name, then installs the matching model on MirivoFiscalDevice and returns it.
     */
    private FiscalDevice detectFD(InputStream in, OutputStream out, boolean isLangEng) throws FiscalException {
        if (isLangEng){
            // Same values as setLocale: FPTR_CC_OTHER for English, FPTR_CC_ROMANIA otherwise.
            new MirivoFiscalDevice(FiscalException.FPTR_CC_OTHER);
        }
        else{
            // The constructed instance is thrown away; only what its constructor does with the
            // country code matters here.
            new MirivoFiscalDevice(FiscalException.FPTR_CC_ROMANIA);
        }
        // The critical-status table is applied before detection starts, so it is already in force
        // when the device first answers.
        FiscalDevice.setIsStatusCritical(initCriticalStatus());
        FDModelDetector detector = new FDModelDetector(in, out);
        int attemptsLeft = DETECT_ATTEMPTS;
        // An empty name waits 200 ms before the next try. An IO or device exception retries at
        // once with no wait, and an interrupt aborts detection with a RuntimeException.
        do {
            Log.d(_TAG, "Wait device response:" + attemptsLeft);
            try {
                modelVendorName = detector.detectConnectedModel();
                if (modelVendorName.equals(""))
                    Thread.sleep(200);
                else
                    break;
            } catch (IOException | FiscalException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Example: an empty reply, then an exception, then a name on the third try takes the
            // count from 100 to 99 to 98, and the loop breaks at 98.
            --attemptsLeft;
        } while (attemptsLeft > 0);

        // attemptsLeft is still at least 1 after a successful break, so 0 means every attempt failed.
        if (attemptsLeft ==0)
            throw (new FiscalException(mainCtx.getString(R.string.device_not_ready)));
        // Each supported name maps to one model class built on the detector's transport protocol;
        // BC-50 and BC-50MX share one class, as do DP-05 and DP-05L.
        switch (modelVendorName) {
            case "BC-50":
            case "BC-50MX":
                MirivoFiscalDevice.setConnectedModel(new FMP_P6X_ROU(detector.getTransportProtocol()));
                break;
            case "DP-25":
                MirivoFiscalDevice.setConnectedModel(new DP25_ROU(detector.getTransportProtocol()));
                break;
            case "DP-150MX":
                MirivoFiscalDevice.setConnectedModel(new DP150MX_ROU(detector.getTransportProtocol()));
                break;
            case "DP-25MX":
                MirivoFiscalDevice.setConnectedModel(new DP25MX_ROU(detector.getTransportProtocol()));
                break;
            case "DP-150":
                MirivoFiscalDevice.setConnectedModel(new DP150_ROU(detector.getTransportProtocol()));
                break;
            case "DP-35":
                MirivoFiscalDevice.setConnectedModel(new DP35_ROU(detector.getTransportProtocol()));
                break;
            case "DP-05":
            case "DP-05L":
                MirivoFiscalDevice.setConnectedModel(new DP05_ROU(detector.getTransportProtocol()));
                break;
            case "FMP-350":
                MirivoFiscalDevice.setConnectedModel(new FMP350_ROU(detector.getTransportProtocol()));
                break;
            case "WP-50MX":
                MirivoFiscalDevice.setConnectedModel(new WP50MX_ROU(detector.getTransportProtocol()));
                break;
            case "WP-65MX":
                isFUVAS = true;
                MirivoFiscalDevice.setConnectedModel(new WP_65MX_ROU(detector.getTransportProtocol()));
                break;
            case "WP-50":
                MirivoFiscalDevice.setConnectedModel(new WP50_ROU(detector.getTransportProtocol()));
                break;
            case "WP-500":
                MirivoFiscalDevice.setConnectedModel(new WP500_ROU(detector.getTransportProtocol()));
                break;
            // An unknown name is kept with a prefix in modelVendorName and also becomes the
            // exception text.
            default:
                modelVendorName = "Unsupported model:" + modelVendorName;
                throw new FiscalException(modelVendorName);
        }
        // Returns the model just installed by the matching case above.
        return MirivoFiscalDevice.getConnectedModel();
    }

    /**
     * Builds an 8-by-8 table indexed as [status byte][bit]. Only bits in bytes 0 to 2 are set
     * true; rows 3 to 6 are filled with false, and row 7 keeps the array's default of false.
     */
    private boolean[][] initCriticalStatus() {
        // Marks which bits of each status byte are treated as critical
        boolean critical[][];
        critical = new boolean[8][8];

        critical[0][7] = false;
        critical[0][6] = true;
        critical[0][5] = true;
        critical[0][4] = true;
        critical[0][3] = false;
        critical[0][2] = true;
        critical[0][1] = true;
        critical[0][0] = true;

        critical[1][7] = false;
        critical[1][6] = false;
        critical[1][5] = false;
        critical[1][4] = false;
        critical[1][3] = false;
        critical[1][2] = false;
        critical[1][1] = true;
        critical[1][0] = true;

        critical[2][7] = false;
        critical[2][6] = false;
        critical[2][5] = false;
        critical[2][4] = false;
        critical[2][3] = false;
        critical[2][2] = false;
        critical[2][1] = false;
        critical[2][0] = true;

        critical[3][7] = false;
        critical[3][6] = false;
        critical[3][5] = false;
        critical[3][4] = false;
        critical[3][3] = false;
        critical[3][2] = false;
        critical[3][1] = false;
        critical[3][0] = false;

        critical[4][7] = false;
        critical[4][6] = false;
        critical[4][5] = false;
        critical[4][4] = false;
        critical[4][3] = false;
        critical[4][2] = false;
        critical[4][1] = false;
        critical[4][0] = false;

        critical[5][7] = false;
        critical[5][6] = false;
        critical[5][5] = false;
        critical[5][4] = false;
        critical[5][3] = false;
        critical[5][2] = false;
        critical[5][1] = false;
        critical[5][0] = false;

        critical[6][7] = false;
        critical[6][6] = false;
        critical[6][5] = false;
        critical[6][4] = false;
        critical[6][3] = false;
        critical[6][2] = false;
        critical[6][1] = false;
        critical[6][0] = false;
        return critical;
    }

    /*
     *  countryCode FPTR_CC_OTHER when English is selected, FPTR_CC_ROMANIA otherwise
     * */
    public void setLocale(boolean isLangEng){
        // Romania is the default; English switches to FPTR_CC_OTHER. A failure is logged and shown
        // in a dialog instead of being thrown.
        int countryCode = FiscalException.FPTR_CC_ROMANIA;
        if (isLangEng)
            countryCode = FiscalException.FPTR_CC_OTHER;

        try {
            MirivoFiscalDevice.setCountryCode(countryCode);

        } catch (Exception e) {
            e.printStackTrace();
            showInfo(e.getMessage());
        }
    }

    /**
     * This receiver has to be registered with the connector for detection and the login screen to
     * follow a connection.
     */
    public ConnectorReceiver getReceiver() {
        return receiver;
    }
}
