/*
 * Drives a DP25_ROU over a piped FrameDevice and checks four things: the frames its command
 * methods send, that reply fields can be read by name, that a negative ErrorCode becomes a
 * FiscalException whose text follows the country code, and that only status bits marked critical
 * make a command throw. The critical-bit table and the country code are static, so each test's
 * changes are undone afterwards.
 */
package com.mirivo.fiscalprinter.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.rou.DP25_ROU;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class FiscalDeviceTest {

    /**
     * Answers ErrorCode 0 and then the arguments it was sent (after variant and version).
     */
    private static String echo(int cmd, String data) {
        // Limit -1 keeps the empty field after the frame's trailing tab. Copying from 2 to
        // length-1 then drops variant, version and that field, so "0\t0\t3\t12.50\t" is answered
        // with "0\t3\t12.50".
        String[] f = data.split("\t", -1);
        return "0\t" + String.join("\t", Arrays.copyOfRange(f, 2, f.length - 1));
    }

    @After
    public void resetStatics() {
        FiscalDevice.setIsStatusCritical(new boolean[8][8]);
        MirivoFiscalDevice.setCountryCode(FiscalException.FPTR_CC_OTHER);
    }

    @Test
    public void sendsVariantVersionAndArgumentsAndNamesTheReplyFields() throws Exception {
        FrameDevice device = new FrameDevice(2, FiscalDeviceTest::echo);
        FiscalDevice fd = new DP25_ROU(new TransportProtocolV2(device.in, device.out, 1250));

        FiscalResponse r = fd.command112Variant0Version0("3", "12.50");
        assertEquals(3, r.getInt("Num"));
        assertEquals(12.5, r.getDouble("Sum"), 0);
        assertEquals(0, r.getInt("ErrorCode"));
        // qVoid is not in the reply, so get gives "" and getInt falls back to the default 7.
        assertEquals("", r.get("qVoid"));
        assertEquals(7, r.getInt("qVoid", 7));
        fd.Command255Write(FiscalDevice.cmd255Name.Header, "2", "Shop");
        assertEquals("nBon", fd.Command255Read(FiscalDevice.cmd255Name.nBon, "").getString("VarValue"));
        assertEquals("6", fd.command107Variant5Version0("R", "6").get("TaxGr"));
        // Sequence bytes start at 33 and rise by one per command. The empty index of the 255 read
        // still goes out as an empty field.
        assertEquals(Arrays.asList("33:0\t0\t3\t12.50\t", "34:0\t0\tHeader\t2\tShop\t", "35:0\t0\tnBon\t\t",
                "36:5\t0\tR\t6\t"), device.frames);
    }

    @Test
    public void negativeErrorCodeThrowsInTheCountrysLanguage() throws Exception {
        FrameDevice device = new FrameDevice(1, (cmd, data) -> "-112006");
        FiscalDevice fd = new DP25_ROU(new TransportProtocolV1(device.in, device.out, 1250));
        // Index 0 expects the English text and index 1 the Romanian one, in the order of the
        // country codes below.
        String[] expected = {"-112006\n\rFiscal printer error: No paper", "-112006\n\rEroare imprimanta fiscala: Lipsa hartie"};
        int[] countries = {0x40000000, 256};
        for (int i = 0; i < 2; i++) {
            MirivoFiscalDevice.setCountryCode(countries[i]);
            try {
                fd.command56Variant0Version0();
                fail();
            } catch (FiscalException e) {
                assertEquals(-112006, e.getErrorCode());
                assertEquals(expected[i], e.getMessage());
            }
        }
    }

    @Test
    public void criticalStatusBitThrowsOtherBitsAreOnlyReported() throws Exception {
        FrameDevice device = new FrameDevice(2, FiscalDeviceTest::echo);
        FiscalDevice fd = new DP25_ROU(new TransportProtocolV2(device.in, device.out, 1250));
        boolean[][] critical = new boolean[8][8];
        // Only byte 0, bit 1 is critical. Byte 2 bit 5 (0x20) and byte 0 bit 0 (0x01) are set but
        // not critical, so the first call returns normally.
        critical[0][1] = true;
        FiscalDevice.setIsStatusCritical(critical);
        device.status[2] = 0x20;
        device.status[0] = 0x01;

        fd.command74Variant0Version0();
        assertTrue(FiscalDevice.getStatusBitBol(2, 5));
        // 0x02 is byte 0, bit 1, the critical one.
        device.status[0] = 0x02;
        try {
            fd.command74Variant0Version0();
            fail();
        } catch (FiscalException e) {
            assertEquals("Critical status: byte 0, bit 1", e.getMessage());
        }
    }
}
