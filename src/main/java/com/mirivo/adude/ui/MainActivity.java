/*
 * Runs the app's single-activity interface for a fiscal printer device. On first creation it picks
 * a connection path: a built-in connector when Build.PRODUCT matches, otherwise Bluetooth
 * permission and enable steps, or the USB initialization page when there is no Bluetooth adapter.
 * Pages are swapped into one container through showFragment. After the login page reports a normal
 * user, initAll reads device settings into the public static fields as a job on the shared TaskFP
 * worker, then enableUI unlocks the drawer and the paper-feed button. Receivers for USB attach and
 * detach and for Bluetooth link events send the user back to the device list page.
 */
package com.mirivo.adude.ui;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.cmd.cmdReceipt;
import com.mirivo.adude.connector.AbstractConnector;
import com.mirivo.adude.connector.BlueCashConnector;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the login page's listener and the navigation drawer's item listener, so both
 * kinds of callbacks arrive on this instance.
 */
public class MainActivity extends AppCompatActivity implements UserLoginFragment.Listener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Default shared preferences, assigned in onCreate; static so other classes read the same
     * settings object, and unassigned before the first onCreate.
     */
    public static SharedPreferences app_preferences;
    /**
     * Preference key for the number of lines the FEED button should feed; initAll reads it into
     * fLinesToFeed with default 0.
     */
    public static final String LINES_FEED_PAPER = "LINES_FEED_PAPER";
    /**
     * The stored key is the string value, not the constant name, so renaming the constant is
     * harmless but changing the string loses saved settings; onCreate reads it with default true.
     */
    public static final String ENGLISH_LOCALE = "ERROR_MESSAGES_LOCALE";

    /**
     * Both vendor IDs are compared in the detach receiver to decide whether the printer was the
     * device removed.
     */
    public static final int FTDI_USB_VID = 0x0403;    //Датекс: [1027]Future Technology Devices International, Ltd
    public static final int MIRIVO_USB_VID = 0xFFF0;
    private static final int REQUEST_ENABLE_BT = 2894;
    /**
     * Passed with the Bluetooth permission request; onRequestPermissionsResult dispatches on the
     * first permission name, not on this code.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSIONS = 1;
    /**
     * Column count read by initAll via getPrintColumns; stays 0 until that job has run.
     */
    public static int mPrintColumn = 0;
    public static int fLinesToFeed = 0;

    /**
     * Filled by initAll, then shown in the toolbar title and passed to the login page opened from
     * the drawer.
     */
    public static String mDevName, mDevSerial;
    /**
     * Preallocated with 20 slots, but initAll replaces the whole array with what getUnitNames
     * returns, so its length then follows the device.
     */
    public static String[] mUnitNames = new String[20];
    //(99) Names for Item Groups
    public static String[] mStockGr = new String[99];
    //(99) Names for Departmens in Daily Report
    public static String[] mDepartmentName = new String[FiscalDevice.MAX_DEPARTMENT + 1];
    //(8) VAT Groups ValVat: ако % ДДС-а e 10002 (което отговаря на освободен от ДДС) => групата е изключена
    public static boolean[] disabledVAT = new boolean[8];
    /**
     * Filled by initAll's job from the info commands and null before it has run.
     */
    public static String mActiveTaxRatesDate;
    public static String mFMnumber;
    public static String mCurrNameLocal, mCurrNameForeign;

    /**
     * Loaded from ENGLISH_LOCALE in onCreate and handed to TaskFP when the worker is created.
     */
    public static boolean mEnglishLocale = false;
    /**
     * True when Build.PRODUCT contains the checked marker text; selects the built-in connector
     * path in onCreate.
     */
    public static boolean isBlueCash50 = false;

    private Context ctx;
    private TextView tvTitle;
    private DrawerLayout drawer;
    /**
     * Set by showFragment and by onBackPressed; onNavigationItemSelected compares its class with
     * the new page to avoid reopening the same page.
     */
    private Fragment mCurrentFragment;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    /**
     * Written on the UI thread by touch events and read by the feed loop on the task's thread;
     * volatile makes the stop visible across threads.
     */
    private volatile boolean stopFeed;
    /**
     * One shared worker for all device jobs; static so other pages can reach it, and recreated by
     * every onCreate.
     */
    public static TaskFP myTask = null;
    /**
     * Created and registered once by setLostBT, unregistered in onDestroy.
     */
    private BluetoothLostReceiver bluetoothLostReceiver;
    /**
     * Set on a link loss and cleared on a connect, so a burst of disconnect broadcasts opens the
     * reconnect page only once per loss.
     */
    private boolean isBTReconnectRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        app_preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // With default true, English messages are used until false has been stored.
        mEnglishLocale = app_preferences.getBoolean(ENGLISH_LOCALE, true);

        drawer = findViewById(R.id.drawer_layout);
        // The drawer stays locked shut until enableDrawer runs after the device data has loaded,
        // so no page is reachable from it before then.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.tv_toolbar);

        tvTitle.setText("   " + getString(R.string.app_title)+" 12.2");
        progressBar = findViewById(R.id.main_progress);

        // Must exist before any connection starts, because the connector is given this worker's
        // receiver.
        myTask = new TaskFP(MainActivity.this, mEnglishLocale, progressBar);

        String deviceName = new String(android.os.Build.PRODUCT.getBytes());
        isBlueCash50 = deviceName.contains("BlueCash");

        // Runs only on a fresh start; after a configuration change no connection is begun and no
        // receivers are registered for the new instance, which onDestroy tolerates.
        if (null == savedInstanceState) {
            if (isBlueCash50) {
                progressBar.setIndeterminate(true);
                AbstractConnector connector = new BlueCashConnector(MainActivity.this);
                // Connection results go to myTask's receiver, so TaskFP learns when the device is
                // ready.
                connector.setReceiver(myTask.getReceiver());

                myTask.connectFiscalDevice(connector);
            } else {
                // BT:
                if (BluetoothAdapter.getDefaultAdapter() != null) {
                    // Requests permissions, then opens the device list or the enable prompt;
                    // setLostBT then watches for loss of the Bluetooth link.
                    requestBTPermissions();
                    setLostBT();

                } else {
                    //USB:
                    showFragment(new TabsFragmentInitialization(), getString(R.string.initialization));
                }

                // USB attach and detach receivers are registered on both the Bluetooth and the USB
                // paths, but not on the built-in connector path.
                registerReceiver(mUsbDeviceDetachedReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
                registerReceiver(mUsbDeviceAttachedReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));

            }
        }
    }

    /**
     * Called from enableUI once device data has loaded; makes the floating button feed paper for
     * as long as it is held.
     */
    private void initFeedButton() {

        FloatingActionButton button = findViewById(R.id.floatingActionButton);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        // Reset before the job starts so that an earlier release does not end the
                        // new loop at once.
                        stopFeed = false;
                        // Keeps feeding 10 lines every 400 ms on the task's device thread until
                        // ACTION_UP or ACTION_CANCEL sets stopFeed. A long press therefore feeds paper
                        // continuously.
                        myTask.runTask(new FiscalRunnable() {
                            @Override
                            public void run(final FiscalDevice fd) throws FiscalException, IOException {
                                cmdReceipt cmd = new cmdReceipt(fd);
                                while (!stopFeed) {
                                    cmd.paperFeed(10);
                                    try {
                                        // The pause paces the feed commands; an interrupt is only
                                        // logged, and the loop keeps going until stopFeed is set.
                                        Thread.sleep(400);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        // Consuming the DOWN event makes the button also receive the matching UP
                        // or CANCEL, which stops the loop.
                        return true;
                    }

                    // CANCEL is treated like UP so a gesture taken over by a parent view still
                    // stops the feed.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        stopFeed = true;
                        return true;
                    }
                }
                // Other actions, such as MOVE, are left unhandled.
                return false;
            }
        });
    }

    /**
     * The null check keeps the receiver from being registered a second time.
     */
    private void setLostBT() {

        if (bluetoothLostReceiver == null) {

            bluetoothLostReceiver = new BluetoothLostReceiver();
            bluetoothLostReceiver.setMainActivity(this);
            IntentFilter filterFound = new IntentFilter("android.bluetooth.device.action.ACTION_ACL_CONNECTED");
            IntentFilter filterClose = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // addAction adds the platform constant, so the filter matches the action that the
            // receiver compares against.
            filterFound.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filterClose.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            // One receiver is registered under two filters; a single unregisterReceiver call in
            // onDestroy removes both registrations.
            registerReceiver(bluetoothLostReceiver, filterFound);
            registerReceiver(bluetoothLostReceiver, filterClose);
        }
    }

    /**
     * If any permission is missing, requests the whole set and stops, leaving the next step to
     * onRequestPermissionsResult; if all are granted, goes straight to the device list or the
     * enable prompt.
     */
    private void requestBTPermissions() {
        String[] permissions;
        // API 31 made BLUETOOTH_CONNECT and BLUETOOTH_SCAN runtime permissions; older releases
        // need location access for Bluetooth scanning.
        if (Build.VERSION.SDK_INT >= 31) {

            permissions = new String[]{android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN};
        } else {
            permissions = new String[]{android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION};
        }

        // One missing permission is enough to request the full set again; for example, CONNECT
        // granted and SCAN denied asks for both.
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_BLUETOOTH_PERMISSIONS);
                return;
            }
        }


        // Reached only when every permission in the set is already granted.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {

            showFragment(DeviceListFragment.newInstance(), getString(R.string.reconnecting));

        } else {
            bluetoothAdapterON();
        }
    }

    /**
     * The result of the enable prompt arrives in activityResultLauncher's callback.
     */
    private void bluetoothAdapterON() {

        Intent btEnable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activityResultLauncher.launch(btEnable);
    }

    /**
     * Handles the answers to the Bluetooth request and to a storage request, choosing the branch
     * by the first permission name in the request.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Map<String, Integer> perms = new HashMap<>();

        // The index runs in step with permissions, because grantResults is parallel to that array.
        int i = 0;
        // Collect results in a HashMap
        for (String permission: permissions) {
            perms.put(permission, grantResults[i++]);
        }

        // An empty array arrives when the request was interrupted, and nothing is decided then.
        if (permissions.length == 0) {
            return;
        }
        switch (permissions[0]) {
            case android.Manifest.permission.BLUETOOTH_CONNECT:
            case android.Manifest.permission.BLUETOOTH_SCAN:
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
            case android.Manifest.permission.ACCESS_COARSE_LOCATION:

                // On API S and above only the BLUETOOTH_SCAN result decides: a denial shows a
                // toast and finishes the activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (perms.get(android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this,"Permissions must for bluetooth connection !", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        showFragment(DeviceListFragment.newInstance(), getString(R.string.reconnecting));
                    } else {
                        bluetoothAdapterON();
                    }
                }
                // Below API S the fine-location result decides instead; exactly one of the two
                // blocks runs on any API level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this,"Permissions must for bluetooth connection !", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        showFragment(DeviceListFragment.newInstance(), getString(R.string.reconnecting));
                    } else {
                        bluetoothAdapterON();
                    }
                }

                break;

            // A storage denial only shows a toast; nothing else changes.
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Permissions must for write files !", Toast.LENGTH_LONG).show();
                    // Permission Denied
                }

                break;

            default:break;
        }
    }

    /**
     * Listens for {@value UsbManager#ACTION_USB_DEVICE_DETACHED} intent in
     * order to detect detaching of ACM devices.
     */
    private final UsbDeviceDetachedReceiver mUsbDeviceDetachedReceiver =
            new UsbDeviceDetachedReceiver();
    /**
     * On detach of a device with one of the two vendor IDs, closes and locks the drawer and shows
     * the device list; other devices are ignored.
     */
    private class UsbDeviceDetachedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // от Датекс
                if (device.getVendorId()== MIRIVO_USB_VID || device.getVendorId() == FTDI_USB_VID) {

                    drawer.close();
                    // The drawer stays locked until enableDrawer runs again after a new load.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                    showFragment(DeviceListFragment.newInstance(), getString(R.string.reconnecting));
                }
            }
        }
    }

    /**
     * Listens for {@value UsbManager#ACTION_USB_DEVICE_ATTACHED} intent in
     * order to detect attaching of devices.
     */
    private final UsbDeviceAttachedReceiver mUsbDeviceAttachedReceiver =
            new UsbDeviceAttachedReceiver();
    /**
     * Any attach broadcast opens the device list, whatever the vendor of the device.
     */
    private class UsbDeviceAttachedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            showFragment(DeviceListFragment.newInstance(), getString(R.string.reconnecting));
        }
    }



    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                synchronized (this) {
                    UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // от Датекс
                    if (device.getVendorId()== MIRIVO_USB_VID) {
                    } else if (device.getVendorId() == FTDI_USB_VID) {
                    }
                }
            }
        }
    };


    /**
     * Inner class, so it acts on the enclosing activity's fields and views directly.
     */
    public class BluetoothLostReceiver extends BroadcastReceiver {

        MainActivity main = null;

        public void setMainActivity(MainActivity m) {
            main = m;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("MyBT", intent.getAction().toString());

            // The disconnect of any Bluetooth device triggers this path, because neither the
            // filter nor this check looks at which device dropped.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {

                if (!isBTReconnectRequested) {
                    // BT lost
                    showFragment(DeviceListFragment.newInstance(), getString(R.string.reconnecting));
                    tvTitle.setText(getString(R.string.reconnecting));
                    isBTReconnectRequested = true;
                    drawer.close();
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                // Any connect clears the flag, so the next loss is handled again.
                isBTReconnectRequested = false;
            }
        }
    }

    /**
     * The USB receivers are not registered when onCreate skipped setup, on a restored state or on
     * the built-in connector path, so the exceptions are caught.
     */
    @Override
    public void onDestroy() {
        // Unregister since the activity is not visible
        super.onDestroy();

        if (mUsbReceiver != null) {
            try {
                this.unregisterReceiver(mUsbReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was never registered
            }
        }

        try {
            // If the first call throws, the second is skipped; both are registered together in
            // onCreate, so they succeed or fail together.
            this.unregisterReceiver(mUsbDeviceDetachedReceiver);
            this.unregisterReceiver(mUsbDeviceAttachedReceiver);
        } catch (IllegalArgumentException e) {
            // receivers were never registered
        }

        // Non-null only after setLostBT, which also registered it.
        if (bluetoothLostReceiver != null) {
            this.unregisterReceiver(bluetoothLostReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Back first closes an open drawer; otherwise it pops a page only when more than two
     * back-stack entries exist and finishes the activity at two or fewer.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // For example, with three entries one is popped and two remain; with two entries the
            // activity ends instead.
            if (getSupportFragmentManager().getBackStackEntryCount() > 2) {
                super.onBackPressed();
                // Set toolbar title & current fragment reference
                List<Fragment> frs = getSupportFragmentManager().getFragments();
                Fragment fr = frs.get(frs.size() - 1);
                tvTitle.setText(fr.getTag());
                mCurrentFragment = fr;
            } else {
                finish();
            }
        }
    }

    /**
     * A normal user triggers the device load and the interface unlock; an admin gets the service
     * page without any device data being loaded.
     */
    @Override
    public void onUserLogIN(boolean isAdmin) {
        if (!isAdmin) {
            // инициализация и зареждане
            initAll();
        } else {
            showFragment(new PageServiceFragment(isAdmin), "PageServiceFragment");
        }
    }

    /**
     * Only locks the drawer; the current page and the loaded static fields remain.
     */
    @Override
    public void onUserLogOut() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    /**
     * Attaches the toolbar toggle and the item listener, unlocks the drawer and opens it so the
     * user picks a page first.
     */
    private void enableDrawer() {

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawer.openDrawer(Gravity.LEFT, true);
    }


    /**
     * Posts to the UI thread, so it can be called from worker threads.
     */
    private void postToast(final String message) {

        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }


    /**
     * The message stays until its OK action is pressed; four lines let longer messages show in
     * full.
     */
    public static void sb(View v, String msg) {
        // A page that was left while the device worked has no view: nothing is shown.
        if (v == null) return;

        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_INDEFINITE);
        TextView tv = snackbar.getView().findViewById(com.mirivo.datecspaysdk.R.id.snackbar_text);
        tv.setMaxLines(4);
        snackbar.setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        }).show();
    }

    /**
     * Same as the text version, but takes a string resource id.
     */
    public static void sb(View v, int res) {
        if (v == null) return;

        Snackbar snackbar = Snackbar.make(v, res, Snackbar.LENGTH_INDEFINITE);
        TextView tv = snackbar.getView().findViewById(com.mirivo.datecspaysdk.R.id.snackbar_text);
        tv.setMaxLines(4);
        snackbar.setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        }).show();
    }


    /**
     * Runs one job on myTask and, when it finishes, dismisses the dialog and calls enableUI on the
     * UI thread; if any device call throws, the rest of the job and enableUI are not reached from
     * here.
     */
    private void initAll() {

        final ProgressDialog progress = new ProgressDialog(ctx);
        // - Лайнове които да се правят при бутон FEED:
        fLinesToFeed = app_preferences.getInt(LINES_FEED_PAPER, 0);

        progress.setTitle(getString(R.string.loading));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot act while the device is read; myTask is handed the
        // dialog to manage.
        progress.setCancelable(false);
        myTask.setProgressDialog(progress);

        myTask.runTask(new FiscalRunnable() {

            @Override
            public void run(FiscalDevice fd) throws FiscalException, IOException {
                cmdInfo cmd = new cmdInfo(fd);
                // Item group names and VAT values come from the config commands; everything else
                // comes from the info commands.
                cmdConfig.DateTime dt = new cmdConfig.DateTime(fd);

                //Активна дата на данъчните ставки:
                mActiveTaxRatesDate = cmd.getActiveTaxRatesDate();
                //(8) Номер на фискалната памет
                mFMnumber = cmd.getFMnumber();
                //Колони на печат
                mPrintColumn = cmd.getPrintColumns();
                //~(20) Имена за опаковки
                mUnitNames = cmd.getUnitNames();
                //(3) Имена за местни парични средства
                mCurrNameLocal = cmd.getCurrNameLocal();
                //(3) Имена за чуждестранни парични средства
                mCurrNameForeign = cmd.getCurrNameForeign();
                //Device name and serial number
                mDevName = cmd.getDeviceFPName();
                mDevSerial = cmd.getDeviceSerialNumber();

                //(99) Names for Item Groups
                for (int n = 0; n < 99; n++) {

                    // Fills all 99 entries, for group numbers 0 to 98.
                    mStockGr[n] = dt.getItemGroupName(n);
                }

                //(99) Names for Departmens in Daily Report
                mDepartmentName[0] = "---";
                for (int n = 0; n < 99; n++) {

                    // Department n goes to slot n + 1 because slot 0 holds the placeholder;
                    // department 0 lands at index 1 and department 98 at index 99, so
                    // MAX_DEPARTMENT must be at least 99.
                    mDepartmentName[n + 1] = cmd.getDepartmentName(n);
                }

                // ако % ДДС-а e 10002 (което отговаря на освободен от ДДС) => групата е изключена
                for (int i = 0; i < 7; i++) {

                    // Parsing as a double lets a fractional text form still equal 10002; text that
                    // is not a number throws NumberFormatException and ends the job.
                    double v = Double.parseDouble(dt.getValVat(i));
                    if (v == 10002) {
                        disabledVAT[i] = true;
                    } else {
                        disabledVAT[i] = false;
                    }
                }

                System.out.println("myTask е приключен");

                // Runs only after every field is set, so enableUI sees complete data on the UI
                // thread.
                myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        enableUI();
                    }
                });
            }
        });
    }

    /**
     * Called on the UI thread after initAll's job; puts name and serial in the title, unlocks the
     * drawer, arms the feed button and opens the initialization page.
     */
    private void enableUI() {

        tvTitle.setText(getString(R.string.app_title)+" 12.2 "+ mDevName + " " + mDevSerial);
        enableDrawer();
        initFeedButton();
        showFragment(new TabsFragmentInitialization(), getString(R.string.initialization));
    }


    /**
     * The window layout is set after show so that the dialog's window exists; any exception is
     * only logged.
     */
    private void AboutDialog() {

        try {
            AboutDialog a = new AboutDialog(this);
            a.show();

            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            a.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a drawer item to a page and title, closes the drawer, and shows the page only when its
     * class differs from the current one.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();
        Fragment f = null;
        String title = "";

        switch (id) {
            case R.id.nav_initialization:
                title = getString(R.string.initialization);
                f = new TabsFragmentInitialization();
                break;
            case R.id.nav_sale_mode:
                title = getString(R.string.sale_mode);
                // Sale mode shows the not-supported page when TaskFP.isFUVAS is set.
                if (!TaskFP.isFUVAS) {
                    f = new TabsFragmentSaleMode();
                } else {
                    f = new NotSupportedFragment();
                }
                break;
            case R.id.nav_reports:
                title = getString(R.string.reports);
                f = new TabsFragmentReports();
                break;
            case R.id.nav_plu_items:
                title = getString(R.string.items);
                f = new PageItemsPLU_Fragment();
                break;
            case R.id.nav_login:
                title = getString(R.string.title_logIn);
                f = UserLoginFragment.newInstance(mDevName + " " + mDevSerial);
                break;
            case R.id.nav_other:
                title = getString(R.string.other);
                f = new TabsFragmentOthers();
                break;
            case R.id.nav_about:
                AboutDialog();
                // Returning false keeps the item from showing as selected and leaves the current
                // page unchanged.
                return false;
            case R.id.nav_dev_status:
                title = getString(R.string.device_status);
                f = new DeviceStatusFragment();
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        // Simple class names are compared, so picking the page that is already open does nothing.
        if (!f.getClass().getSimpleName().equals(mCurrentFragment.getClass().getSimpleName())) {

            showFragment(f, title);
            tvTitle.setText(title);
        }
        return true;
    }

    /**
     * Refusing the enable prompt finishes the activity; accepting opens the device list. It is
     * registered in a field initializer so it exists before the activity starts, as the result API
     * requires.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        if (result.getResultCode() == RESULT_OK) {

            showFragment(DeviceListFragment.newInstance(), getString(R.string.reconnecting));

        } else {
            finish();
        }
    });

    /**
     * The title serves as both the fragment tag and the back-stack name, so onBackPressed can
     * restore the toolbar text; commitAllowingStateLoss lets receivers call this even after state
     * is saved.
     */
    private void showFragment(final Fragment fragment, String title) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, title);
        fragmentTransaction.addToBackStack(title);
        fragmentTransaction.commitAllowingStateLoss();
        // Updated when the transaction is committed, before it has actually run.
        mCurrentFragment = fragment;
    }

}
