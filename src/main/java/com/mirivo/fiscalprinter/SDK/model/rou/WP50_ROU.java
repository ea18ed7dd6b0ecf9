/*
 * Defines nothing beyond FiscalDevice, to which the constructor passes its protocol argument as
 * given.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class WP50_ROU extends FiscalDevice {

    public WP50_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
    }
}
