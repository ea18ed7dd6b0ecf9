/*
 * Holds the connected FiscalDevice and a country code in static fields, so every instance and
 * subclass, such as DataWriter, shares one device and one code. The int constructor overwrites
 * that code for all of them. Price and quantity scale factors are fixed powers of ten.
 */
package com.mirivo.fiscalprinter.SDK.model;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;

public class MirivoFiscalDevice {

    
    private static FiscalDevice connectedModel = null;
    private static int mCountryCode = 1073741824;    

    public void close(){
        if ( connectedModel != null)
            connectedModel.close();
    }

    public boolean isConnectedDevice(){
        return connectedModel != null;
    }

    public static int getCountryCode() {
        return mCountryCode;
    }

    public static void setCountryCode(int countryCode) {
        MirivoFiscalDevice.mCountryCode = countryCode;
    }

    public static FiscalDevice getConnectedModel() {
        return connectedModel;
    }

    public static void setConnectedModel(FiscalDevice connectedModel) {
        MirivoFiscalDevice.connectedModel = connectedModel;
    }

    public MirivoFiscalDevice(int countryCode) {
        mCountryCode = countryCode;
    }

    public MirivoFiscalDevice() {
    }
    
    /**
     * Multiplies 1 by ten twice, giving 100.
     */
    public long factorPrice() {
        long factorPrice = 1;
        for (int i = 1; i <= 2; i++) {
            factorPrice = factorPrice * 10;
        }
        return factorPrice;
    }

    /**
     * Multiplies 1 by ten three times, giving 1000.
     */
    public long factorQty() {
        long factorQty = 1;
        for (int i = 1; i <= 3; i++) {
            factorQty = factorQty * 10;
        }
        return factorQty;
    }
}
