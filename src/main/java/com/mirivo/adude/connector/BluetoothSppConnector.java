package com.mirivo.adude.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * A classic Bluetooth device reached over RFCOMM with the serial port profile.
 */
public class BluetoothSppConnector extends AbstractConnector {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice mDevice;

    public BluetoothSppConnector(Context context, BluetoothDevice device, int rssi) {
        super(context);
        mDevice = device;
        mRssi = rssi;
    }

    @Override
    protected void open() throws IOException {
        BluetoothSocket socket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
        socket.connect();
        mInput = socket.getInputStream();
        mOutput = socket.getOutputStream();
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
