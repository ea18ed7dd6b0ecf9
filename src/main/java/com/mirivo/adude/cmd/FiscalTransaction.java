package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.util.StringUtils;

import java.io.IOException;

/**
 * The state of the fiscal receipt, read once (command 76) at construction. The getters make no
 * device call, so they may run on the UI thread.
 */
public class FiscalTransaction {

    private final FiscalResponse mState;

    public FiscalTransaction(FiscalDevice printer) throws IOException, FiscalException {
        mState = printer.command76Variant0Version0();
    }

    public boolean isOpen() {
        return mState.get("IsOpen").equals("1");
    }

    /**
     * Amount minus paid, counted in cents so that 12.34 - 2.00 is exactly 10.34.
     */
    public double getNotPaid() {
        return (StringUtils.convertDecimalStringToInt(mState.get("Amount"))
                - StringUtils.convertDecimalStringToInt(mState.get("Paid"))) / 100.0;
    }

    public double getPaid() {
        return mState.getDouble("Paid");
    }

    public String getNumberAsString() {
        return mState.get("Number");
    }

    public String getItemsAsString() {
        return mState.get("Items");
    }

    public String getAmountAsString() {
        return mState.get("Amount");
    }

    public String getPaidAsString() {
        return mState.get("Paid");
    }
}
