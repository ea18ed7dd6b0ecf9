/*
 * Declares only a constructor; FiscalDevice gets the protocol unchanged and supplies all
 * behaviour.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class WP50MX_ROU extends FiscalDevice {

    public WP50MX_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
    }
}
