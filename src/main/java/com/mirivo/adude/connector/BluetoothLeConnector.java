/*
 * Links to a Bluetooth LE device over GATT. open() connects, discovers services, finds the write
 * and notify characteristics and turns notifications on by writing the descriptor; each step is
 * started, then awaited through one semaphore that the callback releases after storing the step's
 * status. Notified bytes are queued in a ReceivedInput that becomes the input stream, and the
 * output stream sends each write as 20-byte characteristic writes, awaiting each one. Because
 * every step shares mStep and mStatus, only one GATT step may be in flight at a time, and each
 * waits up to TIMEOUT.
 */
package com.mirivo.adude.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A Bluetooth LE device with a serial service: what it notifies on NOTIFY_UUID is the input
 * stream, the output stream is written to WRITE_UUID in chunks that fit the default MTU.
 */
public class BluetoothLeConnector extends BluetoothConnector {

    /** The serial service and its two characteristics (the Nordic UART service layout). */
    private static final UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID WRITE_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID NOTIFY_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    /** Client characteristic configuration descriptor, which switches notifications on. */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    /**
     * One write's payload at the default ATT MTU of 23, less its 3-byte header.
     */
    private static final int CHUNK = 20;
    /**
     * Milliseconds each GATT step may take before its await fails.
     */
    private static final int TIMEOUT = 10000;

    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWrite;
    /**
     * Exists from construction and is fed on the callback thread, so notifications arriving before
     * open() returns are kept.
     */
    private final ReceivedInput mReceived = new ReceivedInput();
    /** Released by the callback when a GATT step ends; mStatus holds its result. */
    private final Semaphore mStep = new Semaphore(0);
    /**
     * Written on the callback thread and read in await on the caller's thread.
     */
    private volatile int mStatus;

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any new state other than connected is recorded as a failure, so a disconnect during
            // a step makes that step's await fail.
            mStatus = newState == BluetoothProfile.STATE_CONNECTED ? status : BluetoothGatt.GATT_FAILURE;
            mStep.release();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mStatus = status;
            mStep.release();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mStatus = status;
            mStep.release();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mStatus = status;
            mStep.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is copied into the queue at once, on the callback thread.
            byte[] value = characteristic.getValue();
            mReceived.receive(value, 0, value.length);
        }
    };

    public BluetoothLeConnector(Context context, BluetoothDevice device, int rssi) {
        super(context, device, rssi);
    }

    @Override
    protected void open() throws IOException {
        // autoConnect false asks for a direct connection; TRANSPORT_LE forces LE on a dual-mode
        // device.
        mGatt = mDevice.connectGatt(mContext, false, mCallback, BluetoothDevice.TRANSPORT_LE);
        try {
            // A null mGatt means nothing was started, so await fails without waiting.
            await(mGatt != null, "connection");
            // discoverServices returns false when discovery cannot start, which fails the step the
            // same way.
            await(mGatt.discoverServices(), "service discovery");
            BluetoothGattService service = mGatt.getService(SERVICE_UUID);
            // Each lookup yields null when the one before did, so the single check below covers a
            // missing service, characteristic or descriptor.
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            mWrite = service == null ? null : service.getCharacteristic(WRITE_UUID);
            BluetoothGattDescriptor cccd = notify == null ? null : notify.getDescriptor(CCCD_UUID);
            if (mWrite == null || cccd == null) {
                throw new IOException("No serial service on " + getAddress());
            }
            // Enables local delivery to onCharacteristicChanged; the descriptor write below tells
            // the device to notify.
            mGatt.setCharacteristicNotification(notify, true);
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            await(mGatt.writeDescriptor(cccd), "notification setup");
        } catch (IOException e) {
            if (mGatt != null) {
                mGatt.close();
            }
            throw e;
        }
        // The streams are set only after every step has succeeded.
        mInput = mReceived;
        mOutput = new LeOutput();
    }

    /** Waits for the callback of a GATT step that was started, and fails unless it succeeded. */
    private void await(boolean started, String step) throws IOException {
        try {
            // When started is false, tryAcquire is skipped; a timeout or a status other than
            // GATT_SUCCESS also falls through to the failure below.
            if (started && mStep.tryAcquire(TIMEOUT, TimeUnit.MILLISECONDS) && mStatus == BluetoothGatt.GATT_SUCCESS) {
                return;
            }
        } catch (InterruptedException e) {
            // The interruption is reported as an InterruptedIOException named after the step.
            throw new InterruptedIOException(step);
        }
        throw new IOException("Bluetooth LE " + step + " failed");
    }

    private class LeOutput extends OutputStream {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws IOException {
            // Example: 45 bytes from offset 0 go as bytes 0-19, 20-39 and 40-44, each awaited
            // before the next; synchronized keeps two writers from sharing mWrite's value.
            for (int end = off + len; off < end; off += CHUNK) {
                mWrite.setValue(Arrays.copyOfRange(b, off, Math.min(off + CHUNK, end)));
                await(mGatt.writeCharacteristic(mWrite), "write");
            }
        }
    }
}
