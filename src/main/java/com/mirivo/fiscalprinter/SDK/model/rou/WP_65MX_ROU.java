/*
 * All behaviour is inherited from FiscalDevice; the constructor just forwards the transport
 * protocol.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class WP_65MX_ROU extends FiscalDevice {

    public WP_65MX_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
    }
}
