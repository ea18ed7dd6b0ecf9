package com.mirivo.adude.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        TaskFP.isFUVAS = false;  // a fresh process: set on a WP-65MX and never reset by the app
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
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
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the device has printed so far. */
    public String printed() throws IOException {
        return new String(Files.readAllBytes(printFile.toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        if (controller != null) controller.pause().stop().destroy();  // its receivers go with it
        device.close();
        printFile.delete();
    }
}
