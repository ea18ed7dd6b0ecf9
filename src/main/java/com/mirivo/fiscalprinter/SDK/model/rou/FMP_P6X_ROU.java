/*
 * Adds no members of its own; every call is handled by FiscalDevice, built with this protocol.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class FMP_P6X_ROU extends FiscalDevice {

    public FMP_P6X_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
    }
}
