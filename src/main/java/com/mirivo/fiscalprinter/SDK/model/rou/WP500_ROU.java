/*
 * Keeps no fields or methods beyond FiscalDevice, which receives the protocol through this
 * constructor.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class WP500_ROU extends FiscalDevice {

    public WP500_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
    }
}
