/*
 * Sends a data file to the printer in three phases: a "START" command, the data in pieces, and a
 * "STOPP" command. Each file type uses its own device command family, and writeDataBASE64 drives
 * the whole sequence.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.IOException;

public class cmdDataWriter {

    public enum DataFileType {
        LOGO, STAMP, CERTIFICATE, FIRMWARE, PROFILE
    }

    private FiscalDevice printer;

    public cmdDataWriter(FiscalDevice fiscalDevice) {
        printer = fiscalDevice;
    }

    /**
     * Only the exceptions thrown by these calls report failure, because the responses are never
     * read. LOGO, STAMP and PROFILE start with variant 1, while FIRMWARE and CERTIFICATE use
     * variant 0.
     */
    public void startWrite(DataFileType dataFileType) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);

        switch (dataFileType) {
            case LOGO:
                response = printer.command202Variant1Version0("START");
                break;
            case STAMP:
                response = printer.command203Variant1Version0("START");
                break;
            case FIRMWARE:
                response = printer.command201Variant0Version0("START");
                break;
            case CERTIFICATE:
                response = printer.command204Variant0Version0("START");
                break;
            case PROFILE:
                response = printer.command205Variant1Version0("START");
                break;
        }
    }

    /**
     * Every type ends with variant 0 of its command.
     */
    public void stopWrite(DataFileType dataFileType) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);

        switch (dataFileType) {
            case LOGO:
                response = printer.command202Variant0Version0("STOPP");
                break;
            case STAMP:
                response = printer.command203Variant0Version0("STOPP");
                break;
            case FIRMWARE:
                response = printer.command201Variant0Version0("STOPP");
                break;
            case CERTIFICATE:
                response = printer.command204Variant0Version0("STOPP");
                break;
            case PROFILE:
                response = printer.command205Variant0Version0("STOPP");
                break;
        }
    }

    /**
     * Data goes through variant 0 for most types, but PROFILE stays on variant 1, as in its START.
     */
    public void writeData(String strData, DataFileType dataFileType) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);

        switch (dataFileType) {
            case LOGO:
                response = printer.command202Variant0Version0(strData);
                break;
            case STAMP:
                response = printer.command203Variant0Version0(strData);
                break;
            case FIRMWARE:
                response = printer.command201Variant0Version0(strData);
                break;
            case CERTIFICATE:
                response = printer.command204Variant0Version0(strData);
                break;
            case PROFILE:
                response = printer.command205Variant1Version0(strData);
                break;
        }
    }

    /**
     * Sends the string as given in 36-character pieces. For example, 80 characters go out as 36,
     * 36 and 8; exactly 72 go out as 36 and 36 with no empty write; an empty string sends only
     * START and STOPP.
     */
    public void writeDataBASE64(String in, DataFileType dataFileType) throws IOException, FiscalException {
        int SIZEABLE_DATA_ARRAY_SIZE = 36;

        startWrite(dataFileType);

        while (in.length() > 0) {
            if (in.length() < SIZEABLE_DATA_ARRAY_SIZE) {
                // Write the last, shorter chunk
                writeData(in, dataFileType);
                break;
            }
            // Write data to print
            writeData(in.substring(0, SIZEABLE_DATA_ARRAY_SIZE), dataFileType);
            in = in.substring(SIZEABLE_DATA_ARRAY_SIZE);
        }

        // Reached only when every write succeeded; if one throws, STOPP is never sent.
        stopWrite(dataFileType);

    }
}
