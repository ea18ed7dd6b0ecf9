/*
 * Runs a non-fiscal slip on the printer handed to the cmdReceipt constructor. The slip is opened,
 * filled with text lines and then closed. isOpen can check the device state in between.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.IOException;

public class NonFiscalReceipt extends cmdReceipt {

    public NonFiscalReceipt(FiscalDevice printer) {
        super(printer);
    }

    public int openNonFiscalReceipt(boolean printOnline) throws IOException, FiscalException {

        // When printOnline is true an empty flag is sent, otherwise "1". The SlipNumber from the
        // reply is parsed, so a missing or non-numeric value throws.
        FiscalResponse response = printer.command38Variant0Version0(printOnline ? "" : "1");
        String value = response.get("SlipNumber");
        return Integer.valueOf(value);
    }

    public int closeNonFiscalReceipt(boolean printOnline, int tailLines) throws IOException, FiscalException {

        FiscalResponse response = printer.command39Variant0Version0(printOnline ? "" : "1");
        // Paper is fed only when the close reports ErrorCode "0" and tailLines is positive. The
        // slip number is read in every case.
        if (response.get("ErrorCode").equals("0") && tailLines > 0) {
            //Feed paper
            printer.command44Variant0Version0(String.valueOf(tailLines));
        }
        String value = response.get("SlipNumber");
        return Integer.parseInt(value);
    }

    /**
     * The command is sent first. Bit 5 of status byte 2 is then read through the static
     * FiscalDevice helper, which takes no response argument.
     */
    public boolean isOpen() throws IOException, FiscalException {
        printer.customCommand(0x4A, "");
        return FiscalDevice.getStatusBitBol(2, 5);
    }

    public void printNonFiscalText(String Text, boolean duplicate, boolean protocol, boolean display, boolean wide, boolean italic, int fontNum) throws IOException, FiscalException {
        // Each boolean becomes "1" or "0". fontNum is passed before italic, the reverse of this
        // method's parameter order.
        printer.command42Variant0Version0(Text,
                duplicate ? "1" : "0",
                protocol ? "1" : "0",
                display ? "1" : "0",
                wide ? "1" : "0",
                String.valueOf(fontNum),
                italic ? "1" : "0");
    }
}
