/*
 * Checks that the BLE connector turns a GATT serial service into a pair of streams. The test
 * builds the service the connector looks for: a notify characteristic with its descriptor and a
 * write characteristic, using UUIDs taken from the connector itself. It then lets connect run on a
 * second thread until the shadow device holds a GATT client, offers the service and reports a
 * successful connection. Bytes written to the output stream must reach the device in chunks, and a
 * notification must come out of the input stream.
 */
package com.mirivo.adude.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeConnectorTest {

    /**
     * Reads the connector's private static UUID constant of that name, so the test service matches
     * what the connector searches for without repeating the values.
     */
    private static UUID uuid(String name) {
        return ReflectionHelpers.getStaticField(BluetoothLeConnector.class, name);
    }

    @Test
    public void serialServiceBecomesTheStreams() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        BluetoothGattService service = new BluetoothGattService(uuid("SERVICE_UUID"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("NOTIFY_UUID"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("CCCD_UUID"), BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("WRITE_UUID"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);

        BluetoothLeConnector connector = new BluetoothLeConnector(RuntimeEnvironment.getApplication(), device, -70);
        RecordingReceiver receiver = RecordingReceiver.attachTo(connector);
        // connect runs on its own thread because it waits for the connection change that this
        // thread simulates below.
        Thread connecting = new Thread(connector::connect);
        connecting.start();
        // Polls every 10 ms until connect has opened a GATT client on the shadow device; only then
        // can the service and the connection change be given to that client.
        while (shadowOf(device).getBluetoothGatts().isEmpty()) {
            Thread.sleep(10);
        }
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is added before the connection is reported, so it is there when the
        // connector discovers services.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Waits at most 5 seconds for connect to return.
        connecting.join(5000);

        // 25 bytes split at 20 give a second chunk of bytes 20 to 24: four zeros, then the 0x03 at
        // index 24.
        byte[] frame = new byte[25];
        frame[24] = 0x03;
        receiver.out.write(frame);
        // Sent in chunks of 20 bytes: the last one holds the remaining 5.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0x03}, shadowOf(gatt).getLatestWrittenBytes());
        notify.setValue(new byte[]{0x16, 0x01});
        // Calling the callback directly plays the role of the stack delivering a notification of
        // the two bytes just set.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        byte[] got = new byte[4];
        // read returns 2 although the buffer holds 4, because only the two notified bytes are
        // waiting.
        assertEquals(2, receiver.in.read(got));
        assertEquals(0x01, got[1]);
    }
}
