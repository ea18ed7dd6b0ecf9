/*
 * Adds no members of its own: all behaviour comes from FiscalDevice, given this protocol.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class FMP350_ROU extends FiscalDevice {

    public FMP350_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
    }
}
