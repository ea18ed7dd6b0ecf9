/*
 * Wraps the item-programming calls of a FiscalDevice. Each method turns typed arguments into the
 * strings that the device's command107 methods take and sends one command. It then maps the
 * returned FiscalResponse fields back into an ItemModel, an int or an ItemsInfo. Every method
 * works on the single device given to the constructor and keeps no other state, so calls can come
 * in any order. Device and I/O failures are not caught; they reach the caller as IOException or
 * FiscalException.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.rou.WP_65MX_ROU;

import java.io.IOException;

public class cmdItems {
    /**
     * Device that every command is sent to; set once by the constructor and never replaced, so a
     * null passed there makes every method throw NullPointerException.
     */
    private FiscalDevice printer;

    public cmdItems(FiscalDevice printer) {

        this.printer = printer;
    }

    /**
     * Sends "A" with an empty second argument through the same command that delItemsInRange uses
     * with PLU numbers. It returns true whenever no exception was thrown, so the result carries
     * nothing beyond success.
     */
    public boolean delAllItems() throws IOException, FiscalException {
        printer.command107Variant3Version0("A", "");
        return true;
    }

    /**
     * Unpacks the model's getters into the sixteen-string overload in its parameter order, so each
     * value must already be held in the string form the command takes.
     */
    public void setItem(ItemModel itm) throws IOException, FiscalException {
        setItem(itm.getPLU(), itm.getTaxGr(), itm.getDep(), itm.getGroup(), itm.getPriceType(), itm.getPrice(),
                itm.getAddQty(), itm.getQuantity(), itm.getBar1(), itm.getBar2(), itm.getBar3(),
                itm.getBar4(), itm.getName(), itm.getUnit(), itm.getAssociatedPLU(), itm.getSgrBehaviour());
    }

    public void setItem(String PLU, String TaxGr, String Dep, String Group,
                        String PriceType, String Price, String AddQty,
                        String Quantity, String Bar1, String Bar2,
                        String Bar3, String Bar4, String Name, String Unit, String AssociatedPLU, String SGRBehaviour) throws IOException, FiscalException {

        // Only the WP-65MX (ROU) model accepts the associated PLU and SGR behaviour fields
        if (printer.getClass().equals(WP_65MX_ROU.class)) {
            // The test above uses exact class equality, so an instance of a subclass of
            // WP_65MX_ROU takes the shorter call below instead of this one.
            printer.command107Variant1Version1(PLU, TaxGr, Dep, Group,
                    PriceType, Price, AddQty,
                    Quantity, Bar1, Bar2, Bar3,
                    Bar4, Name, Unit, AssociatedPLU, SGRBehaviour);
        } else {
            // AssociatedPLU and SGRBehaviour are not passed here, so values set for them have no
            // effect on any other device class.
            printer.command107Variant1Version0(PLU, TaxGr, Dep, Group, PriceType, Price, AddQty, Quantity, Bar1, Bar2,
                    Bar3, Bar4, Name, Unit);
        }
    }

    public void setItemQuantity(int PLU, Double Quantity) throws IOException, FiscalException {
        // Both values go through String.valueOf, so a Double of 3 is sent as "3.0" and 2.5 as
        // "2.5". A null Quantity becomes the text "null" rather than throwing.
        printer.command107Variant2Version0(String.valueOf(PLU), String.valueOf(Quantity));
    }

    public boolean delItemsInRange(int fromPLU, int toPLU) throws IOException, FiscalException {
        // A reversed range is not swapped. For 10 to 5, toPLU becomes 0, which the next step sends
        // as an empty upper bound, so only "10" is passed as a bound.
        if (fromPLU > toPLU) {
            toPLU = 0;
        }

        // Any upper bound below 1 is sent as an empty string; for 1 to 100 the device receives "1"
        // and "100".
        printer.command107Variant3Version0(String.valueOf(fromPLU), toPLU < 1 ? "" : String.valueOf(toPLU));
        return true;
    }

    public ItemModel readItem(int PLU) throws IOException, FiscalException {
        // Asks for one PLU with the "R" selector and builds an ItemModel from the response fields
        // by key name, marked ITEM_IS_READ. The same key-by-key mapping is repeated in each lookup
        // method below, so a new field has to be added to each of them.
        FiscalResponse fr = printer.command107Variant5Version0("R", String.valueOf(PLU));
        return new ItemModel(fr.get("PLU"), fr.get("TaxGr"), fr.get("Dep"),
                fr.get("Group"), fr.get("PriceType"), fr.get("Price"), fr.get("Turnover"), fr.get("SoldQty"), fr.get("StockQty"),
                fr.get("Bar1"), fr.get("Bar2"), fr.get("Bar3"), fr.get("Bar4"), fr.get("Name"), fr.get("Unit"), fr.get("AssociatedPLU"), fr.get("SGRBehaviour"), ItemModel.ItemState.ITEM_IS_READ);
    }

    public ItemModel getFirstFoundProgrammed(int PLU, boolean ignoreFIFO) throws IOException, FiscalException {
        // ignoreFIFO picks the lowercase selector over the uppercase one. The ternary yields
        // either "" or the boxed PLU, so String.valueOf sends an empty PLU for 0 or negatives, and
        // "25" for 25.
        FiscalResponse fr = printer.command107Variant5Version0(ignoreFIFO ? "f" : "F", String.valueOf(PLU < 1 ? "" : PLU));
        return new ItemModel(fr.get("PLU"), fr.get("TaxGr"), fr.get("Dep"),
                fr.get("Group"), fr.get("PriceType"), fr.get("Price"), fr.get("Turnover"), fr.get("SoldQty"), fr.get("StockQty"),
                fr.get("Bar1"), fr.get("Bar2"), fr.get("Bar3"), fr.get("Bar4"), fr.get("Name"), fr.get("Unit"), fr.get("AssociatedPLU"), fr.get("SGRBehaviour"), ItemModel.ItemState.ITEM_IS_READ);
    }

    public ItemModel getLastFoundProgrammed(int PLU, boolean ignoreFIFO) throws IOException, FiscalException {
        // Same selector scheme as getFirstFoundProgrammed, using "l" or "L"; a PLU below 1 is
        // again sent empty.
        FiscalResponse fr = printer.command107Variant5Version0(ignoreFIFO ? "l" : "L", String.valueOf(PLU < 1 ? "" : PLU));
        return new ItemModel(fr.get("PLU"), fr.get("TaxGr"), fr.get("Dep"),
                fr.get("Group"), fr.get("PriceType"), fr.get("Price"), fr.get("Turnover"), fr.get("SoldQty"), fr.get("StockQty"),
                fr.get("Bar1"), fr.get("Bar2"), fr.get("Bar3"), fr.get("Bar4"), fr.get("Name"), fr.get("Unit"), fr.get("AssociatedPLU"), fr.get("SGRBehaviour"), ItemModel.ItemState.ITEM_IS_READ);
    }

    public ItemModel getNextProgrammed(boolean returnSGRbehaviour) throws IOException, FiscalException {
        FiscalResponse fr;

        // The flag only chooses between two argument-free command versions; the response is mapped
        // with the same keys either way.
        if (returnSGRbehaviour) {
            fr = printer.command107Variant6Version1();
        } else {
            fr = printer.command107Variant6Version0();
        }

        return new ItemModel(fr.get("PLU"), fr.get("TaxGr"), fr.get("Dep"),
                fr.get("Group"), fr.get("PriceType"), fr.get("Price"), fr.get("Turnover"), fr.get("SoldQty"), fr.get("StockQty"),
                fr.get("Bar1"), fr.get("Bar2"), fr.get("Bar3"), fr.get("Bar4"), fr.get("Name"), fr.get("Unit"), fr.get("AssociatedPLU"), fr.get("SGRBehaviour"), ItemModel.ItemState.ITEM_IS_READ);
    }

    public ItemModel getLastFoundWithSales(int PLU) throws IOException, FiscalException {
        // A PLU below 1 is sent as an empty string, as in the other range lookups.
        FiscalResponse fr = printer.command107Variant5Version0("l", PLU < 1 ? "" : String.valueOf(PLU));
        return new ItemModel(fr.get("PLU"), fr.get("TaxGr"), fr.get("Dep"),
                fr.get("Group"), fr.get("PriceType"), fr.get("Price"), fr.get("Turnover"), fr.get("SoldQty"), fr.get("StockQty"),
                fr.get("Bar1"), fr.get("Bar2"), fr.get("Bar3"), fr.get("Bar4"), fr.get("Name"), fr.get("Unit"), fr.get("AssociatedPLU"), fr.get("SGRBehaviour"), ItemModel.ItemState.ITEM_IS_READ);
    }


    public ItemModel getNextFoundWithSales() throws IOException, FiscalException {
        // Takes no arguments and issues the same command as getNextProgrammed(true), mapping the
        // result with the same keys.
        FiscalResponse fr = printer.command107Variant6Version1();
        return new ItemModel(fr.get("PLU"), fr.get("TaxGr"), fr.get("Dep"),
                fr.get("Group"), fr.get("PriceType"), fr.get("Price"), fr.get("Turnover"), fr.get("SoldQty"), fr.get("StockQty"),
                fr.get("Bar1"), fr.get("Bar2"), fr.get("Bar3"), fr.get("Bar4"), fr.get("Name"), fr.get("Unit"), fr.get("AssociatedPLU"), fr.get("SGRBehaviour"), ItemModel.ItemState.ITEM_IS_READ);
    }

    public int getFirstNotProgrammed(int PLU) throws IOException, FiscalException {
        // Unlike the item lookups, only the PLU number is read back from the response; a PLU below
        // 1 is sent empty.
        FiscalResponse fr = printer.command107Variant5Version0("X", PLU < 1 ? "" : String.valueOf(PLU));
        return fr.getInt("PLU", 0);
    }

    public int getLastNotProgrammed(int PLU) throws IOException, FiscalException {
        FiscalResponse fr = printer.command107Variant5Version0("x", PLU < 1 ? "" : String.valueOf(PLU));
        return fr.getInt("PLU", 0);
    }

    public ItemsInfo getItemsInformation() throws IOException, FiscalException {
        // Starts from a default ItemsInfo and fills it through setters from the response keys
        // NameLen, Total and Prog.
        ItemsInfo i = new ItemsInfo();
        FiscalResponse fl = printer.command107Variant0Version0();
        i.setMaximumLengthOfItemName(fl.getInt("NameLen", 0));
        i.setTotalCountOfProgrammableItems(fl.getInt("Total", 0));
        i.setTotalCountOfProgrammedItems(fl.getInt("Prog", 0));
        return i;
    }

    /**
     * Plain holder for three counts. The no-argument constructor leaves them all at 0 until
     * getItemsInformation sets them. Two of the three fields are declared after the accessors
     * rather than at the top.
     */
    public static class ItemsInfo {
        private int TotalCountOfProgrammableItems;

        public ItemsInfo(int totalCountOfProgrammableItems, int totalCountOfProgrammedItems, int maximumLengthOfItemName) {
            TotalCountOfProgrammableItems = totalCountOfProgrammableItems;
            TotalCountOfProgrammedItems = totalCountOfProgrammedItems;
            MaximumLengthOfItemName = maximumLengthOfItemName;
        }

        public ItemsInfo() {
        }

        public int getTotalCountOfProgrammableItems() {
            return TotalCountOfProgrammableItems;
        }

        public void setTotalCountOfProgrammableItems(int totalCountOfProgrammableItems) {
            TotalCountOfProgrammableItems = totalCountOfProgrammableItems;
        }

        public int getTotalCountOfProgrammedItems() {
            return TotalCountOfProgrammedItems;
        }

        public void setTotalCountOfProgrammedItems(int totalCountOfProgrammedItems) {
            TotalCountOfProgrammedItems = totalCountOfProgrammedItems;
        }

        public int getMaximumLengthOfItemName() {
            return MaximumLengthOfItemName;
        }

        public void setMaximumLengthOfItemName(int maximumLengthOfItemName) {
            MaximumLengthOfItemName = maximumLengthOfItemName;
        }

        private int TotalCountOfProgrammedItems;

        private int MaximumLengthOfItemName;
    }
}
