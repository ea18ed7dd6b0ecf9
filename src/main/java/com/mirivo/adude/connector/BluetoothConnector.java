package com.mirivo.adude.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * What the SPP and LE connectors share: the remote device and the RSSI it was listed with.
 */
abstract class BluetoothConnector extends AbstractConnector {

    protected final BluetoothDevice mDevice;

    BluetoothConnector(Context context, BluetoothDevice device, int rssi) {
        super(context);
        mDevice = device;
        mRssi = rssi;
    }

    @Override
    public String getName() {
        return mDevice.getName();
    }

    @Override
    public String getAddress() {
        return mDevice.getAddress();
    }

    @Override
    public Object getDevice() {
        return mDevice;
    }
}
