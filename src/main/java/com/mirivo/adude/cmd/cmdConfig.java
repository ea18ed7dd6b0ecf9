/*
 * Exposes a fiscal device's settings and maintenance actions as typed Java getters, setters and
 * one-shot operations, all sent through the single FiscalDevice held by each instance. Most
 * settings go through the device's generic variable commands: Command255Read or Command255Write
 * get a cmd255Name variable plus an index string, which is empty for single values and a decimal
 * number for array entries. A read returns its value in the response field "VarValue". Booleans
 * travel as the text "1" or "0", and a few are stored inverted. Other operations call numbered
 * device commands directly, such as 43 for headers, 202 and 203 for image loading, 89, 149, 165
 * and 253, and the nested DateTime subclass adds clock access. Nothing is cached, and errors reach
 * the caller only as IOException or FiscalException.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.Base64;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalDevice.cmd255Name;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Holds no state besides the device reference. Every getter therefore makes a fresh round trip and
 * reports the device's value at call time. Calling a setter followed by its getter reads back
 * whatever the device actually stored.
 */
public class cmdConfig {

    /**
     * The device every method in this class talks to. It is assigned only in the constructor. It
     * is private, so the DateTime subclass cannot see it and keeps a copy of its own.
     */
    private FiscalDevice printer = null;

    /**
     * The reference is stored without a null check. A null device shows up as a
     * NullPointerException on the first command rather than here.
     */
    public cmdConfig(FiscalDevice parentFPrinter){
        printer = parentFPrinter;
    }

    /**
     * Reads the PrnQuality variable with an empty index, which marks it as a single value, and
     * returns the "VarValue" field of the reply as an int. The other scalar int getters below
     * follow this same shape with a different variable.
     */
    public int getPrnQuality() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.PrnQuality, "");
        return fiscalResponse.getInt("VarValue");
    }
    /**
     * The int is sent as decimal text, so 3 becomes "3". No range is checked here. The reply is
     * assigned but not inspected, so a refusal can reach the caller only as an exception thrown by
     * Command255Write.
     */
    public void setPrnQuality(int value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.PrnQuality, "", String.valueOf(value));
    }

    /**
     * True only when the stored value is exactly 1. A 0, a 2 or any other number gives false. The
     * other getInt-based flag readers in this class share this rule.
     */
    public boolean isBarcodePrint() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.BarcodePrint, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    /**
     * Encodes the flag as "1" or "0", the same encoding isBarcodePrint decodes, so writing true
     * reads back as true.
     */
    public void setBarcodePrint(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.BarcodePrint, "", flag ? "1":"0");
    }

    public boolean isLogoPrint() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.LogoPrint, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setLogoPrint(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.LogoPrint, "", flag ? "1":"0");
    }

    /**
     * Reads the LogoPrintAfterFooter variable, so it uses a different name from the method's own.
     * Like the other flags, it is true only for a stored 1.
     */
    public boolean isPrintLogoAfter() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.LogoPrintAfterFooter, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setPrintLogoAfter(boolean flag) throws IOException, FiscalException {
        // Unlike most setters here, this one does not keep the reply at all. As elsewhere, only
        // exceptions report failure.
        printer.Command255Write(cmd255Name.LogoPrintAfterFooter, "", flag ? "1":"0");
    }

    /**
     * ForeignPrint is handled as a plain int rather than a flag. Whatever number the device holds
     * is returned unchanged.
     */
    public int getForeignPrint() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.ForeignPrint, "");
        return fiscalResponse.getInt("VarValue");
    }
    /**
     * Any int is written as its decimal text. It is not limited to 0 and 1.
     */
    public void setForeignPrint(int value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.ForeignPrint, "", String.valueOf(value));
    }

    public int getBarcodeHeight() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.BarCodeHeight, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setBarcodeHeight(int value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.BarCodeHeight, "", String.valueOf(value));
    }

    public boolean isCondensedPrint() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.CondensedPrint, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setCondensedPrint(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.CondensedPrint, "", flag ? "1":"0");
    }

    /**
     * The device variable is named DublReceipts. The value is still a 1/0 flag.
     */
    public boolean isDuplicateRec() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.DublReceipts, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setDuplicateRec(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.DublReceipts, "", flag ? "1":"0");
    }

    public boolean isEmptyLineAfterTotal() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EmptyLineAfterTotal, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setEmptyLineAfterTotal(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EmptyLineAfterTotal, "", flag ? "1":"0");
    }

    public boolean isPrintTotalDoubleH() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.DblHeigh_totalinreg, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setPrintTotalDoubleH(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.DblHeigh_totalinreg, "", flag ? "1":"0");
    }

    public boolean isPrintBoldPayment() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.Bold_payments, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setPrintBoldPayment(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.Bold_payments, "", flag ? "1":"0");
    }

    public boolean isNearPaperEndEnabled() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EnableNearPaperEnd, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setNearPaperEndEnabled(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EnableNearPaperEnd, "", flag ? "1":"0");
    }

    public boolean isPrintCountOfItems() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.ItemsCount, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setPrintCountOfItems(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.ItemsCount, "", flag ? "1":"0");
    }

    /**
     * Has a get prefix but returns a boolean decoded like the is-methods: true only for a stored
     * 1.
     */
    public boolean getPluDailyClearing() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrPluDailyClearing, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setPluDailyClearing(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrPluDailyClearing, "", flag ? "1" : "0");
    }

    public boolean getEcrConnectedGroupsReport() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrConnectedGroupsReport, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setEcrConnectedGroupsReport(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrConnectedGroupsReport, "", flag ? "1" : "0");
    }

    public boolean getEcrConnectedCashReport() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrConnectedCashReport, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }
    public void setEcrConnectedCashReport(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrConnectedCashReport, "", flag ? "1" : "0");
    }

    /**
     * The log number is returned as text through getString, so leading zeros or non-digit
     * characters in the stored value survive. The setter at 189 passes the caller's string through
     * unchanged.
     */
    public String getEcrLogNumber() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrLogNumber, "");
        return fiscalResponse.getString("VarValue");
    }
    public void setEcrLogNumber(String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrLogNumber, "", value);
    }

    /**
     * Uses the raw get accessor instead of getString. The currency name is passed through exactly
     * as the response holds it.
     */
    public String getCurrNameLocal() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.CurrNameLocal, "");
        return fiscalResponse.get("VarValue");
    }
    public void setCurrNameLocal(String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.CurrNameLocal, "", value);
    }

    public String getCurrNameForeign() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.CurrNameForeign, "");
        return fiscalResponse.get("VarValue");
    }
    public void setCurrNameForeign(String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.CurrNameForeign, "", value);
    }

    /**
     * The exchange rate stays text in both directions. No number parsing or formatting happens
     * here, so the decimal format is entirely the caller's choice.
     */
    public String getExchangeRate() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.ExchangeRate, "");
        return fiscalResponse.get("VarValue");
    }
    public void setExchangeRate(String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.ExchangeRate, "", value);
    }

    /**
     * Sends command 202 variant 1 with the keyword "RESTART". logoStartLoad and logoUpdate use the
     * same command and variant with other keywords, so the keyword alone selects the action.
     */
    public void deviceRestart() throws IOException, FiscalException {
        printer.command202Variant1Version0("RESTART");
    }

    public String getHeaderLine(int line) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.Header, String.valueOf(line));
        return fiscalResponse.get("VarValue");
    }
    /**
     * Header lines are written through command 43 rather than the 255 variable path used for
     * reading them and for footers. The line number is taken as a string and passed through
     * unchanged.
     */
    public void setHeaderLineBuffer(String line, String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        // An empty value is never sent: "" is replaced by a single space first. A null value is
        // not replaced, because "".equals(null) is false, and null goes to the device call as is.
        if("".equals(value)) value = " ";
        fiscalResponse = printer.command43Variant0Version0(line, value);
    }
    /**
     * Sends command 43 variant 2 with no arguments, the same command number that
     * setHeaderLineBuffer uses with variant 0. The reply is not inspected.
     */
    public void saveHeaderLinesToFM() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command43Variant2Version0();
    }

    public String getFooterLine(int line) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.Footer, String.valueOf(line));
        return fiscalResponse.get("VarValue");
    }
    /**
     * Footer lines, unlike header lines, are both read and written through the 255 variable path,
     * indexed by the decimal line number.
     */
    public void setFooterLine(int line, String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.Footer, String.valueOf(line), value);
    }

    /**
     * Logo loading is spread across four keyword strings on command 202. START and UPDATE go
     * through variant 1 and return nothing. STOPP and the Base64 data chunks go through variant 0,
     * which returns a checksum.
     */
    public void logoStartLoad() throws IOException, FiscalException {
        printer.command202Variant1Version0("START");
    }
    /**
     * The keyword is spelled "STOPP" and the reply field "Chechsum". Both are literal protocol
     * strings, and correcting their spelling would change what is sent or read.
     */
    public int logoStopLoad() throws IOException, FiscalException {
        return printer.command202Variant0Version0("STOPP").getInt("Chechsum");
    }
    /**
     * Each Base64 chunk travels as the single argument of the same variant 0 command that carries
     * "STOPP". The data and the keyword therefore share one channel, and the device's checksum is
     * returned for the caller to compare.
     */
    public int logoDataLoad(String srtBase64Image) throws IOException, FiscalException {
        return printer.command202Variant0Version0(srtBase64Image).getInt("Chechsum");
    }
    /**
     * Sends the "UPDATE" keyword on command 202 variant 1 and returns nothing. Any failure appears
     * only as an exception.
     */
    public void logoUpdate() throws IOException, FiscalException {
        printer.command202Variant1Version0("UPDATE");
    }

    /**
     * Stamp loading mirrors the logo methods, but on command 203. It uses the same START, data,
     * STOPP and UPDATE keywords and the same "Chechsum" reply field.
     */
    public void stampStartLoad() throws IOException, FiscalException {
        printer.command203Variant1Version0("START");
    }
    public int stampStopLoad() throws IOException, FiscalException {
        return printer.command203Variant0Version0("STOPP").getInt("Chechsum");
    }
    public int stampDataLoad(String srtBase64Image) throws IOException, FiscalException {
        return printer.command203Variant0Version0(srtBase64Image).getInt("Chechsum");
    }
    public void stampUpdate() throws IOException, FiscalException {
        printer.command203Variant1Version0("UPDATE");
    }
    /**
     * Command 203 also takes its own "RESTART" keyword. It is separate from deviceRestart, which
     * sends that keyword on command 202.
     */
    public void stampRestart() throws IOException, FiscalException {
        printer.command203Variant1Version0("RESTART");
    }

    /**
     * Passes the style and button name to command 127 unchanged, in that order.
     */
    public void StampOperation(String stampStyle, String StampButtonName) throws IOException, FiscalException {
        printer.command127Variant0Version0(stampStyle, StampButtonName);
    }

    /**
     * Requires an array of at least five rates. A shorter array throws
     * ArrayIndexOutOfBoundsException before anything is sent, and entries past index 4 are
     * ignored. The returned "RemainingChanges" count is whatever the device reports after
     * accepting the new set.
     */
    public int setVATRates(String[] rates) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command83Variant0Version0(rates[0], rates[1],rates[2],rates[3],rates[4]);
        return fiscalResponse.getInt("RemainingChanges");
    }

    /**
     * Reads one entry of the valVat array, with the index sent as decimal text. The rate stays
     * text.
     */
    public String getValVat(int index) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.valVat, String.valueOf(index));
        return fiscalResponse.getString("VarValue");
    }

    /**
     * Reads element "0" of the variable rather than using an empty index.
     */
    public String getEcrScaleBarMask() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrScaleBarMask, "0");
        return fiscalResponse.getString("VarValue");
    }
    public void setEcrScaleBarMask(String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrScaleBarMask, "", value);
    }

    /**
     * Reads element "0" and returns it as an int. The matching setter at 313 takes the value as a
     * string.
     */
    public int getEcrNumberBarcode() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrNumberBarcode, "0");
        return fiscalResponse.getInt("VarValue");
    }
    public void setEcrNumberBarcode(String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrNumberBarcode, "", value);
    }

    /**
     * Compares the text with "1" instead of converting it to a number, so only the exact string
     * "1" gives true. The getString-based flag readers that follow use the same rule.
     */
    public boolean getEcrAskForPassword() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrAskForPassword, "");
        return fiscalResponse.getString("VarValue").equals("1") ? true:false;
    }
    public void setEcrAskForPassword(boolean ask) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrAskForPassword, "", ask ? "1":"0");
    }

    public boolean getEcrAskForVoidPassword() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrAskForVoidPassword, "");
        return fiscalResponse.getString("VarValue").equals("1") ? true:false;
    }
    public void setEcrAskForVoidPassword(boolean ask) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrAskForVoidPassword, "", ask ? "1":"0");
    }

    public boolean getEcrConnectedOperReport() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrConnectedOperReport, "");
        return fiscalResponse.getString("VarValue").equals("1") ? true:false;
    }
    public void setEcrConnectedOperReport(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrConnectedOperReport, "", flag ? "1":"0");
    }

    public boolean getEcrConnectedPluSalesReport() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrConnectedPluSalesReport, "");
        return fiscalResponse.getString("VarValue").equals("1") ? true:false;
    }
    public void setEcrConnectedPluSalesReport(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrConnectedPluSalesReport, "", flag ? "1":"0");
    }

    public boolean getEcrConnectedDeptReport() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrConnectedDeptReport, "");
        return fiscalResponse.getString("VarValue").equals("1") ? true:false;
    }
    public void setEcrConnectedDeptReport(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrConnectedDeptReport, "", flag ? "1":"0");
    }

    public boolean getEcrLogReport() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrLogReport, "");
        return fiscalResponse.getString("VarValue").equals("1") ? true:false;
    }
    public void setEcrLogReport(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrLogReport, "", flag ? "1":"0");
    }

    public boolean getAlteTaxePlus() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.AlteTaxePlus, "");
        return fiscalResponse.getString("VarValue").equals("1") ? true:false;
    }
    public void setAlteTaxePlus(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.AlteTaxePlus, "", flag ? "1":"0");
    }

    /**
     * Operator names are an indexed variable, and the operator number is sent as decimal text.
     */
    public void setOperName(int index, String value) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.OperName, String.valueOf(index), value);
    }
    /**
     * Operator passwords are changed through command 101 rather than by a 255 write. The operator
     * number, pasw and valNewPassword are passed in that order.
     */
    public void setOperPasw(int index, String pasw, String valNewPassword) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command101Variant0Version0(String.valueOf(index), pasw, valNewPassword);
    }

    public String getOperName(int index) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.OperName, String.valueOf(index));
        return fiscalResponse.getString("VarValue");
    }
    /**
     * The password is read back through the 255 variable path even though it is written with
     * command 101.
     */
    public String getOperPasw(int index) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.OperPasw, String.valueOf(index));
        return fiscalResponse.getString("VarValue");
    }

    public void setEcrMidnightWarning(boolean flag) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.EcrMidnightWarning, "", flag ? "1":"0");
    }
    /**
     * Unlike the neighbouring Ecr flag readers, this one converts the value to an int and tests
     * for 1 instead of comparing text.
     */
    public boolean getEcrMidnightWarning() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrMidnightWarning, "");
        return fiscalResponse.getInt("VarValue") == 1;
    }

    /**
     * Command 165 variant 0 takes the event number as decimal text plus a message. Variant 1, in
     * syncServiceEvent, takes the event number alone.
     */
    public void enterServiceEvent(int event, String msg) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command165Variant0Version0(String.valueOf(event), msg);
    }
    public void syncServiceEvent(int event) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command165Variant1Version0(String.valueOf(event));
    }

    public int getTimeZone() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.TimeZone, "");
        return fiscalResponse.getInt("VarValue");
    }
    /**
     * Negative offsets keep their sign in the text, so -2 is sent as "-2".
     */
    public void setTimeZone(int timezone) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.TimeZone, "", String.valueOf(timezone));
    }

    /**
     * The stored flag is inverted: a 0 in VendingAutoDateTime reads as true, and any other value
     * reads as false.
     */
    public boolean isWaitDateTimeToSet() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendingAutoDateTime, "");
        return fiscalResponse.getInt("VarValue") == 0;
    }
    /**
     * True writes "0", the value isWaitDateTimeToSet reads as true. A flag written with this
     * method therefore reads back unchanged, even though the device holds the opposite digit.
     */
    public void setWaitDateTimeToSet(boolean autoSet) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VendingAutoDateTime, "", autoSet ? "0":"1");
    }

    /**
     * The server address is plain text in both directions. No format is checked here.
     */
    public String getTimeServerAddress() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.TimeServerAddress, "");
        return fiscalResponse.get("VarValue");
    }
    public void setTimeServerAddress(String item) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.TimeServerAddress, "", item);
    }

    /**
     * Read-only here, with no matching setter in this class. The value comes back as raw text.
     */
    public String getVendInvalidSells() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.Vend_qInvalidSells, "");
        return fiscalResponse.get("VarValue");
    }

    public String getVendVerificationCode() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendVerificationCode, "");
        return fiscalResponse.get("VarValue");
    }


    /**
     * The period is sent as the decimal text of the int. No range check is made here.
     */
    public void setMirivoSalesSrvPeriod(int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.MirivoSalesSrvPeriod, "", String.valueOf(value));
    }
    public int getMirivoSalesSrvPeriod() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.MirivoSalesSrvPeriod, "");
        return fiscalResponse.getInt("VarValue");
    }


    /**
     * VersionExecutive is read and written as a plain integer.
     */
    public void setVersionExecutive(int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VersionExecutive, "", String.valueOf(value));
    }
    public int getVersionExecutive() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VersionExecutive, "");
        return fiscalResponse.getInt("VarValue");
    }

    /**
     * The MDB timeout variables below are all read and written as plain ints. This class does not
     * convert any units.
     */
    public int getMDBAnswerTimeout() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.MDBAnswerTimeout, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setMDBAnswerTimeout(int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.MDBAnswerTimeout, "", String.valueOf(value));
    }

    public int getMDBAckTimeout() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.MDBAckTimeout, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setMDBAckTimeout(int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.MDBAckTimeout, "", String.valueOf(value));
    }

    public int getVersionMDB() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VersionMDB, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setVersionMDB(int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VersionMDB, "", String.valueOf(value));
    }

    public int getMDBSymTimeout() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.MDBSymTimeout, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setMDBSymTimeout(int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.MDBSymTimeout, "", String.valueOf(value));
    }

    public void setVersionParallel(int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VersionParallel, "", String.valueOf(value));
    }
    public int getVersionParallel() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VersionParallel, "");
        return fiscalResponse.getInt("VarValue");
    }

    /**
     * Reads the SaleTimeout variable as an int. The setter at 546 takes a string and forwards it
     * untouched, so a non-numeric value is not rejected here.
     */
    public int getSaleTimeoutMDB() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.SaleTimeout, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setSaleTimeoutMDB(String value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.SaleTimeout, "", value);
    }

    /**
     * VendPriceRemap is indexed by decimal text and handled as an int in both directions.
     */
    public int getVendPriceRemap(int index) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendPriceRemap, String.valueOf(index));
        return fiscalResponse.getInt("VarValue");
    }
    public void setVendPriceRemap(int index, int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VendPriceRemap, String.valueOf(index), String.valueOf(value));
    }
    /**
     * Returns the entry as text, while setVendCodeRemap takes an int and writes its decimal form.
     */
    public String getVendCodeRemap(int index) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendCodeRemap, String.valueOf(index));
        return fiscalResponse.getString("VarValue");
    }
    public void setVendCodeRemap(int index, int value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VendCodeRemap, String.valueOf(index),  String.valueOf(value));
    }
    /**
     * Price limits stay text when read. The setter further down, at 585, also writes text.
     */
    public String getVendPriceLimit(int index) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendPriceLimit, String.valueOf(index));
        return fiscalResponse.getString("VarValue");
    }

    /**
     * Multipliers are kept as text in both directions, so their decimal format is chosen by the
     * caller.
     */
    public String getVendPriceMultp(int index) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendPriceMultp, String.valueOf(index));
        return fiscalResponse.getString("VarValue");
    }
    public void setVendPriceMultp(int index, String value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VendPriceMultp, String.valueOf(index), value);
    }

    public void setVendPriceLimit(int index, String value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VendPriceLimit, String.valueOf(index), value);
    }

    /**
     * Read as an int but written from a string. setLineNominal passes its string through
     * unchanged.
     */
    public int getLineNominal(int index) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.LineNominal, String.valueOf(index));
        return fiscalResponse.getInt("VarValue");
    }
    public void setLineNominal(int index, String value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.LineNominal, String.valueOf(index), value);
    }

    /**
     * Server and port for each index are stored together as one string in a single variable entry.
     * This class does not split them.
     */
    public String getMirivoSalesServerAndPort(int index) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.MirivoSalesServer, String.valueOf(index));
        return fiscalResponse.getString("VarValue");
    }
    public void setMirivoSalesServerAndPort(int index, String value) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.MirivoSalesServer, String.valueOf(index), value);
    }

    /**
     * Writes the same VendInterface variable that getVendInterface reads, as decimal text.
     */
    public void setVendingIface(int interfaceCommand) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.VendInterface, "", String.valueOf(interfaceCommand));
    }
    public int getVendInterface() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendInterface, "");
        return fiscalResponse.getInt("VarValue");
    }

    /**
     * The DsblClient variables store a disable flag. These readers therefore report enabled when
     * the stored value is 0, and any non-zero value counts as disabled.
     */
    public boolean isEnabledMenuService1() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.DsblClient_1, "");
        return fiscalResponse.getInt("VarValue") == 0;
    }
    public boolean isEnabledMenuService2() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.DsblClient_2, "");
        return fiscalResponse.getInt("VarValue") == 0;
    }
    public boolean isEnabledMenuBluetooth() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.DsblClient_3, "");
        return fiscalResponse.getInt("VarValue") == 0;
    }
    public boolean isEnabledMenuExportLOG() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.DsblClient_4, "");
        return fiscalResponse.getInt("VarValue") == 0;
    }

    /**
     * The setters invert the flag on the way in: enabled writes "0" and disabled writes "1". This
     * matches the readers above, so a value round-trips.
     */
    public void setMenuService1(boolean enabled) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.DsblClient_1, "", enabled ? "0":"1");
    }
    public void setMenuService2(boolean enabled) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.DsblClient_2, "", enabled ? "0":"1");
    }
    public void setMenuBluetooth(boolean enabled) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.DsblClient_3, "", enabled ? "0":"1");
    }
    public void setMenuMenuExportLOG(boolean enabled) throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.DsblClient_4, "", enabled ? "0":"1");
    }

    /**
     * "" + value produces the same decimal text as String.valueOf(value), so 5 is sent as "5".
     */
    public void setVendRmtCardPay(int value) throws FiscalException, IOException {
        printer.Command255Write(cmd255Name.VendRmtCardPay, "", "" + value);
    }
    public int getVendRmtCardPay() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendRmtCardPay, "");
        return fiscalResponse.getInt("VarValue");
    }

    public int getVendRmtCard2Pay() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendRmtCard2Pay, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setVendRmtCard2Pay(int value) throws FiscalException, IOException {
        printer.Command255Write(cmd255Name.VendRmtCard2Pay, "", "" + value);
    }

    public void setVendRmtTokenPay(int value) throws FiscalException, IOException {
        printer.Command255Write(cmd255Name.VendRmtTokenPay, "", "" + value);
    }
    public int getVendRmtTokenPay() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendRmtTokenPay, "");
        return fiscalResponse.getInt("VarValue");
    }

    public int getVendRmtTokenDiscount() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendRmtTokenDiscount, "");
        return fiscalResponse.getInt("VarValue");
    }

    public int getVendSaleFailVend() throws FiscalException, IOException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.VendSaleFailVend, "");
        return fiscalResponse.getInt("VarValue");
    }
    public void setVendRmtTokenDiscount(int value) throws FiscalException, IOException {
        printer.Command255Write(cmd255Name.VendRmtTokenDiscount, "", "" + value);
    }

    public void setVendSaleFailVend(int value) throws FiscalException, IOException {
        printer.Command255Write(cmd255Name.VendSaleFailVend, "", String.valueOf(value));
    }

    /**
     * Department names are write-only here. The department code becomes the variable index.
     */
    public void setDepartmentName(int code, String name) throws IOException, FiscalException {
        printer.Command255Write(cmd255Name.Dept_name, String.valueOf(code), name);
    }

    /**
     * Takes the group code as an int, whereas setItemGroupName takes it as a string and uses it as
     * the index without conversion.
     */
    public String getItemGroupName(int code) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = printer.Command255Read(cmd255Name.ItemGroups_name, String.valueOf(code));
        return fiscalResponse.get("VarValue");
    }

    public void setItemGroupName(String code, String name) throws IOException, FiscalException {
        printer.Command255Write(cmd255Name.ItemGroups_name, code, name);
    }

    /**
     * Delegates to a new cmdInfo built on the same device each call. The name comes from whatever
     * lookup cmdInfo.getUnitName performs.
     */
    public String getUnitName(int code) throws IOException, FiscalException {
        cmdInfo info = new cmdInfo(printer);
        return info.getUnitName(code);
    }
    public void setUnitName(String code, String name) throws IOException, FiscalException {
        printer.Command255Write(cmd255Name.Unit_name, code, name);
    }

    /**
     * Sends command 33 with no arguments and ignores the reply.
     */
    public void clearsExternalDisplay() throws IOException, FiscalException {
        printer.command33Variant0Version0();
    }

    /**
     * The first text goes out with command 47 and the second with command 35. No command is sent
     * for an empty string. A null text1 throws NullPointerException before anything is sent, while
     * a null text2 throws only after text1 has already gone out.
     */
    public void externalDisplayWrite(String text1, String text2) throws IOException, FiscalException {
        if(!text1.isEmpty()) printer.command47Variant0Version0(text1);
        if(!text2.isEmpty()) printer.command35Variant0Version0(text2);
    }

    public void uploadCertificate(File certificateFile) throws IOException, FiscalException {
        // The whole file is read into memory and Base64-encoded before the device is contacted.
        // The true argument asks IOUtils to close the stream after reading. A missing file fails
        // here with FileNotFoundException, which is an IOException.
        String baseCrt = Base64.encode(IOUtils.readInputStreamFully(new FileInputStream(certificateFile), true));
        cmdDataWriter dataWriter = new cmdDataWriter(printer);
        // The transfer itself is left to cmdDataWriter, which is tagged with the CERTIFICATE type
        // so the device can tell this upload from a profile.
        dataWriter.writeDataBASE64(baseCrt, cmdDataWriter.DataFileType.CERTIFICATE);
    }

    /**
     * Same flow as uploadCertificate, but the file comes from a path string and is tagged PROFILE.
     */
    public void uploadProfile(String path) throws IOException, FiscalException {
        String baseTxt = Base64.encode(IOUtils.readInputStreamFully(new FileInputStream(path), true));
        cmdDataWriter dataWriter = new cmdDataWriter(printer);
        dataWriter.writeDataBASE64(baseTxt, cmdDataWriter.DataFileType.PROFILE);
    }

    public boolean getPaymentForbidden(int index) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.Payment_forbidden, String.valueOf(index));
        return fiscalResponse.getInt("VarValue") == 1;
    }

    /**
     * True writes "1", which getPaymentForbidden reads back as true, so the boolean keeps its
     * meaning across a round trip.
     */
    public void setPaymentForbidden(int index, boolean enabled) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.Payment_forbidden, String.valueOf(index), enabled?"1":"0");
    }

    /**
     * Reads element "0" of PayNamePgmbl as text.
     */
    public String getPayNamePgmbl() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.PayNamePgmbl, "0");
        return fiscalResponse.getString("VarValue");
    }
    /**
     * The parameter named index is the value being written. The variable index is always "0".
     */
    public void setPayNamePgmbl(String index) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.PayNamePgmbl, "0", index);
    }

    /**
     * Sends command 89 twice, first with "0" and then with "1". The first reply is overwritten
     * unread, so the returned "Records" text comes only from the second call.
     */
    public String fiscalMemoryTest() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command89Variant0Version0("0");
        fiscalResponse = printer.command89Variant0Version0("1");

        return fiscalResponse.get("Records");
    }

    /**
     * Collects the ten ServMessage slots, 0 through 9, in order. Blank or whitespace-only slots
     * are skipped, and each kept slot is followed by "\n". For example, slots "A", "  ", "B" with
     * the rest empty give "A\nB\n".
     */
    public String getServMessage() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        String lines = "";
        for(int index=0; index<10; index++){
            fiscalResponse = printer.Command255Read(cmd255Name.ServMessage, String.valueOf(index));
            if(fiscalResponse.getString("VarValue").trim().length()>0)
                lines += fiscalResponse.getString("VarValue") + "\n";
        }
        return lines;
    }

    public void setServMessage(String data) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        // All ten slots are blanked first. When the new text has fewer lines than before, this
        // keeps the old trailing lines from staying behind in the unused slots.
        for(int index=0; index<10; index++){
            fiscalResponse = printer.Command255Write(cmd255Name.ServMessage, String.valueOf(index), "");
        }
        int numberOfImportLines = 10;
        // String.split drops trailing empty strings, so "X\n\n" yields one line. Empty data yields
        // a single empty line, which writes "" to slot 0. Anything past the tenth line is
        // discarded.
        String[] lines = data.split("\n");
        numberOfImportLines = lines.length>10 ? 10:lines.length;

        // Lines go to slots 0 upward, so "X\nY" fills slot 0 with X and slot 1 with Y and leaves
        // slots 2 to 9 blank from the clearing pass.
        for(int index=0; index < numberOfImportLines; index++){
            fiscalResponse = printer.Command255Write(cmd255Name.ServMessage, String.valueOf(index), lines[index]);
        }
    }

    /**
     * The service date is kept as text in both directions. Unlike setDateTime, this class checks
     * no date format.
     */
    public String getServiceDate() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.ServiceDate, "");
        return fiscalResponse.getString("VarValue");
    }
    public void setServiceDate(String dateString) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Write(cmd255Name.ServiceDate, "", dateString);
    }

    /**
     * Uses the same command 149 as setDeviceMode, with the fixed argument "2".
     */
    public void printTestReceipt() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command149Variant0Version0("2");
    }

    /**
     * Forwards the caller's command string to command 149 without checking it. getDeviceMode reads
     * the resulting mode back from the EcrMode variable.
     */
    public void setDeviceMode(String command) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command149Variant0Version0(command);
    }

    public int getDeviceMode() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.Command255Read(cmd255Name.EcrMode, "");
        return fiscalResponse.getInt("VarValue");
    }

    /**
     * Reports success as a boolean. A non-zero "ErrorCode" in the reply yields false, while
     * transport or device exceptions still propagate.
     */
    public boolean setServicePassword(String password) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command253Variant0Version0(password);
        return fiscalResponse.getInt("ErrorCode") == 0;
    }

    /**
     * Uses command 253 variant 3 with no arguments and applies the same "ErrorCode" zero test as
     * setServicePassword.
     */
    public boolean setFactoryRest() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command253Variant3Version0();
        return fiscalResponse.getInt("ErrorCode") == 0;
    }

    /**
     * Uses command 253 variant 2 and returns true only when "ErrorCode" is 0.
     */
    public boolean setCloseEJ() throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command253Variant2Version0();
        return fiscalResponse.getInt("ErrorCode") == 0;
    }

    /**
     * Uses command 253 variant 1 with Level and passOld in that order. The reply is ignored, so
     * only exceptions signal failure.
     */
    public void setNewServicePassword(String Level, String passOld) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command253Variant1Version0(Level, passOld);
    }
    /**
     * Adds clock access on top of every cmdConfig setting. It is constructed with the same device,
     * which is passed both to the superclass and to its own field.
     */
    public static class DateTime extends cmdConfig {
        /**
         * Shadows the superclass field, because that field is private. Both refer to the same
         * device object set in the constructor.
         */
        private FiscalDevice printer = null;

        public DateTime(FiscalDevice parentFPrinter){
            super(parentFPrinter);
            this.printer = parentFPrinter;
        }

        /**
         * Reads the clock with command 62 and returns its "dateTime" field as one string, with
         * date and time separated by a space.
         */
        public String getDateTime() throws FiscalException, IOException {
            FiscalResponse fiscalResponse = printer.command62Variant0Version0();
            return fiscalResponse.get("dateTime");
        }
        /**
         * Returns the text before the first space: "05-03-24 14:30:00" gives "05-03-24". Each call
         * is a separate device read. A matching date and time pair should therefore come from one
         * getDateTime call, not from getDate followed by getTime.
         */
        public String getDate() throws IOException, FiscalException {
            return getDateTime().split(" ")[0];
        }
        /**
         * Takes the text after the first space. If the device string has no space, indexing [1]
         * throws ArrayIndexOutOfBoundsException.
         */
        public String getTime() throws IOException, FiscalException {
            return getDateTime().split(" ")[1];
        }
        public void setDateTime(String datetime) throws IOException, FiscalException, ParseException {
            // Parsing serves only as a shape check against "dd-MM-yy HH:mm:ss", for example
            // "05-03-24 14:30:00". A mismatch throws ParseException before anything is sent. The
            // parsed Date is discarded.
            new SimpleDateFormat("dd-MM-yy HH:mm:ss").parse(datetime);
            // The caller's original string is sent unchanged, not a reformatted version of the
            // parsed date.
            printer.command61Variant0Version0(datetime);
        }
    }

    /**
     * Sends the serial number with command 91 and returns the "Country" field of the reply rather
     * than a success flag.
     */
    public String setSerialNumber(String sn) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command91Variant0Version0(sn);
        return fiscalResponse.get("Country");
    }

    /**
     * Passes trCode and NRA unchanged to command 72, followed by the inline flag encoded as "1" or
     * "0". The reply is not inspected.
     */
    public void Fiscalization(String trCode, String NRA, boolean inline) throws IOException, FiscalException {
        FiscalResponse fiscalResponse = new FiscalResponse(0);
        fiscalResponse = printer.command72Variant0Version0(trCode, NRA, inline ? "1" : "0");
    }
}
