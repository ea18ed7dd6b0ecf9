/*
 * Mutable holder for the parameters of a fiscal receipt: operator ID and password, till number,
 * invoice flag and tax number. No value is checked, so null strings are stored as given.
 */
package com.mirivo.adude.ui.adapters;

public class FiscalReceiptParam {

    private int OperatorID;
    private String OperatorPass;
    private int TillNmb;
    private boolean Invoice;
    private String TAXN;

    public void setInvoice(boolean invoice) {
        Invoice = invoice;
    }

    public FiscalReceiptParam(int operatorID, String operatorPass, int tillNmb, boolean invoice, String TAXN) {
        OperatorID = operatorID;
        OperatorPass = operatorPass;
        TillNmb = tillNmb;
        Invoice = invoice;
        this.TAXN = TAXN;
    }

    public int getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(int operatorID) {
        OperatorID = operatorID;
    }

    public String getInvoice() {
        // "I" marks an invoice receipt, empty otherwise
        return Invoice ? "I" : "";
    }

    public String getOperatorPass() {
        return OperatorPass;
    }

    public void setOperatorPass(String operatorPass) {
        OperatorPass = operatorPass;
    }

    public int getTillNmb() {
        return TillNmb;
    }

    public void setTillNmb(int tillNmb) {
        TillNmb = tillNmb;
    }

    public String getTAXN() {
        return TAXN;
    }

    public void setTAXN(String TAXN) {
        this.TAXN = TAXN;
    }

    /**
     * Boolean form of the same flag that getInvoice turns into text.
     */
    public boolean isInvoice() {
        return Invoice;
    }
}
