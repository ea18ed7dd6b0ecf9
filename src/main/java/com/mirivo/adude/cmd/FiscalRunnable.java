package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;

/**
 * A job that TaskFP.runTask runs on its worker thread with the connected device.
 */
public interface FiscalRunnable {

    void run(FiscalDevice device) throws Exception;
}
