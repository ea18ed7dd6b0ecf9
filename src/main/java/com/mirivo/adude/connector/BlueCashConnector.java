package com.mirivo.adude.connector;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.mirivo.adude.ui.MainActivity;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * The fiscal device built into a BlueCash terminal: the USB device with MainActivity.MIRIVO_USB_VID.
 * connect() asks the user for USB permission through the activity when it is missing, waiting
 * for the answer, so it must not run on the main thread.
 */
public class BlueCashConnector extends UsbDeviceConnector {

    static final String ACTION_USB_PERMISSION = "com.mirivo.adude.BLUECASH_USB_PERMISSION";

    public BlueCashConnector(Activity activity) {
        this(activity, (UsbManager) activity.getSystemService(Context.USB_SERVICE));
    }

    private BlueCashConnector(Activity activity, UsbManager usbManager) {
        super(activity, usbManager, findDevice(usbManager));
    }

    private static UsbDevice findDevice(UsbManager usbManager) {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == MainActivity.MIRIVO_USB_VID) {
                return device;
            }
        }
        return null;
    }

    @Override
    protected void open() throws IOException {
        if (mDevice == null) {
            throw new IOException("BlueCash device not found");
        }
        if (!mUsbManager.hasPermission(mDevice)) {
            requestPermission();
        }
        // A refused permission ends in UsbDeviceConnector's permission check.
        super.open();
    }

    /** Asks the user and waits for the answer. */
    private void requestPermission() throws IOException {
        final CountDownLatch answered = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered.countDown();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        mContext.registerReceiver(receiver, filter);
        try {
            // Mutable, so the system can add EXTRA_PERMISSION_GRANTED.
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
            mUsbManager.requestPermission(mDevice, PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_MUTABLE));
            answered.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            mContext.unregisterReceiver(receiver);
        }
    }
}
