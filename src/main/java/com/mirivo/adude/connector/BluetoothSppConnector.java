/*
 * Opens an RFCOMM socket to the device's serial port service and uses the socket's two streams as
 * the link.
 */
package com.mirivo.adude.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * A classic Bluetooth device reached over RFCOMM with the serial port profile.
 */
public class BluetoothSppConnector extends BluetoothConnector {

    /**
     * The standard Serial Port Profile service class UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothSppConnector(Context context, BluetoothDevice device, int rssi) {
        super(context, device, rssi);
    }

    @Override
    protected void open() throws IOException {
        BluetoothSocket socket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            // The socket is closed before the connect error goes on; an error from close is
            // dropped so the connect error is reported.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        mInput = socket.getInputStream();
        mOutput = socket.getOutputStream();
    }
}
