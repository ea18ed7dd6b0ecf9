/*
 * Runs TransportProtocolV1 and V2 against a FrameDevice thread. The tests check resending after a
 * NAK, waiting through SYN bytes, windows-1250 text, rising sequence bytes, the status bytes kept
 * from the reply, and the error after two NAKs.
 */
package com.mirivo.fiscalprinter.SDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class TransportProtocolTest {

    @Test
    public void v1ResendsAfterNakWaitsThroughSynAndKeepsStatusBytes() throws Exception {
        FrameDevice device = new FrameDevice(1, (cmd, data) -> cmd + "|" + data);
        // The device alters the first frame before checking it, so its checksum fails and it
        // answers NAK; the resend then goes through.
        device.corrupt = 1;
        // Three SYN bytes (0x16) come before the answer.
        device.syn = 3;
        device.status[2] = 0x20;
        TransportProtocolV1 protocol = new TransportProtocolV1(device.in, device.out, 1250);

        assertEquals("74|a\tb", protocol.customCommand(74, "a\tb"));
        // The resend reuses the sequence byte: ' ' + 1 = 33.
        assertEquals(Arrays.asList("NAK", "33:a\tb"), device.frames);
        assertTrue(protocol.isStatusBitTriggered(2, 5));
        assertFalse(protocol.isStatusBitTriggered(4, 2));
        assertEquals(6, protocol.getStatusBytes().length);
    }

    @Test
    public void v2FramesLengthAndCommandAsDigitsInWindows1250() throws Exception {
        FrameDevice device = new FrameDevice(2, (cmd, data) -> cmd + "|" + data);
        device.syn = 1;
        device.status[7] = (byte) 0x81;
        TransportProtocolV2 protocol = new TransportProtocolV2(new FiscalSocket(device.in, device.out));

        // "Păţ" has non-ASCII letters and the device decodes with windows-1250, so the echo
        // matches only if the host encodes the same way.
        assertEquals("255|Păţ", protocol.customCommand(255, "Păţ"));
        assertEquals("35|", protocol.customCommand(35, ""));
        assertEquals(Arrays.asList("33:Păţ", "34:"), device.frames);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) 0x81}, protocol.getStatusBytes());
        assertTrue(protocol.isStatusBitTriggered(7, 7));
    }

    @Test
    public void secondNakEndsInChecksumError() throws Exception {
        FrameDevice device = new FrameDevice(2, (cmd, data) -> "0");
        // Both the first frame and its resend are altered, so the device NAKs twice.
        device.corrupt = 2;
        TransportProtocolV2 protocol = new TransportProtocolV2(device.in, device.out, 1250);
        try {
            protocol.customCommand(90, "");
            fail();
        } catch (IOException e) {
            assertEquals("Invalid packet checksum!", e.getMessage());
        }
        assertEquals(Arrays.asList("NAK", "NAK"), device.frames);
    }
}
