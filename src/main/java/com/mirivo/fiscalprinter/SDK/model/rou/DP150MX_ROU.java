/*
 * Builds a device object on the given transport protocol and adds nothing to what FiscalDevice
 * provides.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class DP150MX_ROU extends FiscalDevice {

    public DP150MX_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
    }
}
