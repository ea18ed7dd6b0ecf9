/*
 * Sends receipt-printing and cash commands to a FiscalDevice, turning booleans into "1" or "0" and
 * numbers and enum ordinals into strings before each call. The protected printer field is the only
 * state. The no-argument constructor leaves it null, so that form works only once the field is
 * assigned. Methods return nothing, a CashInfo built from the response, or a FiscalTransaction.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.IOException;

public class cmdReceipt {

    protected FiscalDevice printer;


    public FiscalTransaction getStatusOfFiscalReceipt() throws IOException, FiscalException {

        // Builds a new FiscalTransaction from the shared printer on every call; nothing is cached
        // between calls.
        return new FiscalTransaction(printer);
    }

    public cmdReceipt(FiscalDevice printer) {

        this.printer = printer;
    }

    public cmdReceipt() {
    }

    //command54Variant0Version0
    public void printFreeText(String Data,
                              boolean DoubleHeight,
                              boolean Reverse,
                              boolean DoubleStrike,
                              boolean Bold,
                              int Font) throws IOException, FiscalException {
                // Each style flag becomes "1" or "0" and Font is sent as its decimal text, in the
                // same order as the parameters.
                printer.command54Variant0Version0(Data,
                DoubleHeight ? "1" : "0",
                Reverse ? "1" : "0",
                DoubleStrike ? "1" : "0",
                Bold ? "1" : "0",
                String.valueOf(Font));
    }

    //Command44Variant0Version0
    public void paperFeed(int Lines) throws IOException, FiscalException {
        printer.command44Variant0Version0(String.valueOf(Lines));
    }

    //Command46Variant0Version0
    public void paperCutting() throws IOException, FiscalException {
        FiscalResponse fl = new FiscalResponse(0);
        fl = printer.command46Variant0Version0();
    }

    //Command70Variant0Version0
    public CashInfo cashInCashOut(Double Sum, boolean Payed) throws IOException, FiscalException {
        // "0" is kept only for a positive Sum with Payed false. A null Sum throws on unboxing at
        // the first comparison below.
        String FDCashOperationType = "0";
        if (Sum > 0 && Payed) {
           FDCashOperationType = "2";
        }
        // Zero and negative sums choose "1" or "3" by Payed and are sent as their absolute value.
        // Sum -12.5 with Payed false sends "1" and "12.5"; Sum 0 with Payed true sends "3" and
        // "0.0".
        if (Sum <= 0){
            FDCashOperationType = Payed ? "3" : "1";
            Sum = Math.abs(Sum);
        }
        // Sum.toString gives the Double text form, so 20 is sent as "20.0".
        FiscalResponse fl = printer.command70Variant0Version0(FDCashOperationType, Sum.toString());
        return new CashInfo(fl.getDouble("CashSum"), fl.getDouble("CashIn"), fl.getDouble("CashOut"));
    }

    /**
     * Holds the three cash figures read from the cash command's response; its setters change only
     * this object.
     */
    public static class CashInfo {
        private double cashSum;
        private double cashIn;
        private double cashOut;

        public CashInfo(double cashSum, double cashIn, double cashOut) {
            this.cashSum = cashSum;
            this.cashIn = cashIn;
            this.cashOut = cashOut;
        }

        public double getCashSum() {
            return cashSum;
        }

        public void setCashSum(double cashSum) {
            this.cashSum = cashSum;
        }

        public double getCashIn() {
            return cashIn;
        }

        public void setCashIn(double cashIn) {
            this.cashIn = cashIn;
        }

        public double getCashOut() {
            return cashOut;
        }

        public void setCashOut(double cashOut) {
            this.cashOut = cashOut;
        }
    }

    //Command84Variant0Version0
    //Command84Variant0Version1
    //Command84Variant1Version3
    public void printBarcode(BarcodeType Type, String Barcode, int TypeOfReading) throws IOException, FiscalException {
        // EAN13 and Code128 issue the same command, and only QRcode passes TypeOfReading.
        // Interleave falls to the default branch, so nothing is sent for it. A null Type throws at
        // the switch.
        switch (Type) {
            case EAN8:
                printer.command84Variant0Version0(Barcode);
                break;
            case EAN13:
                printer.command84Variant0Version1(Barcode);
                break;
            case Code128:
                printer.command84Variant0Version1(Barcode);
                break;
            case QRcode:
                printer.command84Variant1Version3(Barcode, String.valueOf(TypeOfReading));
                break;
            default:
                break;
        }
    }

    public enum BarcodeType {
        EAN8, EAN13, Code128, QRcode, Interleave
    }

    //Command92Variant0Version0
    public void printSeparatingLine(SeparatingLine Line) throws IOException, FiscalException {
        printer.command92Variant0Version0(String.valueOf(Line.ordinal()));
    }

    /**
     * The ordinal is what printSeparatingLine sends, so declaration order is the encoding: dash
     * sends "1" and text sends "4". Reordering or inserting constants changes what the printer
     * receives.
     */
    public enum SeparatingLine {
        not_used, dash, dash_space, equal, text
    }
}
