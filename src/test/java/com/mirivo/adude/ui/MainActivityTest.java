/*
 * Runs the app's main flows through AppDriver: the device list built from stored hosts, USB and
 * paired Bluetooth devices; adding and connecting to a network device; operator and service
 * logins; the drawer; the feed button; and a BlueCash start over USB. Preset state, such as stored
 * hosts, a USB device or a paired device, is put in place before start, so that it is there when
 * the activity first builds its screens. tearDown closes the driver, so queued device work and the
 * activity end with the test.
 */
package com.mirivo.adude.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirivo.adude.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

/** The device list, connecting, logging in, the drawer, About, the feed button, BlueCash. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppDriver app;

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    private String title() {
        return ((TextView) app.activity.findViewById(R.id.tv_toolbar)).getText().toString();
    }

    private String snackbar() {
        TextView text = app.activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // findViewById gives null while no snackbar is shown, and that case returns an empty text.
        return text == null ? "" : text.getText().toString();
    }

    private RecyclerView deviceList() {
        RecyclerView list = app.activity.findViewById(R.id.list_devices);
        // A RecyclerView binds rows only when laid out, so it is measured and laid out at a fixed
        // size before findViewHolderForAdapterPosition is used; calling it again after a change
        // binds the new rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Three rows are expected: the stored host, the FTDI USB device and the paired device. The
     * filter "printer" leaves one row, the device named "Printer BT". A long click on the first
     * row forgets the stored host, and since the set held only that host, the hosts key must be
     * gone.
     */
    @Test
    public void deviceListShowsStoredHostsUsbAndPairedDevicesFiltersAndForgets() throws Exception {
        app = new AppDriver();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("hosts", new HashSet<>(Collections.singleton("10.0.0.7:4999"))).commit();
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        shadowOf(usb).addOrUpdateUsbDevice(AppDriver.usbDevice(MainActivity.FTDI_USB_VID), true);
        BluetoothDevice paired = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("Printer BT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(paired));
        app.start();

        RecyclerView list = deviceList();
        assertEquals(3, list.getAdapter().getItemCount());
        app.type(R.id.ed_filter, "printer");
        assertEquals(1, deviceList().getAdapter().getItemCount());
        app.type(R.id.ed_filter, "");
        list = deviceList();
        int before = list.getAdapter().getItemCount();
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(before - 1, list.getAdapter().getItemCount());
        assertFalse(MainActivity.app_preferences.contains("hosts"));
    }

    @Test
    public void addedNetworkDeviceIsStoredAndConnectsToTheLoginScreen() throws Exception {
        app = new AppDriver();
        app.start();
        // Each pair is invalid: a missing port, a missing host, or a port above 65535; each must
        // be refused and none added to the list.
        for (String[] hostAndPort : new String[][] {{"127.0.0.1", ""}, {"", "4999"}, {"127.0.0.1", "70000"}}) {
            app.type(R.id.ed_host, hostAndPort[0]);
            app.type(R.id.ed_port, hostAndPort[1]);
            app.click(R.id.btn_add_network);
            assertEquals("Invalid host or port", snackbar());
        }
        assertEquals(0, deviceList().getAdapter().getItemCount());

        app.connect();
        assertEquals(Collections.singleton("127.0.0.1:" + app.device.getPort()),
                MainActivity.app_preferences.getStringSet("hosts", null));
        // The model name comes from the stub, built with the default DP-25MX.
        assertEquals("DP-25MX", MainActivity.myTask.getModelVendorName());
    }

    @Test
    public void operatorLoginChecksThePasswordAndLoadsTheDevice() throws Exception {
        app = new AppDriver();
        app.start();
        app.connect();
        app.login("7");
        // The password check answers through the device task, so the test waits for the snackbar
        // before reading it.
        app.waitFor(() -> snackbar().length() > 0);
        assertEquals(app.activity.getString(R.string.msg_wrong_pass), snackbar());
        assertTrue(app.current() instanceof UserLoginFragment);

        app.login("1");
        app.waitFor(() -> app.current() instanceof TabsFragmentInitialization);
        // After login the toolbar title holds the model and the device serial, and the drawer is
        // unlocked.
        assertTrue(title(), title().contains("DP-25MX " + MainActivity.mDevSerial));
        DrawerLayout drawer = app.activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(app.activity.findViewById(R.id.nav_view)));
    }

    @Test
    public void serviceManLoginActivatesServiceModeWithTheDevicesPassword() throws Exception {
        app = new AppDriver();
        app.start();
        app.connect();
        ((CheckBox) app.activity.findViewById(R.id.chbxServiceMan)).setChecked(true);
        app.click(R.id.btnLogin);
        assertTrue(app.current() instanceof PageServiceFragment);

        app.type(R.id.ed_ServPass, "1234");
        app.click(R.id.btn_ActivatePassword);
        app.waitFor(() -> app.current() instanceof TabsFragmentInitialization);
        assertTrue(PageServiceFragment.isSERV);
        TabLayout tabs = app.activity.findViewById(R.id.tl_fm_rep);
        assertEquals("Service settings", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
    }

    @Test
    public void drawerOpensEverySectionAndAboutShowsTheDevice() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        assertTrue(app.open(R.id.nav_sale_mode) instanceof TabsFragmentSaleMode);
        assertTrue(app.open(R.id.nav_reports) instanceof TabsFragmentReports);
        assertTrue(app.open(R.id.nav_plu_items) instanceof PageItemsPLU_Fragment);
        assertTrue(app.open(R.id.nav_other) instanceof TabsFragmentOthers);
        assertTrue(app.open(R.id.nav_dev_status) instanceof DeviceStatusFragment);
        assertTrue(app.open(R.id.nav_initialization) instanceof TabsFragmentInitialization);
        // The login page is left before the device has sent the operator names.
        CountDownLatch busy = new CountDownLatch(1);
        // A task blocking on the latch holds the device executor, so the login page is left before
        // its operator names arrive. Once the latch is released and settled, the late result must
        // not replace the current screen.
        MainActivity.myTask.runTask(fd -> busy.await());
        assertTrue(app.open(R.id.nav_login) instanceof UserLoginFragment);
        app.activity.onBackPressed();
        app.idle();
        busy.countDown();
        app.settle();
        assertTrue(app.current() instanceof TabsFragmentInitialization);

        // The About dialog shows the device name and serial, separated by two spaces.
        app.open(R.id.nav_about);
        View about = ShadowDialog.getLatestDialog().findViewById(R.id.textView);
        assertEquals(MainActivity.mDevName + "  " + MainActivity.mDevSerial, ((TextView) about).getText().toString());
    }

    @Test
    public void holdingTheFeedButtonFeedsPaperUntilReleased() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        View feed = app.activity.findViewById(R.id.floatingActionButton);
        long now = SystemClock.uptimeMillis();
        // Pressing down starts feeding, and the fed paper shows as empty lines in the print file.
        // After release, at most 10 more lines may arrive within a second, allowing for feeds
        // already queued.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.waitFor(() -> fedLines() >= 20);
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 1, 1, 0));
        int fed = fedLines();
        Thread.sleep(1000);
        assertTrue(fedLines() <= fed + 10);
    }

    private int fedLines() {
        int empty = 0;
        // A limit of -1 keeps trailing empty strings, so blank lines at the end of the file are
        // counted too.
        for (String line : app.printed().split("\n", -1))
            if (line.isEmpty())
                empty++;
        return empty;
    }

    @Test
    public void blueCashConnectsToTheBuiltInDevice() throws Exception {
        app = new AppDriver();
        // The app opens the built-in USB device, which AppDriver bridges to the stub, so login and
        // the title behave as they do over the network.
        app.startBlueCash();
        app.login("1");
        app.waitFor(() -> app.current() instanceof TabsFragmentInitialization);
        assertTrue(title(), title().contains("DP-25MX"));
    }
}
