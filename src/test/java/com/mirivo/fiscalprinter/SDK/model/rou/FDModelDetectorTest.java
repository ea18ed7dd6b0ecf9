/*
 * Checks how FDModelDetector finds the model. A V2 device answers the first query, a V1 device is
 * reached after it rejects the V2 frames, and a device that never answers gives an empty name.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirivo.fiscalprinter.SDK.FrameDevice;
import com.mirivo.fiscalprinter.SDK.TransportProtocolV1;
import com.mirivo.fiscalprinter.SDK.TransportProtocolV2;

import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class FDModelDetectorTest {

    private static String name(String model, int cmd, String data) {
        // Only a name query, command 90 with empty data, gets "0" and the model; anything else
        // gets an error reply.
        return cmd == 90 && data.isEmpty() ? "0\t" + model : "-1";
    }

    @Test
    public void v2DeviceIsAskedFirst() throws Exception {
        FrameDevice device = new FrameDevice(2, (cmd, data) -> name("DP-25MX", cmd, data));
        FDModelDetector detector = new FDModelDetector(device.in, device.out);

        assertEquals("DP-25MX", detector.detectConnectedModel());
        assertTrue(detector.getTransportProtocol() instanceof TransportProtocolV2);
    }

    @Test
    public void v1DeviceIsFoundAfterItRefusesTheV2Frames() throws Exception {
        FrameDevice device = new FrameDevice(1, (cmd, data) -> name("WP-50", cmd, data));
        FDModelDetector detector = new FDModelDetector(device.in, device.out);

        assertEquals("WP-50", detector.detectConnectedModel());
        assertTrue(detector.getTransportProtocol() instanceof TransportProtocolV1);
        // The V1 device parses the two V2 frames with its V1 layout, fails the checks and NAKs
        // both before the V1 query succeeds.
        assertEquals(Arrays.asList("NAK", "NAK", "33:"), device.frames);
    }

    @Test
    public void silentDeviceGivesNoName() throws Exception {
        // Nothing ever writes to the piped input and the output is discarded, so no reply arrives.
        FDModelDetector detector = new FDModelDetector(new PipedInputStream(new PipedOutputStream()),
                OutputStream.nullOutputStream());

        assertEquals("", detector.detectConnectedModel());
    }
}
