/*
 * Drives the USB connectors against Robolectric's USB manager. Each test attaches a fake device
 * with one vendor-specific interface and two bulk endpoints, then connects. Bytes are moved
 * through the shadow of the connection held in the connector's mConnection field. The FTDI case
 * checks that two status bytes are dropped from each incoming packet and that outgoing bytes pass
 * unchanged. The BlueCash connector is given no device, so it has to find the attached one itself.
 * When it has permission it reads packets whole; a refused permission must end in onDisconnect
 * with no streams.
 */
package com.mirivo.adude.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import com.mirivo.adude.ui.MainActivity;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UsbDeviceConnectorTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity and USB
     * manager.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final UsbManager usbManager = activity.getSystemService(UsbManager.class);

    /** A device with one interface holding a bulk IN and a bulk OUT endpoint of 8-byte packets. */
    private UsbDevice attach(int vendorId, boolean permitted) {
        // 0x81 has the direction bit 0x80 set, so it is endpoint 1 IN (device to host); 0x02 is
        // endpoint 2 OUT. Both carry at most 8 bytes per packet.
        UsbInterface serial = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        serial.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 8, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 8, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new Parcelable[]{serial});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 1, 0, 0, 0, null, "printer", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // permitted decides whether the manager already reports permission for the device; false
        // makes the connector ask for it.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, permitted);
        return device;
    }

    /**
     * The connector keeps its UsbDeviceConnection in the private field mConnection; its shadow
     * lets the test inject incoming packets and read what was sent.
     */
    private static ShadowUsbDeviceConnection line(AbstractConnector connector) {
        return shadowOf((UsbDeviceConnection) ReflectionHelpers.getField(connector, "mConnection"));
    }

    @Test
    public void ftdiPacketsLoseTheirTwoStatusBytes() throws Exception {
        UsbDevice device = attach(MainActivity.FTDI_USB_VID, true);
        UsbDeviceConnector connector = new UsbDeviceConnector(activity, usbManager, device);
        RecordingReceiver receiver = RecordingReceiver.attachTo(connector);
        connector.connect();

        // Of these 8 bytes, 0x31 0x60 are the status bytes and 1 to 6 are payload. Reading exactly
        // 6 and then finding none available shows the status bytes never reach the stream.
        line(connector).writeIncomingData(new byte[]{0x31, 0x60, 1, 2, 3, 4, 5, 6});
        byte[] got = new byte[6];
        new DataInputStream(receiver.in).readFully(got);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6}, got);
        assertEquals(0, receiver.in.available());
        // Nothing is added on the way out: 2 bytes written, the same 2 read from the line.
        receiver.out.write(new byte[]{7, 8});
        byte[] sent = new byte[2];
        line(connector).readOutgoingData(sent);
        assertArrayEquals(new byte[]{7, 8}, sent);
    }

    @Test
    public void blueCashOpensTheBuiltInDeviceAsCdc() throws Exception {
        attach(MainActivity.MIRIVO_USB_VID, true);
        BlueCashConnector connector = new BlueCashConnector(activity);
        RecordingReceiver receiver = RecordingReceiver.attachTo(connector);
        connector.connect();

        byte[] packet = {1, 2, 3, 4, 5, 6, 7, 8};
        // All 8 bytes arrive, unlike the FTDI case where 2 of 8 are dropped.
        line(connector).writeIncomingData(packet);
        byte[] got = new byte[8];
        new DataInputStream(receiver.in).readFully(got);
        assertArrayEquals(packet, got);
    }

    @Test
    public void blueCashRefusedPermissionReachesOnDisconnect() throws Exception {
        attach(MainActivity.MIRIVO_USB_VID, false);
        BlueCashConnector connector = new BlueCashConnector(activity);
        RecordingReceiver receiver = RecordingReceiver.attachTo(connector);
        // connect runs on its own thread because it waits for the answer to its permission
        // request.
        Thread connecting = new Thread(connector::connect);
        connecting.start();

        Intent answer = new Intent(BlueCashConnector.ACTION_USB_PERMISSION).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
        // Waits until the connector has registered for the permission action; a broadcast sent
        // earlier would reach no receiver.
        while (!shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(answer)) {
            Thread.sleep(10);
        }
        activity.sendBroadcast(answer);
        // Running the main looper delivers the broadcast to the receiver the connector registered.
        shadowOf(Looper.getMainLooper()).idle();
        connecting.join(5000);
        assertNotNull(receiver.error);
        assertNull(receiver.in);
    }
}
