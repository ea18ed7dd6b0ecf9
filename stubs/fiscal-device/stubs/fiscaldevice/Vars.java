package stubs.fiscaldevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the fiscal device STAND-IN: the variables of command 255, one value per (name, index),
 * with the defaults of a fresh device. Read-only variables change only through the device's own
 * commands (serial number, fiscalization, header, VAT rates, operator passwords, receipts, Z).
 */
final class Vars {

    /** name, first index, last index ("" = no index, "P" = items - 1), default ("%d" = index + 1), "ro". */
    private static final String[][] TABLE = {
        {"AlteTaxePlus", "", "", "0", ""},
        {"BarCodeHeight", "", "", "5", ""},
        {"BarcodePrint", "", "", "1", ""},
        {"Block24h", "", "", "", "ro"},
        {"Bold_payments", "", "", "0", ""},
        {"CondensedPrint", "", "", "0", ""},
        {"CurrClerk", "", "", "0", "ro"},
        {"CurrNameForeign", "", "", "EUR", ""},
        {"CurrNameLocal", "", "", "LEI", ""},
        {"DblHeigh_totalinreg", "", "", "1", ""},
        {"Dept_name", "0", "98", "DEPT %d", ""},
        {"DsblClient_1", "", "", "0", ""},
        {"DsblClient_2", "", "", "0", ""},
        {"DsblClient_3", "", "", "0", ""},
        {"DsblClient_4", "", "", "0", ""},
        {"DublReceipts", "", "", "0", ""},
        {"EcrAskForPassword", "", "", "0", ""},
        {"EcrAskForVoidPassword", "", "", "0", ""},
        {"EcrConnectedCashReport", "", "", "0", ""},
        {"EcrConnectedDeptReport", "", "", "0", ""},
        {"EcrConnectedGroupsReport", "", "", "0", ""},
        {"EcrConnectedOperReport", "", "", "0", ""},
        {"EcrConnectedPluSalesReport", "", "", "0", ""},
        {"EcrLogNumber", "", "", "1", ""},
        {"EcrLogReport", "", "", "0", ""},
        {"EcrMidnightWarning", "", "", "0", ""},
        {"EcrMode", "", "", "0", "ro"},
        {"EcrNumberBarcode", "", "", "1", ""},
        {"EcrPluDailyClearing", "", "", "1", ""},
        {"EcrScaleBarMask", "", "", "27", ""},
        {"EmptyLineAfterTotal", "", "", "0", ""},
        {"EnableNearPaperEnd", "", "", "1", ""},
        {"ExchangeRate", "", "", "0.00000", ""},
        {"FMnumber", "", "", "", "ro"},
        {"Fiscalized", "", "", "0", "ro"},
        {"Footer", "0", "9", "", ""},
        {"ForeignPrint", "", "", "0", ""},
        {"Header", "0", "9", "", "ro"},
        {"IDnumber", "", "", "", "ro"},
        {"ItemGroups_name", "0", "98", "GROUP %d", ""},
        {"ItemsCount", "", "", "0", ""},
        {"LastConnectionDate", "", "", "", "ro"},
        {"LastConnectionErrorCode", "", "", "0", "ro"},
        {"LastConnectionState", "", "", "0", "ro"},
        {"LastConnectionZrepNum", "", "", "0", "ro"},
        {"LastValiddate", "", "", "", "ro"},
        {"LineNominal", "0", "15", "0", ""},
        {"LogoPrint", "", "", "0", ""},
        {"LogoPrintAfterFooter", "", "", "0", ""},
        {"MDBAckTimeout", "", "", "50", ""},
        {"MDBAnswerTimeout", "", "", "50", ""},
        {"MDBSymTimeout", "", "", "10", ""},
        {"MirivoSalesServer", "0", "5", "", ""},
        {"MirivoSalesSrvPeriod", "", "", "0", ""},
        {"OperName", "0", "29", "OPERATOR %d", ""},
        {"OperPasw", "0", "29", "%d", "ro"},
        {"PayNamePgmbl", "0", "4", "PAYMENT %d", ""},
        {"Payment_forbidden", "1", "8", "0", ""},
        {"PrintColumns", "", "", "42", "ro"},
        {"PrnQuality", "", "", "2", ""},
        {"ProfileType", "", "", "0", "ro"},
        {"Profile_endDate", "", "", "", "ro"},
        {"Profile_startDate", "", "", "", "ro"},
        {"SaleTimeout", "", "", "30", ""},
        {"ServMessage", "0", "9", "", ""},
        {"ServiceDate", "", "", "", ""},
        {"TimeServerAddress", "", "", "", ""},
        {"TimeZone", "", "", "2", ""},
        {"Unit_name", "0", "19", "", ""},
        {"UserIsVatRegistered", "", "", "0", "ro"},
        {"VendCodeRemap", "0", "P", "%d", ""},
        {"VendInterface", "", "", "0", ""},
        {"VendPriceLimit", "0", "9", "0.00", ""},
        {"VendPriceMultp", "0", "9", "1", ""},
        {"VendPriceRemap", "0", "P", "0", ""},
        {"VendRmtCard2Pay", "", "", "0", ""},
        {"VendRmtCardPay", "", "", "0", ""},
        {"VendRmtTokenDiscount", "", "", "0", ""},
        {"VendRmtTokenPay", "", "", "0", ""},
        {"VendSaleFailVend", "", "", "0", ""},
        {"VendVerificationCode", "", "", "0", "ro"},
        {"Vend_qInvalidSells", "", "", "0", "ro"},
        {"VendingAutoDateTime", "", "", "1", ""},
        {"VersionExecutive", "", "", "0", ""},
        {"VersionMDB", "", "", "0", ""},
        {"VersionParallel", "", "", "0", ""},
        {"isMresetFileActivated", "", "", "0", "ro"},
        {"nBon", "", "", "1", "ro"},
        {"nFBon", "", "", "0", "ro"},
        {"nHeaderChanges", "", "", "0", "ro"},
        {"nVatChanges", "", "", "0", "ro"},
        {"nZreport", "", "", "0", "ro"},
        {"valVat", "0", "6", "", "ro"},
    };
    private static final String[] UNITS = {"buc", "kg", "l", "m", "m2", "m3", "t", "set", "pach", "cut"};
    private static final String[] VAT = {"1900", "900", "500", "0", "0", "10002", "10002"};

    private final Map<String, String[]> spec = new HashMap<>();
    /**
     * Values are held only in this map, so every new Vars starts again from the table defaults,
     * whereas a real fiscal printer keeps its settings in its own memory across restarts.
     */
    private final Map<String, String> values = new HashMap<>();
    private final int items;

    Vars(int items) {
        this.items = items;
        for (String[] row : TABLE) spec.put(row[0], row);
    }

    /** Value of an existing variable: the stored one or the default. */
    String get(String name, int index) {
        String key = name + "#" + index;
        if (values.containsKey(key)) return values.get(key);
        if (name.equals("Unit_name")) return index < UNITS.length ? UNITS[index] : "";
        if (name.equals("valVat")) return VAT[index];
        String def = spec.get(name)[3];
        return def.contains("%d") ? String.format(def, index + 1) : def;
    }

    String get(String name) {
        return get(name, 0);
    }

    int getInt(String name) {
        return Integer.parseInt(get(name, 0));
    }

    /** The device's own change, read-only or not. */
    void set(String name, int index, String value) {
        values.put(name + "#" + index, value);
    }

    void set(String name, String value) {
        set(name, 0, value);
    }

    /** Command 255: read when value is null, else write. Returns the value held afterwards. */
    String access(String name, String index, String value) {
        String[] row = spec.get(name);
        if (row == null) throw new Device.Err(-112201);
        int i = 0;
        if (!row[1].isEmpty()) {
            int hi = row[2].equals("P") ? items - 1 : Integer.parseInt(row[2]);
            try {
                i = Integer.parseInt(index.trim());
            } catch (NumberFormatException e) {
                throw new Device.Err(-112102);
            }
            if (i < Integer.parseInt(row[1]) || i > hi) throw new Device.Err(-112202);
        }
        if (value != null) {
            if (!row[4].isEmpty()) throw new Device.Err(-104003);
            if (isNumeric(row, i) && !value.trim().matches("-?\\d+")) throw new Device.Err(-112203);
            set(name, i, value);
        }
        return get(name, i);
    }

    /** A variable whose default is an integer holds integers (flags, counts, timeouts). */
    private static boolean isNumeric(String[] row, int i) {
        return row[3].matches("-?\\d+") && !row[0].equals("EcrLogNumber") && !row[0].equals("EcrScaleBarMask")
                && !row[0].equals("VendPriceMultp");
    }
}
