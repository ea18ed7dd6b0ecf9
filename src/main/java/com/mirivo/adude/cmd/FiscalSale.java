package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sales, subtotal and payment of an open fiscal receipt. A DiscountType goes to the device as its
 * ordinal, a PaymentType as its ordinal.
 */
public class FiscalSale extends SaleReceipt {

    public enum DiscountType {
        noDiscount, discountPercentage, discountSum, surchargePercentage, surchargeSum
    }

    /**
     * In the order of the sale page's payment spinner (its item id is the ordinal) and of the
     * device's payment numbers (Payment_forbidden 1..8 on the payments page).
     */
    public enum PaymentType {
        CASH, CARD, CREDIT, MEAL_VOUCHER, VALUE_VOUCHER, VOUCHER, MODERN_PAYMENT, OTHER, PROGRAMMABLE;

        public static PaymentType fromOrdinal(long n) {
            return values()[(int) n];
        }
    }

    public FiscalSale(FiscalDevice printer) {
        super(printer);
    }

    //command49Variant0Version0
    public void add(String name, String vat, String dept, String price, String qty,
                    DiscountType discountType, String discountValue, String unit) throws IOException, FiscalException {
        printer.command49Variant0Version0(name, vat, price, qty, String.valueOf(discountType.ordinal()),
                discountValue, dept, unit);
    }

    //command58Variant0Version0
    public void addByPLU(String plu, String qty, String price, DiscountType discountType, String discountValue)
            throws IOException, FiscalException {
        printer.command58Variant0Version0(plu, qty, price, String.valueOf(discountType.ordinal()), discountValue);
    }

    //command51Variant0Version0: prints the subtotal and returns it
    public String printSubtotal(boolean display, DiscountType discountType, String discountValue)
            throws IOException, FiscalException {
        return subtotal("1", display, discountType, discountValue);
    }

    //command51Variant0Version0: returns the subtotal without printing it
    public String readSubtotal(boolean display, DiscountType discountType, String discountValue)
            throws IOException, FiscalException {
        return subtotal("0", display, discountType, discountValue);
    }

    private String subtotal(String print, boolean display, DiscountType discountType, String discountValue)
            throws IOException, FiscalException {
        return printer.command51Variant0Version0(print, display ? "1" : "0",
                String.valueOf(discountType.ordinal()), discountValue).get("SubTotal");
    }

    /**
     * Pays amount ("" = all that is due) by type (null = the device's default payment). The map
     * holds "change" when the receipt is paid, or "residual", the amount still due.
     */
    //command53Variant0Version0
    public HashMap<String, Double> saleTotal(PaymentType type, String amount) throws IOException, FiscalException {
        FiscalResponse response = printer.command53Variant0Version0(
                type == null ? "" : String.valueOf(type.ordinal()), amount);
        HashMap<String, Double> result = new HashMap<>();
        result.put(response.get("Status").equals("D") ? "change" : "residual", response.getDouble("Amount"));
        return result;
    }
}
