/*
 * Probes one stream pair through two transports that share a single FiscalSocket, sending the same
 * command on each in turn. The first transport that returns any reply is remembered for
 * getTransportProtocol, which returns null until detectConnectedModel has received a reply. The
 * reply is tab-separated text whose first field is an error code.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalSocket;
import com.mirivo.fiscalprinter.SDK.TransportProtocolV1;
import com.mirivo.fiscalprinter.SDK.TransportProtocolV2;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the device for its model name (command 90, empty data), first with the V2 framing and
 * then with V1, and keeps the protocol that answered.
 */
public class FDModelDetector {

    private final AbstractTransportProtocol mV2;
    private final AbstractTransportProtocol mV1;
    private AbstractTransportProtocol mProtocol;

    public FDModelDetector(InputStream in, OutputStream out) {
        FiscalSocket socket = new FiscalSocket(in, out);
        mV2 = new TransportProtocolV2(socket);
        mV1 = new TransportProtocolV1(socket);
    }

    /**
     * The model name, or "" when the device answers neither framing.
     */
    public String detectConnectedModel() throws IOException, FiscalException {
        // An IOException, such as a read timeout, moves on to V1; a FiscalException from
        // customCommand is not caught and ends the search.
        for (AbstractTransportProtocol protocol : new AbstractTransportProtocol[]{mV2, mV1}) {
            String reply;
            try {
                reply = new FiscalDevice(protocol) {}.customCommand(90, "");
            } catch (IOException e) {
                continue;
            }
            // This is set before the error check, so a transport that answered with a negative
            // code is still kept after the throw.
            mProtocol = protocol;
            // A limit of -1 keeps trailing empty fields: "0\tNAME\t" gives ["0","NAME",""] and
            // returns NAME, while "0" alone returns "". A first field that is not integer text
            // throws NumberFormatException.
            String[] values = reply.split("\t", -1);
            int errorCode = Integer.parseInt(values[0].trim());
            if (errorCode < 0) {
                throw new FiscalException(errorCode, MirivoFiscalDevice.getCountryCode());
            }
            return values.length > 1 ? values[1] : "";
        }
        return "";
    }

    public AbstractTransportProtocol getTransportProtocol() {
        return mProtocol;
    }
}
