/*
 * Turns named command methods into tab-separated exchanges with a fiscal device over an
 * AbstractTransportProtocol and maps each reply onto named fields. Every wrapper calls send, which
 * builds the DATA and goes through customCommand. It then splits the reply and names its fields
 * from the FIELDS table. customCommand also records the protocol that answered last and checks its
 * status bits against a table of critical bits. Both are static, so every device in the process
 * shares them, and getStatusBitBol works only after some device has received a reply.
 */
package com.mirivo.fiscalprinter.SDK;

import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;
import java.util.HashMap;

/**
 * Base of the device models. Every commandNNNVariantXVersionY(args) sends command NNN with the DATA
 * "X\tY\t" followed by each argument and a tab, and returns the reply's fields by name. A reply
 * is ErrorCode and then the fields named in FIELDS, all tab separated.
 */
public abstract class FiscalDevice {

    public static final int MAX_DEPARTMENT = 99;

    /**
     * Variables read and written by command 255; the name goes to the device as name().
     */
    public enum cmd255Name {
        /**
         * Constants are sent by name(), so each spelling and case must match the device's variable
         * exactly; renaming a constant changes what is sent.
         */
        AlteTaxePlus, BarCodeHeight, BarcodePrint, Block24h, Bold_payments, CondensedPrint, CurrClerk,
        CurrNameForeign, CurrNameLocal, DblHeigh_totalinreg, Dept_name, DsblClient_1, DsblClient_2, DsblClient_3,
        DsblClient_4, DublReceipts, EcrAskForPassword, EcrAskForVoidPassword, EcrConnectedCashReport,
        EcrConnectedDeptReport, EcrConnectedGroupsReport, EcrConnectedOperReport, EcrConnectedPluSalesReport,
        EcrLogNumber, EcrLogReport, EcrMidnightWarning, EcrMode, EcrNumberBarcode, EcrPluDailyClearing,
        EcrScaleBarMask, EmptyLineAfterTotal, EnableNearPaperEnd, ExchangeRate, FMnumber, Fiscalized, Footer,
        ForeignPrint, Header, IDnumber, ItemGroups_name, ItemsCount, LastConnectionDate, LastConnectionErrorCode,
        LastConnectionState, LastConnectionZrepNum, LastValiddate, LineNominal, LogoPrint, LogoPrintAfterFooter,
        MDBAckTimeout, MDBAnswerTimeout, MDBSymTimeout, MirivoSalesServer, MirivoSalesSrvPeriod, OperName,
        OperPasw, PayNamePgmbl, Payment_forbidden, PrintColumns, PrnQuality, ProfileType, Profile_endDate,
        Profile_startDate, SaleTimeout, ServMessage, ServiceDate, TimeServerAddress, TimeZone, Unit_name,
        UserIsVatRegistered, VendCodeRemap, VendInterface, VendPriceLimit, VendPriceMultp, VendPriceRemap,
        VendRmtCard2Pay, VendRmtCardPay, VendRmtTokenDiscount, VendRmtTokenPay, VendSaleFailVend,
        VendVerificationCode, Vend_qInvalidSells, VendingAutoDateTime, VersionExecutive, VersionMDB,
        VersionParallel, isMresetFileActivated, nBon, nFBon, nHeaderChanges, nVatChanges, nZreport, valVat
    }

    /**
     * Starts with a space so that "107.5.0" + ITEM splits into the key "107.5.0" followed by the
     * names PLU, TaxGr and so on; without it the key would run into "PLU".
     */
    private static final String ITEM = " PLU TaxGr Dep Group PriceType Price Turnover SoldQty StockQty"
            + " Bar1 Bar2 Bar3 Bar4 Name Unit AssociatedPLU SGRBehaviour";

    /**
     * Reply fields after ErrorCode: "cmd" for every variant or "cmd.variant.version", then the
     * names in order. "a|b" gives one field two names (the reply holds one or the other).
     */
    private static final String[] FIELDS = {
        "38 SlipNumber", "39 SlipNumber", "48 SlipNumber", "56 SlipNumber",
        "43.1.1 MaxHdrChanges HdrChanges", "50 DateTime", "51 SubTotal", "53 Status Amount",
        "62 dateTime", "64 Date", "65 nRep sumA sumB sumC sumD sumE sumF sumG sumH",
        "69 nRep TotA TotB TotC TotD TotE TotF TotEXEPTAT TotSInv VatSInv", "70 CashSum CashIn CashOut",
        "76 IsOpen Number Items Amount Paid", "83 RemainingChanges", "87 Name TotSales TotSum",
        "88 TotSales TotSum Name", "89 Records", "90 Name|fMNumber", "91 Country", "95.0.2 TextData",
        "99 TAXnumber", "107.0.0 NameLen Total Prog", "107.5.0" + ITEM, "107.6.0" + ITEM, "107.6.1" + ITEM,
        "110.0.0 Pay1 Pay2 Pay3 Pay4 Pay5 Pay6 Pay7 Pay8 Pay9 ForeignPay", "110.0.1 Num Sum",
        "110.0.2 qSur sSur qDis sDis", "110.0.3 qVoid sVoid qAnul sAnul",
        "112 Num Sum qSur sSur qDis sDis qSurVal sSurVal qDisVal sDisVal qVoid sVoid qAnul sAnul",
        "124 FirstDoc LastDoc RepFirstDoc RepLastDoc", "125.0.0 DocNumber RecNumber Date Type Znumber",
        "125.1.0 TextData", "125.5.0 TextData", "128.1.0 DecodeBase64Len|Base64Data",
        "202 Chechsum", "203 Chechsum", "255 VarValue"
    };

    /**
     * Reply field names keyed by "cmd" or "cmd.variant.version". The map is filled once when the
     * class loads and only read afterwards.
     */
    private static final HashMap<String, String[]> sFields = new HashMap<>();

    static {
        for (String line : FIELDS) {
            // Names are separated by exactly one space: a double space would give an empty name,
            // and a repeated key would replace the earlier row.
            String[] words = line.split(" ");
            sFields.put(words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /**
     * Empty by default, so no bit is critical until setIsStatusCritical is called; all devices
     * share this table.
     */
    private static boolean[][] sStatusCritical = new boolean[0][];
    /**
     * Null until the first reply; whichever device received the latest reply sets it.
     */
    private static AbstractTransportProtocol sLastProtocol;

    private final AbstractTransportProtocol mProtocol;
    /**
     * 0 means Total has not been asked for yet.
     */
    private int mMaxPLU;

    public FiscalDevice(AbstractTransportProtocol protocol) {
        mProtocol = protocol;
    }

    /**
     * Status bits set in critical[byte][bit] make every later command throw a FiscalException.
     */
    public static void setIsStatusCritical(boolean[][] critical) {
        // Keeps the caller's array itself, so later edits to it take effect. It must not be null,
        // and every row checked needs at least eight entries, one per bit, or customCommand throws
        // ArrayIndexOutOfBoundsException.
        sStatusCritical = critical;
    }

    /**
     * Status bit of the last reply received by any device.
     */
    public static boolean getStatusBitBol(int byteNumber, int bitNumber) {
        // Throws NullPointerException if no device has received a reply yet.
        return sLastProtocol.isStatusBitTriggered(byteNumber, bitNumber);
    }

    /**
     * Sends data as given and returns the reply's DATA, after checking the critical status bits.
     */
    public String customCommand(int cmd, String data) throws IOException, FiscalException {
        String reply = mProtocol.customCommand(cmd, data);
        // Recorded before the check below, so after a critical reply this protocol is still the
        // one getStatusBitBol reads. An IOException from the exchange leaves the earlier protocol
        // in place.
        sLastProtocol = mProtocol;
        byte[] status = mProtocol.getStatusBytes();
        // Checks only bytes present in both the reply and the table; extra rows or extra status
        // bytes are ignored. With critical[2][5] set and bit 5 of byte 2 up, this throws "Critical
        // status: byte 2, bit 5" and the reply is dropped.
        for (int i = 0; i < Math.min(status.length, sStatusCritical.length); i++) {
            for (int bit = 0; bit < 8; bit++) {
                if (sStatusCritical[i][bit] && mProtocol.isStatusBitTriggered(i, bit)) {
                    throw new FiscalException(String.format("Critical status: byte %d, bit %d", i, bit));
                }
            }
        }
        return reply;
    }

    private FiscalResponse send(int cmd, int variant, int version, String... args)
            throws IOException, FiscalException {
        // Variant and version lead the DATA, and every argument, the last one included, is
        // followed by a tab. Command255Read(FMnumber, "") sends "0\t0\tFMnumber\t\t". A null
        // argument is appended as the text null.
        StringBuilder data = new StringBuilder().append(variant).append('\t').append(version).append('\t');
        for (String arg : args) {
            data.append(arg).append('\t');
        }
        // The -1 limit keeps trailing empty fields, so "0\t\t" splits into three values and an
        // empty field still holds its place.
        String[] values = customCommand(cmd, data.toString()).split("\t", -1);
        // An empty or non-numeric first field throws NumberFormatException; trim allows spaces
        // around the code.
        int errorCode = Integer.parseInt(values[0].trim());
        // Only negative codes throw; zero and positive codes are returned inside the response.
        if (errorCode < 0) {
            throw new FiscalException(errorCode, MirivoFiscalDevice.getCountryCode());
        }
        FiscalResponse response = new FiscalResponse(errorCode);
        // Tries the exact "cmd.variant.version" first, then the bare command number, then uses no
        // names. 107.6.1 has its own row, and 53.0.0 falls back to "53" (Status Amount). 107.1.0
        // finds neither, so its response holds only the error code.
        String[] names = sFields.get(cmd + "." + variant + "." + version);
        if (names == null) {
            names = sFields.getOrDefault(String.valueOf(cmd), new String[0]);
        }
        // values[0] is the error code, so name i takes values[i + 1]. The loop stops at the
        // shorter side, which leaves missing fields out and ignores extra ones.
        for (int i = 0; i < names.length && i + 1 < values.length; i++) {
            // A name written "a|b" puts the same value under both: for "90 Name|fMNumber", a reply
            // "0\tX" sets both Name and fMNumber to X.
            for (String name : names[i].split("\\|")) {
                response.put(name, values[i + 1]);
            }
        }
        return response;
    }

    public FiscalResponse Command255Read(cmd255Name name, String index) throws IOException, FiscalException {
        // Sends the variable name and the index; the reply's one field is named VarValue through
        // the "255" row.
        return send(255, 0, 0, name.name(), index);
    }

    public FiscalResponse Command255Write(cmd255Name name, String index, String value)
            throws IOException, FiscalException {
        // Same as Command255Read, with the value as a third argument.
        return send(255, 0, 0, name.name(), index, value);
    }

    /**
     * The number of programmable items as the device reports it (command 107, Total), asked once.
     */
    public int getMaxProgrammablePLU() throws IOException, FiscalException {
        // Cached per instance, but because 0 also means not yet asked, a device reporting 0 is
        // asked again on every call. Total is the second field after ErrorCode in the 107.0.0 row.
        if (mMaxPLU == 0) {
            mMaxPLU = command107Variant0Version0().getInt("Total");
        }
        return mMaxPLU;
    }

    /**
     * Arguments are never checked here (the device checks them), so the flag changes nothing.
     */
    public void setChkInputParams(boolean check) {
    }

    /**
     * The streams belong to the connector that opened them, and it closes them.
     */
    public void close() {
    }

    /**
     * Each wrapper passes its arguments through unchanged. The variant and version in its name
     * become the first two DATA fields and choose the FIELDS row. Command 38 matches the bare "38"
     * row, so any variant returns SlipNumber.
     */
    public FiscalResponse command33Variant0Version0(String... a) throws IOException, FiscalException { return send(33, 0, 0, a); }
    public FiscalResponse command35Variant0Version0(String... a) throws IOException, FiscalException { return send(35, 0, 0, a); }
    public FiscalResponse command38Variant0Version0(String... a) throws IOException, FiscalException { return send(38, 0, 0, a); }
    public FiscalResponse command39Variant0Version0(String... a) throws IOException, FiscalException { return send(39, 0, 0, a); }
    public FiscalResponse command42Variant0Version0(String... a) throws IOException, FiscalException { return send(42, 0, 0, a); }
    public FiscalResponse command43Variant0Version0(String... a) throws IOException, FiscalException { return send(43, 0, 0, a); }
    /**
     * Only this 43 variant has a row (MaxHdrChanges HdrChanges); the other 43 calls return just
     * the error code.
     */
    public FiscalResponse command43Variant1Version1(String... a) throws IOException, FiscalException { return send(43, 1, 1, a); }
    public FiscalResponse command43Variant2Version0(String... a) throws IOException, FiscalException { return send(43, 2, 0, a); }
    public FiscalResponse command44Variant0Version0(String... a) throws IOException, FiscalException { return send(44, 0, 0, a); }
    public FiscalResponse command46Variant0Version0(String... a) throws IOException, FiscalException { return send(46, 0, 0, a); }
    public FiscalResponse command47Variant0Version0(String... a) throws IOException, FiscalException { return send(47, 0, 0, a); }
    public FiscalResponse command48Variant0Version0(String... a) throws IOException, FiscalException { return send(48, 0, 0, a); }
    public FiscalResponse command49Variant0Version0(String... a) throws IOException, FiscalException { return send(49, 0, 0, a); }
    public FiscalResponse command50Variant0Version0(String... a) throws IOException, FiscalException { return send(50, 0, 0, a); }
    public FiscalResponse command51Variant0Version0(String... a) throws IOException, FiscalException { return send(51, 0, 0, a); }
    public FiscalResponse command53Variant0Version0(String... a) throws IOException, FiscalException { return send(53, 0, 0, a); }
    public FiscalResponse command54Variant0Version0(String... a) throws IOException, FiscalException { return send(54, 0, 0, a); }
    public FiscalResponse command56Variant0Version0(String... a) throws IOException, FiscalException { return send(56, 0, 0, a); }
    public FiscalResponse command58Variant0Version0(String... a) throws IOException, FiscalException { return send(58, 0, 0, a); }
    public FiscalResponse command60Variant0Version0(String... a) throws IOException, FiscalException { return send(60, 0, 0, a); }
    public FiscalResponse command61Variant0Version0(String... a) throws IOException, FiscalException { return send(61, 0, 0, a); }
    public FiscalResponse command62Variant0Version0(String... a) throws IOException, FiscalException { return send(62, 0, 0, a); }
    public FiscalResponse command64Variant0Version0(String... a) throws IOException, FiscalException { return send(64, 0, 0, a); }
    public FiscalResponse command65Variant0Version0(String... a) throws IOException, FiscalException { return send(65, 0, 0, a); }
    public FiscalResponse command69Variant0Version0(String... a) throws IOException, FiscalException { return send(69, 0, 0, a); }
    public FiscalResponse command70Variant0Version0(String... a) throws IOException, FiscalException { return send(70, 0, 0, a); }
    public FiscalResponse command71Variant0Version0(String... a) throws IOException, FiscalException { return send(71, 0, 0, a); }
    public FiscalResponse command72Variant0Version0(String... a) throws IOException, FiscalException { return send(72, 0, 0, a); }
    public FiscalResponse command74Variant0Version0(String... a) throws IOException, FiscalException { return send(74, 0, 0, a); }
    public FiscalResponse command76Variant0Version0(String... a) throws IOException, FiscalException { return send(76, 0, 0, a); }
    public FiscalResponse command83Variant0Version0(String... a) throws IOException, FiscalException { return send(83, 0, 0, a); }
    public FiscalResponse command84Variant0Version0(String... a) throws IOException, FiscalException { return send(84, 0, 0, a); }
    public FiscalResponse command84Variant0Version1(String... a) throws IOException, FiscalException { return send(84, 0, 1, a); }
    /**
     * 84 has no row, so every 84 variant returns only the error code.
     */
    public FiscalResponse command84Variant1Version3(String... a) throws IOException, FiscalException { return send(84, 1, 3, a); }
    public FiscalResponse command87Variant0Version0(String... a) throws IOException, FiscalException { return send(87, 0, 0, a); }
    public FiscalResponse command88Variant0Version0(String... a) throws IOException, FiscalException { return send(88, 0, 0, a); }
    public FiscalResponse command89Variant0Version0(String... a) throws IOException, FiscalException { return send(89, 0, 0, a); }
    public FiscalResponse command90Variant0Version0(String... a) throws IOException, FiscalException { return send(90, 0, 0, a); }
    public FiscalResponse command91Variant0Version0(String... a) throws IOException, FiscalException { return send(91, 0, 0, a); }
    public FiscalResponse command92Variant0Version0(String... a) throws IOException, FiscalException { return send(92, 0, 0, a); }
    public FiscalResponse command94Variant0Version0(String... a) throws IOException, FiscalException { return send(94, 0, 0, a); }
    /**
     * No "95" row exists, so this returns only the error code; 95.0.2 below names TextData.
     */
    public FiscalResponse command95Variant0Version0(String... a) throws IOException, FiscalException { return send(95, 0, 0, a); }
    public FiscalResponse command95Variant0Version2(String... a) throws IOException, FiscalException { return send(95, 0, 2, a); }
    public FiscalResponse command99Variant0Version0(String... a) throws IOException, FiscalException { return send(99, 0, 0, a); }
    public FiscalResponse command101Variant0Version0(String... a) throws IOException, FiscalException { return send(101, 0, 0, a); }
    public FiscalResponse command105Variant0Version0(String... a) throws IOException, FiscalException { return send(105, 0, 0, a); }
    /**
     * Sends just "0\t0\t" when given no arguments; getMaxProgrammablePLU calls it that way.
     */
    public FiscalResponse command107Variant0Version0(String... a) throws IOException, FiscalException { return send(107, 0, 0, a); }
    public FiscalResponse command107Variant1Version0(String... a) throws IOException, FiscalException { return send(107, 1, 0, a); }
    public FiscalResponse command107Variant1Version1(String... a) throws IOException, FiscalException { return send(107, 1, 1, a); }
    public FiscalResponse command107Variant2Version0(String... a) throws IOException, FiscalException { return send(107, 2, 0, a); }
    public FiscalResponse command107Variant3Version0(String... a) throws IOException, FiscalException { return send(107, 3, 0, a); }
    /**
     * 107.5.0, 107.6.0 and 107.6.1 share the ITEM names, from PLU to SGRBehaviour; 107.1.x,
     * 107.2.0 and 107.3.0 have no row.
     */
    public FiscalResponse command107Variant5Version0(String... a) throws IOException, FiscalException { return send(107, 5, 0, a); }
    public FiscalResponse command107Variant6Version0(String... a) throws IOException, FiscalException { return send(107, 6, 0, a); }
    public FiscalResponse command107Variant6Version1(String... a) throws IOException, FiscalException { return send(107, 6, 1, a); }
    /**
     * Each of the four 110 versions has its own row, so the same command yields different field
     * names: Pay1 to ForeignPay, Num Sum, qSur to sDis, and qVoid to sAnul.
     */
    public FiscalResponse command110Variant0Version0(String... a) throws IOException, FiscalException { return send(110, 0, 0, a); }
    public FiscalResponse command110Variant0Version1(String... a) throws IOException, FiscalException { return send(110, 0, 1, a); }
    public FiscalResponse command110Variant0Version2(String... a) throws IOException, FiscalException { return send(110, 0, 2, a); }
    public FiscalResponse command110Variant0Version3(String... a) throws IOException, FiscalException { return send(110, 0, 3, a); }
    public FiscalResponse command111Variant0Version0(String... a) throws IOException, FiscalException { return send(111, 0, 0, a); }
    public FiscalResponse command112Variant0Version0(String... a) throws IOException, FiscalException { return send(112, 0, 0, a); }
    public FiscalResponse command124Variant0Version0(String... a) throws IOException, FiscalException { return send(124, 0, 0, a); }
    /**
     * Of the 125 variants only 0, 1 and 5 have rows; 3, 4 and 6 return only the error code.
     */
    public FiscalResponse command125Variant0Version0(String... a) throws IOException, FiscalException { return send(125, 0, 0, a); }
    public FiscalResponse command125Variant1Version0(String... a) throws IOException, FiscalException { return send(125, 1, 0, a); }
    public FiscalResponse command125Variant3Version0(String... a) throws IOException, FiscalException { return send(125, 3, 0, a); }
    public FiscalResponse command125Variant4Version0(String... a) throws IOException, FiscalException { return send(125, 4, 0, a); }
    public FiscalResponse command125Variant5Version0(String... a) throws IOException, FiscalException { return send(125, 5, 0, a); }
    public FiscalResponse command125Variant6Version0(String... a) throws IOException, FiscalException { return send(125, 6, 0, a); }
    public FiscalResponse command127Variant0Version0(String... a) throws IOException, FiscalException { return send(127, 0, 0, a); }
    public FiscalResponse command128Variant0Version0(String... a) throws IOException, FiscalException { return send(128, 0, 0, a); }
    /**
     * 128.1.0 names its one field both DecodeBase64Len and Base64Data; variants 0 and 2 have no
     * row.
     */
    public FiscalResponse command128Variant1Version0(String... a) throws IOException, FiscalException { return send(128, 1, 0, a); }
    public FiscalResponse command128Variant2Version0(String... a) throws IOException, FiscalException { return send(128, 2, 0, a); }
    public FiscalResponse command149Variant0Version0(String... a) throws IOException, FiscalException { return send(149, 0, 0, a); }
    public FiscalResponse command165Variant0Version0(String... a) throws IOException, FiscalException { return send(165, 0, 0, a); }
    public FiscalResponse command165Variant1Version0(String... a) throws IOException, FiscalException { return send(165, 1, 0, a); }
    public FiscalResponse command201Variant0Version0(String... a) throws IOException, FiscalException { return send(201, 0, 0, a); }
    /**
     * 202 and 203 use their bare rows, so both variants of each command name the field Chechsum.
     */
    public FiscalResponse command202Variant0Version0(String... a) throws IOException, FiscalException { return send(202, 0, 0, a); }
    public FiscalResponse command202Variant1Version0(String... a) throws IOException, FiscalException { return send(202, 1, 0, a); }
    public FiscalResponse command203Variant0Version0(String... a) throws IOException, FiscalException { return send(203, 0, 0, a); }
    public FiscalResponse command203Variant1Version0(String... a) throws IOException, FiscalException { return send(203, 1, 0, a); }
    public FiscalResponse command204Variant0Version0(String... a) throws IOException, FiscalException { return send(204, 0, 0, a); }
    public FiscalResponse command205Variant0Version0(String... a) throws IOException, FiscalException { return send(205, 0, 0, a); }
    public FiscalResponse command205Variant1Version0(String... a) throws IOException, FiscalException { return send(205, 1, 0, a); }
    /**
     * 253 has no row for any variant, so these return only the error code.
     */
    public FiscalResponse command253Variant0Version0(String... a) throws IOException, FiscalException { return send(253, 0, 0, a); }
    public FiscalResponse command253Variant1Version0(String... a) throws IOException, FiscalException { return send(253, 1, 0, a); }
    public FiscalResponse command253Variant2Version0(String... a) throws IOException, FiscalException { return send(253, 2, 0, a); }
    public FiscalResponse command253Variant3Version0(String... a) throws IOException, FiscalException { return send(253, 3, 0, a); }
}
