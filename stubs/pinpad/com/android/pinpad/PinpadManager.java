package com.android.pinpad;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * STAND-IN for the PIN pad vendor's system API com.android.pinpad, which exists only on the
 * device. It is compiled with the app so that the app builds and runs off the device (tests).
 * Behind openPinpad sits SimulatedPinpad, a PIN pad speaking the framing of
 * com.mirivo.datecspaysdk.Pinpad. Its settings:
 * merchant password "0000", internal password "1234", transaction limit 1000.00 (100000 minor
 * units) in EUR, terminal ID SIM00001, merchant ID SIM000000000001, serial number SIM0000001.
 * It sends the system's broadcasts android.intent.action.PINPAD_STATUS_CHANGED (extra "status",
 * 1 on / 0 off), LED_STATE_CHANGED (extra "state", one bit per LED) and PINPAD_DISPLAY (extra
 * "message") to the app that last passed a Context to getInstance.
 */
public class PinpadManager {

    static final String ACTION_STATUS = "android.intent.action.PINPAD_STATUS_CHANGED";
    static final String ACTION_LED = "android.intent.action.LED_STATE_CHANGED";
    static final String ACTION_DISPLAY = "android.intent.action.PINPAD_DISPLAY";

    private static PinpadManager instance;

    private final SimulatedPinpad device = new SimulatedPinpad(this);
    private volatile Context context;
    private volatile int status;

    public static synchronized PinpadManager getInstance(Context context) {
        if (instance == null) instance = new PinpadManager();
        if (context != null) instance.context = context.getApplicationContext();
        return instance;
    }

    public void turnOn() {
        if (status != 1) {
            status = 1;
            broadcast(new Intent(ACTION_STATUS).putExtra("status", 1));
        }
    }

    /** A new link to the PIN pad; null while it is off. */
    public PinpadSocket openPinpad() throws IOException {
        return status == 1 ? device.open() : null;
    }

    /** 1 on, 0 off. */
    public int getStatus() {
        return status;
    }

    public Information getInformation() {
        return device.information();
    }

    void broadcast(Intent intent) {
        Context ctx = context;
        if (ctx != null) {
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
        }
    }
}
