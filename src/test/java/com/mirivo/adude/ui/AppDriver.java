package com.mirivo.adude.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mirivo.adude.R;
import com.mirivo.adude.cmd.TaskFP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.fiscaldevice.FiscalDeviceStub;

/**
 * Drives the app as a user does, against the stand-in fiscal device on a free local port: start, add the
 * device by address, connect, log in, open the drawer's sections.
 */
public final class AppDriver implements AutoCloseable {

    public final FiscalDeviceStub device;
    public final File printFile;
    public MainActivity activity;
    private ActivityController<MainActivity> controller;
    private Socket bridge;

    public AppDriver(String model) throws IOException {
        printFile = File.createTempFile("printed", ".txt");
        device = new FiscalDeviceStub(0, model, printFile);
        device.start();
    }

    public AppDriver() throws IOException {
        this("DP-25MX");
    }

    /** Starts the app with Bluetooth on and its permissions granted: the device list shows. */
    public MainActivity start() {
        freshProcess();
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Starts the app as on the BlueCash product, whose built-in device is a USB device with MIRIVO_USB_VID: its
     * line is bridged to the stand-in once the app opens it. Returns when the login screen shows.
     */
    public MainActivity startBlueCash() throws IOException {
        freshProcess();
        ShadowBuild.setProduct("BlueCash50");
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        shadowOf(usb).addOrUpdateUsbDevice(usbDevice(MainActivity.MIRIVO_USB_VID), true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the line is opened, then its reading request is set up: both must be there
        waitFor(() -> line() != null && ReflectionHelpers.getField(shadowOf(line()), "dataListener") != null);
        ShadowUsbDeviceConnection line = shadowOf(line());
        bridge = new Socket("127.0.0.1", device.getPort());
        InputStream fromDevice = bridge.getInputStream();
        OutputStream toDevice = bridge.getOutputStream();
        // The shadow's request reads a pipe that is not flushed, so a waiting read would see the data up to
        // a second late: flush it after each write.
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(line, "dataListener"), "this$0");
        OutputStream requestPipe = ReflectionHelpers.getField(request, "incomingDataPipedOutputStream");
        pump(() -> {
            byte[] packet = new byte[64];
            int n;
            while ((n = fromDevice.read(packet)) > 0) {
                line.writeIncomingData(Arrays.copyOf(packet, n));
                requestPipe.flush();
            }
        });
        pump(() -> {
            // A pipe that is polled: a blocking read waits up to a second for data that is not flushed.
            InputStream fromApp = line.getOutgoingDataStream();
            while (!bridge.isClosed()) {
                if (fromApp.available() > 0)
                    toDevice.write(fromApp.read());
                else
                    sleep(2);
            }
        });
        waitFor(() -> current() instanceof UserLoginFragment && spinnerFilled());
        return activity;
    }

    /** A USB device with one interface holding a bulk IN endpoint of 1-byte packets (Robolectric hands IN data on only in whole packets) and a bulk OUT endpoint. */
    public static UsbDevice usbDevice(int vendorId) {
        UsbInterface serial = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        serial.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new Parcelable[]{serial});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 1, 0, 0, 0, null, "fiscal device", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    private UsbDeviceConnection line() {
        Object connector = ReflectionHelpers.getField(MainActivity.myTask, "mConnector");
        return connector == null ? null : ReflectionHelpers.getField(connector, "mConnection");
    }

    private interface Pump {
        void run() throws IOException;
    }

    private static void pump(Pump pump) {
        Thread thread = new Thread(() -> {
            try {
                pump.run();
            } catch (IOException e) {
                // the bridge closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** A new app process starts with these statics cleared; the tests share one. */
    private static void freshProcess() {
        TaskFP.isFUVAS = false;
        PageServiceFragment.isSERV = false;
        PageServiceFragment.isServiceActive = false;
    }

    /** Adds the stand-in by address on the device list and taps it; returns when the login screen shows. */
    public void connect() {
        type(R.id.ed_host, "127.0.0.1");
        type(R.id.ed_port, String.valueOf(device.getPort()));
        click(R.id.btn_add_network);
        RecyclerView list = activity.findViewById(R.id.list_devices);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> current() instanceof UserLoginFragment && spinnerFilled());
    }

    private boolean spinnerFilled() {
        return ((android.widget.Spinner) activity.findViewById(R.id.sp_login_oper_name)).getCount() > 0;
    }

    /** Logs operator 1 in with the given password. */
    public void login(String password) {
        type(R.id.ed_password, password);
        click(R.id.btnLogin);
        idle();
    }

    /** Start, connect and log in as operator 1 of a fresh device; returns when Initialization shows. */
    public MainActivity startLoggedIn() {
        start();
        connect();
        login("1");
        waitFor(() -> current() instanceof TabsFragmentInitialization);
        return activity;
    }

    /** Recreates the activity, as a rotation does; its fragments are restored from their saved state. */
    public void recreate() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** Chooses a drawer item and returns the fragment it shows. */
    public Fragment open(int menuItem) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(menuItem));
        idle();
        return current();
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public void click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Runs what other threads posted to the main thread until the condition holds (20 s at most). */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out; screen: " + current());
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's device task queue is empty and the main thread has run what the tasks
     * posted (twice, for tasks queued from those posts).
     */
    public void settle() {
        java.util.concurrent.ExecutorService tasks =
                org.robolectric.util.ReflectionHelpers.getField(MainActivity.myTask, "mExecutor");
        for (int i = 0; i < 2; i++) {
            java.util.concurrent.Future<?> done = tasks.submit(() -> { });
            waitFor(done::isDone);
        }
    }

    /** The texts of a list row's text views, joined by " " (the row is built by the list's adapter). */
    public String row(int listId, int position) {
        android.widget.ListView list = activity.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        texts(list.getAdapter().getView(position, null, list), sb);
        return sb.toString().trim();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view instanceof android.widget.TextView)
            sb.append(((android.widget.TextView) view).getText()).append(' ');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                texts(((android.view.ViewGroup) view).getChildAt(i), sb);
    }

    /** The text of a view on the screen. */
    public String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first edit field in a view tree, e.g. a dialog's. */
    public static EditText firstEdit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEdit(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** What the device has printed so far. */
    public String printed() {
        try {
            return new String(Files.readAllBytes(printFile.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        if (controller != null) {
            settle();  // device work still queued would post to the next test's screens
            controller.pause().stop().destroy();  // its receivers go with it
        }
        if (bridge != null)
            bridge.close();
        device.close();
        printFile.delete();
    }
}
