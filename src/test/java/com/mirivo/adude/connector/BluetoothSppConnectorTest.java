/*
 * Checks that a classic Bluetooth connection gives the receiver the RFCOMM socket's streams.
 * connect is called on the test thread, and the test then sends one byte each way. A byte written
 * to the receiver's output must come out of the shadow socket's sink. A byte fed into the socket
 * must come back on the receiver's input. The UUID asked for is the standard serial port profile
 * UUID.
 */
package com.mirivo.adude.connector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSppConnectorTest {

    @Test
    public void connectHandsOverTheRfcommStreams() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothSppConnector connector = new BluetoothSppConnector(RuntimeEnvironment.getApplication(), device, -60);
        RecordingReceiver receiver = RecordingReceiver.attachTo(connector);
        connector.connect();

        // The shadow device hands out one socket, so this is the connector's.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        receiver.out.write(0x01);
        assertEquals(0x01, shadowOf(socket).getOutputStreamSink().read());
        // The fed byte plays the role of the device's reply, and the read below returns it.
        shadowOf(socket).getInputStreamFeeder().write(0x16);
        assertEquals(0x16, receiver.in.read());
    }
}
