/*
 * Holds one line of a sale as shown in the sales list: either a sold article with its price,
 * quantity, tax group, department, unit, correction and total, or a formatted text line. Three
 * constructors fill different subsets of the fields, and any field a constructor skips keeps the
 * Java default: 0 for ints, false for booleans, null for the Double and correction-type fields.
 * sItemID does double duty, carrying either a real PLU or a row-kind code, and SalesListAdapter
 * reads it to choose the row layout. The itemPrinted flag changes the row background in the
 * adapter and can be changed after construction through its setter.
 */
package com.mirivo.adude.ui.adapters;

import com.mirivo.adude.cmd.FiscalSale;

import java.io.Serializable;

public class SaleItemModel implements Serializable {


    private int iItemNum;                       // Таб номер на артикула
    /**
     * Positive values are PLU codes; 0, -1, -2 and -3 are the row-kind codes defined as constants
     * in SalesListAdapter (free sale, text, subtotal, void).
     */
    private int sItemID;                        // Стоков сифър, реален код, тип на редовете и тп...
    private String sItemName;                   // Име на артикула, текст
    /**
     * Tax groups are counted from 1: the adapter subtracts 1 to index its tax-rate names, so group
     * 1 reads entry 0.
     */
    private int eItemVAT;                       // Данъчна група
    private int iItemDept;                      // Код на отдела
    private int iItemPriceType;                 // Тип на цената
    private Double dItemPrice;                  // Единична цена
    private Double dItemQTY;                    // Количество
    private int iItemMU;                        // Мерна единица
    /**
     * Stored without a sign; the adapter prefixes "-" for discounts and "+" for surcharges
     * according to fCorrectionType.
     */
    private Double dItemDiscount;               // Отстъпка/Надценка
    private FiscalSale.DiscountType fCorrectionType;    // Тип: Отстъпка/Надценка - Стойност или Процент
    private Double dItemTotal;                  // Общо
    private boolean itemPrinted;                // Статус на артикула, принтиран или не

    /**
     * Formatting flags for text lines; of these and alignment, the list adapter reads only
     * alignment.
     */
    private boolean bold;
    private boolean italic;
    private boolean doubleH;
    private boolean underline;

    /**
     * Returns the same field as getiItemVAT.
     */
    public int geteItemVAT() {
        return eItemVAT;
    }

    /**
     * The adapter adds 2 to this value before passing it to TextView.setTextAlignment, so 0
     * becomes 2.
     */
    private int alignment;

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Sets only identity, correction, total and printed state: VAT group, department, price type
     * and unit stay 0, and price and quantity stay null.
     */
    public SaleItemModel(int iItemNum, int sItemID, String sItemName, FiscalSale.DiscountType fCorrectionType, Double dItemDiscount, Double dItemTotal, boolean itemPrinted){
        this.iItemNum = iItemNum;
        this.sItemID = sItemID;
        this.sItemName = sItemName;
        this.dItemDiscount = dItemDiscount;
        this.fCorrectionType = fCorrectionType;
        this.dItemTotal = dItemTotal;
        this.itemPrinted = itemPrinted;
    }

    /**
     * Builds a text line: price, quantity, discount, total and correction type all stay null, and
     * the numeric codes stay 0.
     */
    public SaleItemModel(int iItemNum, int sItemID, String sItemName, boolean bold, boolean italic,
                         boolean doubleH, boolean underline, int alignment, boolean itemPrinted){
        this.iItemNum = iItemNum;
        this.sItemID = sItemID;
        this.sItemName = sItemName;
        this.bold = bold;
        this.italic = italic;
        this.doubleH = doubleH;
        this.underline = underline;
        this.alignment = alignment;
        this.itemPrinted = itemPrinted;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Статус на артикула, принтиран или не
     */
    public boolean isItemPrinted() {
        return itemPrinted;
    }

    public void setItemPrinted(boolean itemPrinted) {
        this.itemPrinted = itemPrinted;
    }

    /**
     * Единичен номер на артикула, който е продаден
     */
    public int getiItemNum() {
        return iItemNum;
    }

    public void setiItemNum(int iItemNum) {
        this.iItemNum = iItemNum;
    }

    /**
     * Стоков сифър или PLU
     */
    public int getsItemID() {
        return sItemID;
    }

    public void setsItemID(int sItemID) {
        this.sItemID = sItemID;
    }

    /**
     * Име на артикула, текст
     */
    public String getsItemName() {
        return sItemName;
    }

    public void setsItemName(String sItemName) {
        this.sItemName = sItemName;
    }

    /**
     * Данъчна група
     */
    public int getiItemVAT() {
        return eItemVAT;
    }

    public void seteItemVAT(int eItemVAT) {
        this.eItemVAT = eItemVAT;
    }

    /**
     * Код на Номер на отдела
     */
    public int getiItemDept() {
        return iItemDept;
    }

    public void setiItemDept(int iItemDept) {
        this.iItemDept = iItemDept;
    }

    public int getiItemPriceType() {
        return iItemPriceType;
    }

    public void setiItemPriceType(int iItemPriceType) {
        this.iItemPriceType = iItemPriceType;
    }

    /**
     * Единична цена
     */
    public Double getdItemPrice() {
        return dItemPrice;
    }

    public void setdItemPrice(Double dItemPrice) {
        this.dItemPrice = dItemPrice;
    }

    /**
     * Количество
     */
    public Double getdItemQTY() {
        return dItemQTY;
    }

    public void setdItemQTY(Double dItemQTY) {
        this.dItemQTY = dItemQTY;
    }

    /**
     * Код на мерна единица
     */
    public int getiItemMU() {
        return iItemMU;
    }

    public void setiItemMU(int iItemMU) {
        this.iItemMU = iItemMU;
    }

    /**
     * Отстъпка/Надценка
     */
    public Double getdItemDiscount() {
        return dItemDiscount;
    }

    public void setdItemDiscount(Double dItemDiscount) {
        this.dItemDiscount = dItemDiscount;
    }

    /**
     * Тип отстъпка надценка (процент/сума)
     */
    public FiscalSale.DiscountType getfCorrectionType() {
        return fCorrectionType;
    }

    public void setfCorrectionType(FiscalSale.DiscountType fCorrectionType) {
        this.fCorrectionType = fCorrectionType;
    }

    /**
     * Общо за артикула
     */
    public void setdItemTotal(Double dItemTotal) {
        this.dItemTotal = dItemTotal;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isDoubleH() {
        return doubleH;
    }

    public void setDoubleH(boolean doubleH) {
        this.doubleH = doubleH;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public Double getdItemTotal() {
        return dItemTotal;
    }

    /**
     * Sets every sale field; the formatting flags stay false and alignment stays 0.
     */
    public SaleItemModel(int iItemNum, int sItemID, String sItemName, int eItemVAT, int iItemDept,
                         int iItemPriceType, Double dItemPrice, Double dItemQTY, int iItemMU, Double dItemDiscount,
                         FiscalSale.DiscountType fCorrectionType, Double dItemTotal,  boolean itemPrinted) {
        this.iItemNum = iItemNum;
        this.sItemID = sItemID;
        this.sItemName = sItemName;
        this.eItemVAT = eItemVAT;
        this.iItemDept = iItemDept;
        this.iItemPriceType = iItemPriceType;
        this.dItemPrice = dItemPrice;
        this.dItemQTY = dItemQTY;
        this.iItemMU = iItemMU;
        this.dItemDiscount = dItemDiscount;
        this.fCorrectionType = fCorrectionType;
        this.dItemTotal = dItemTotal;
        this.itemPrinted = itemPrinted;
    }

    /**
     * Returns the same field as getfCorrectionType; the adapter switches on this getter when
     * formatting the correction.
     */
    public FiscalSale.DiscountType getCorrectionType() {
        return fCorrectionType;
    }
}
