/*
 * Wraps a FiscalDevice supplied at construction and turns its replies into plain Java values and
 * small model objects. Most getters send one Command255Read with a variable name from
 * FiscalDevice.cmd255Name and an index string or empty string, then pull a single field, usually
 * "VarValue", from the FiscalResponse. The other methods call numbered command methods and copy
 * several named reply fields into DailyInfoModel, OperatorInfoModel, ItemsGroupInfoModel,
 * DepartmentInfoModel or DailyTaxation. The device is the only shared state, and each getter is
 * its own round trip. IOException and FiscalException from the device pass straight to the caller.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.IOException;
import java.io.Serializable;

//==================================================================================================
public class cmdInfo {
    //==================Declaring==Used=Instrences==========================================================================
    private FiscalDevice printer;
    //==================Constructor of the class ===========================================================
    public cmdInfo (FiscalDevice printer){
        // Every method uses this one device reference. It is stored unchecked, so a null here
        // fails with a NullPointerException on the first query, not at construction.
        this.printer = printer;
    }
    //====================================================================================================
    public DailyInfoModel getDailyNumAndSumsOfSells() throws IOException, FiscalException {
        FiscalResponse resp = printer.command110Variant0Version1();
        // The two-argument DailyInfoModel constructor leaves infoType null. toString relies on
        // that null to print just this count and sum pair.
        return new DailyInfoModel(resp.get("Num"), resp.get("Sum"));
    }

    public DailyInfoModel getDailyNumAndSumsOfVoided() throws IOException, FiscalException {
        FiscalResponse resp = printer.command110Variant0Version3();
        // The values are passed in the order of that constructor's parameters: qVoid, sVoid,
        // qAnul, sAnul.
        return new DailyInfoModel(DailyInfoModel.DayInfoType.number_and_sum_of_corrections_and_annulled_receipts,
                resp.get("qVoid"), resp.get("sVoid"), resp.get("qAnul"), resp.get("sAnul"));
    }

    public DailyInfoModel getDailyNumAndSumsOfDiscountsSurcharges() throws IOException, FiscalException {
        FiscalResponse resp = printer.command110Variant0Version2();
        // This reuses the four-value constructor whose parameters are named qVoid, sVoid, qAnul
        // and sAnul. So the surcharge count and sum are stored in the void slots, and the discount
        // count and sum in the annul slots. toString prints them in that same slot order.
        return new DailyInfoModel(DailyInfoModel.DayInfoType.number_and_sum_of_discounts_and_surcharges,
                resp.get("qSur"), resp.get("sSur"), resp.get("qDis"), resp.get("sDis"));
    }

    public DailyInfoModel getDailyPayments() throws IOException, FiscalException {
        FiscalResponse resp ;
        resp = printer.command110Variant0Version0 ("0");
        // Ten reply fields are copied, Pay1 to Pay9 and then ForeignPay, in the order the Payments
        // constructor stores them. All are kept as raw text.
        return new DailyInfoModel(DailyInfoModel.DayInfoType.Payments,
                resp.get("Pay1"),resp.get("Pay2"),resp.get("Pay3"),resp.get("Pay4"),resp.get("Pay5"),
                resp.get("Pay6"),resp.get("Pay7"),resp.get("Pay8"),resp.get("Pay9"),resp.get("ForeignPay"));
    }

    public String getPayName (int payment_id) throws IOException, FiscalException {
        FiscalResponse resp;
        // The payment index is sent as its decimal string, so getPayName(3) asks the device for
        // entry "3" of the programmable payment names.
        resp = printer.Command255Read(FiscalDevice.cmd255Name.PayNamePgmbl,String.valueOf(payment_id));
        return resp.getString("VarValue");
    }

    public String[] getPayNames () throws IOException, FiscalException {
        // Reads indexes 0 through 4, one device round trip each. If any read throws, the exception
        // escapes and the names already read are discarded.
        String[] str = new String[5];
        for (int i=0;i<5;i++)
            str[i] = getPayName(i);
        return str;
    }

    public String getDeviceSerialNumber () throws IOException, FiscalException  {
        // Sends the same request as getIDnumber, but reads the field with getString rather than
        // get.
        return printer.Command255Read(FiscalDevice.cmd255Name.IDnumber,"").getString("VarValue");
    }

    public String getDeviceFPName () throws IOException, FiscalException  {
        // Sends the command with an empty argument and returns only the Name field.
        // getFiscalMemoryNumber sends the same command with "0" and reads fMNumber instead.
        FiscalResponse resp = printer.command90Variant0Version0("");
        return resp.getString("Name");
    }

    public String getTaxNumber () throws IOException, FiscalException  {
        FiscalResponse resp = printer.command99Variant0Version0();
        return resp.getString("TAXnumber");
    }

    public String getCurrNameLocal () throws IOException, FiscalException  {
        FiscalResponse resp;
        resp = printer.Command255Read(FiscalDevice.cmd255Name.CurrNameLocal,"0");
        return resp.getString("VarValue");
    }

    public String getCurrNameForeign () throws IOException, FiscalException  {
        FiscalResponse resp;
        resp = printer.Command255Read(FiscalDevice.cmd255Name.CurrNameForeign,"0");
        return resp.getString("VarValue");
    }

    public String getLastFiscalRecordDate () throws IOException, FiscalException  {
        // The argument "1" is passed unchanged, and only the Date field of the reply is used.
        FiscalResponse resp = printer.command64Variant0Version0("1");
        return resp.getString("Date");
    }

    public String getActiveTaxRatesDate () throws IOException, FiscalException  {
        // The DateTime field is read straight off the reply, which is not kept.
        return printer.command50Variant0Version0().get("DateTime");
    }

    public int getGlobalNumberOfReceipts () throws IOException, FiscalException  {

        FiscalResponse r1;
        // This counter is parsed to int with getInt, while the fiscal receipt counter below is
        // returned as text.
        r1=printer.Command255Read(FiscalDevice.cmd255Name.nBon,"");
        return r1.getInt("VarValue");

    }

    public String getGlobalNumberOfFiscalReceipts () throws IOException, FiscalException  {

        FiscalResponse r1;
        r1=printer.Command255Read(FiscalDevice.cmd255Name.nFBon,"");
        return r1.getString("VarValue");

    }

    public String getOperName (int OpNum) throws IOException, FiscalException  {
        FiscalResponse resp;
         // The operator number is sent as its decimal string; for example 2 requests "2".
         resp = printer.Command255Read(FiscalDevice.cmd255Name.OperName,String.valueOf(OpNum));
        return resp.getString("VarValue");
    }

    public String getCurrentOpCode() throws IOException, FiscalException  {
        // Index "0" is sent, and the clerk code is returned as the raw field text, unparsed.
        FiscalResponse resp = printer.Command255Read(FiscalDevice.cmd255Name.CurrClerk, "0");
        return resp.get("VarValue");
    }

    public String getOperPasw (int OpNum) throws IOException, FiscalException  {
        FiscalResponse resp;
         // Returns the stored password text for operator OpNum exactly as the device reports it.
         resp = printer.Command255Read(FiscalDevice.cmd255Name.OperPasw,String.valueOf(OpNum));
        return resp.getString("VarValue");
    }

    public String getFiscalMemoryNumber() throws IOException, FiscalException  {
        FiscalResponse resp = printer.command90Variant0Version0("0");
        return resp.get("fMNumber");
    }

    public String getLastValidDateFM() throws IOException, FiscalException  {
        FiscalResponse resp;
        resp = printer.Command255Read(FiscalDevice.cmd255Name.LastValiddate,"");
        return resp.getString("VarValue");
    }


    public String getDepartmentName (int DepNum) throws IOException, FiscalException  {
        FiscalResponse resp;
        // The department number becomes the variable index string. For example, department 5 reads
        // Dept_name with "5".
        resp = printer.Command255Read(FiscalDevice.cmd255Name.Dept_name,String.valueOf(DepNum));
        return resp.getString("VarValue");
    }

    public String getCurrentZreport() throws IOException, FiscalException  {
        FiscalResponse resp;
        // The Z-report counter stays a String, unlike the receipt counter that
        // getGlobalNumberOfReceipts parses to int.
        resp = printer.Command255Read(FiscalDevice.cmd255Name.nZreport,"");
        return resp.get("VarValue");
    }

    public String getUnitName (int DepNum) throws IOException, FiscalException  {
        FiscalResponse resp;
        // The parameter is named DepNum, but it is sent as the index of the Unit_name variable.
        resp = printer.Command255Read(FiscalDevice.cmd255Name.Unit_name,String.valueOf(DepNum));
        return resp.get("VarValue");
    }

    public String[] getUnitNames() throws IOException, FiscalException  {
        // Twenty unit names, indexes 0 to 19, are read one request at a time. The array length
        // sets the loop bound, so resizing the array changes how many requests are made.
        String[] names = new String[20];
        for(int i=0;i<names.length;i++)
            names[i] = getUnitName(i);
        return names;
    }

    public OperatorInfoModel getOperatorInformation(int OpNum) throws IOException, FiscalException  {
        // The second argument "0" is sent as given. The counts are parsed with getInt and the sums
        // with getDouble, and they are paired in the order of OperatorInfoModel's constructor.
        FiscalResponse resp = printer.command112Variant0Version0(String.valueOf(OpNum),"0");
        // The name is built locally, not read from the device. Operator 3, for example, gets the
        // name "Operator 3".
        String operatorName = "Operator "+OpNum;
        return new OperatorInfoModel(operatorName, resp.getInt("Num"), resp.getDouble("Sum"),
                resp.getInt("qSur"), resp.getDouble("sSur"), resp.getInt("qDis"), resp.getDouble("sDis"),
                resp.getInt("qSurVal"), resp.getDouble("sSurVal"), resp.getInt("qDisVal"), resp.getDouble("sDisVal"),
                resp.getInt("qVoid"), resp.getDouble("sVoid"),resp.getInt("qAnul"), resp.getDouble("sAnul"));
    }

    public ItemsGroupInfoModel getItemGroupsInformation(int GrpNum) throws IOException, FiscalException  {
        FiscalResponse resp = printer.command87Variant0Version0(String.valueOf(GrpNum));
        // The group name is kept as text and both totals are parsed with getDouble. By contrast,
        // DepartmentInfoModel below keeps all three values as strings and takes Name last.
        return new ItemsGroupInfoModel(resp.get("Name"),resp.getDouble("TotSales"), resp.getDouble("TotSum"));
    }

    public DepartmentInfoModel getDepartmentInformation(int DepNum) throws IOException, FiscalException  {
        FiscalResponse resp = printer.command88Variant0Version0(String.valueOf(DepNum));
        return new DepartmentInfoModel(resp.get("TotSales"),resp.get("TotSum"),resp.get("Name"));
    }

    public void printGeneralInformation() throws IOException, FiscalException  {
        // This only triggers the device command; the reply, if any, is not read.
        printer.command71Variant0Version0("0");
    }

    public DailyTaxation getDailyTurnoverByTaxGroup (boolean SortByTurnOver) throws IOException, FiscalException
    {
        // The flag picks the argument: false sends "0" and true sends "2". getAmountOnTaxGroup
        // sends "1" and "3" for the same flag. The chained setter marks the result as turnover so
        // callers can tell the two kinds apart.
        FiscalResponse resp = printer.command65Variant0Version0(SortByTurnOver?"2":"0");
        return new DailyTaxation(resp.getInt("nRep"),
                resp.get("sumA"),resp.get("sumB"),resp.get("sumC"),resp.get("sumD"),
                resp.get("sumE"),resp.get("sumF"),resp.get("sumG"),resp.get("sumH")).setTurnoverOnTAXGr();
    }

    public DailyTaxation getAmountOnTaxGroup (boolean SortByTurnOver) throws IOException, FiscalException
    {
        // Same reply layout as the turnover query. Only the argument pair "1"/"3" differs, and the
        // result is marked as tax amounts via setAmountOnTAX.
        FiscalResponse resp = printer.command65Variant0Version0(SortByTurnOver?"3":"1");
        return new DailyTaxation(resp.getInt("nRep"),
                resp.get("sumA"),resp.get("sumB"),resp.get("sumC"),resp.get("sumD"),
                resp.get("sumE"),resp.get("sumF"),resp.get("sumG"),resp.get("sumH")).setAmountOnTAX();
    }

    /**
     * Holds the report counter nRep and eight tax-group values A to H as text. Two flags tell
     * whether the values are turnover or tax amounts. Both flags are false after construction, and
     * each setter clears the other flag, so at most one is true.
     */
    public static class DailyTaxation {
        private int nRep;
        private String SumA;
        private String SumB;
        private String SumC;
        private String SumD;
        private String SumE;
        private String SumF;
        private String SumG;
        private String SumH;
        private boolean isTurnoverOnTAXGr;
        private boolean isAmountOnTAX;

        /**
         * Returns this so the call can be chained right after the constructor, as the two
         * tax-group queries do.
         */
        public DailyTaxation setAmountOnTAX() {
            isTurnoverOnTAXGr = false;
            isAmountOnTAX = true;
            return this;
        }

        public DailyTaxation setTurnoverOnTAXGr() {
            isAmountOnTAX = false;
            isTurnoverOnTAXGr = true;
            return this;
        }

        public boolean isAmountOnTAX() {
            return isAmountOnTAX;
        }

        public boolean isTurnoverOnTAXGr() {
            return isTurnoverOnTAXGr;
        }

        public int getnRep() {
            return nRep;
        }

        public String getSumA() {
            return SumA;
        }

        public String getSumB() {
            return SumB;
        }

        public String getSumC() {
            return SumC;
        }

        public String getSumD() {
            return SumD;
        }

        public String getSumE() {
            return SumE;
        }

        public String getSumF() {
            return SumF;
        }

        public String getSumG() {
            return SumG;
        }

        public String getSumH() {
            return SumH;
        }

        /**
         * Maps index 0 to 7 onto groups A to H; for example, 2 returns SumC. Any other index,
         * negatives included, returns an empty string instead of throwing, so a loop can go past 7
         * without an exception.
         */
        public String getSumX(int index) {
            switch (index)
            {
             case 0: return SumA;
             case 1: return SumB;
             case 2: return SumC;
             case 3: return SumD;
             case 4: return SumE;
             case 5: return SumF;
             case 6: return SumG;
             case 7: return SumH;
             default: return "";
            }
        }

        /**
         * The constructor leaves both kind flags false. Callers set one of them by chaining
         * setTurnoverOnTAXGr or setAmountOnTAX.
         */
        public DailyTaxation(int nRep, String sumA, String sumB, String sumC, String sumD, String sumE, String sumF, String sumG, String sumH) {
            this.nRep = nRep;
            SumA = sumA;
            SumB = sumB;
            SumC = sumC;
            SumD = sumD;
            SumE = sumE;
            SumF = sumF;
            SumG = sumG;
            SumH = sumH;
        }
    }

    public boolean isUserVatRegistered() throws IOException, FiscalException  {
        // The response built here is overwritten by the device reply on the next line.
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.UserIsVatRegistered, "");
        // Only a value of exactly 1 counts as registered; 0 or any other number gives false. If
        // the field does not parse, getInt decides the outcome.
        if (resp.getInt("VarValue") == 1) return true;
        return false;
    }

    public int getHeaderChanges() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.nHeaderChanges, "");
        return resp.getInt("VarValue");
    }

    public String getRemainingHeaderChanges() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        // This command returns both counters at once, unlike the Command255Read used for
        // getHeaderChanges.
        resp = printer.command43Variant1Version1();
        int changes = resp.getInt("MaxHdrChanges");
        int currentChanges = resp.getInt("HdrChanges");
        // Remaining changes are the maximum minus those already used. For example, MaxHdrChanges
        // 10 and HdrChanges 3 give "7". The difference is returned as text and is not checked for
        // a negative value.
        return String.valueOf(changes-currentChanges);
    }

    public int getVatChanges() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.nVatChanges, "");
        // Parsed to int like the header change counter. There is no maximum to compare against
        // here.
        return resp.getInt("VarValue");
    }

    public String getBlockedDateTime() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.Block24h, "");
        // The block date-time is returned as the device sends it, with no parsing.
        return resp.get("VarValue");
    }

    public int getPrintColumns() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.PrintColumns, "");
        // The column count is parsed as an int.
        return resp.getInt("VarValue");
    }

    public String getIDnumber() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.IDnumber, "");
        return resp.get("VarValue");
    }

    public String getFMnumber() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.FMnumber, "");
        return resp.get("VarValue");
    }

    public boolean isDeviceFiscalized() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.Fiscalized, "");
        // Only 1 means fiscalized; any other value returns false.
        int tmp = resp.getInt("VarValue");
        if (tmp == 1) return true;
        return false;
    }

    public boolean isNotDeviceSerialNumber() throws IOException, FiscalException  {
        // The command's reply is discarded. The result is FiscalDevice.getStatusBitBol(4,2), read
        // after the command and then negated, so a set bit yields false.
        printer.command74Variant0Version0();
        return !FiscalDevice.getStatusBitBol(4,2);
    }

    public String getSAM_number() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.command91Variant0Version0("");
        // Returns the reply's Country field as the result.
        return resp.get("Country");
    }

    public String getProfileType() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.ProfileType, "");
        // A value of 1 maps to "online"; every other value, 0 included, maps to "offline".
        int tmp = resp.getInt("VarValue");
        if (tmp == 1) return "online";
        return "offline";
    }

    public boolean getProfilemReset() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.isMresetFileActivated, "");
        // Only 1 reports the reset file as active; any other value returns false.
        int tmp = resp.getInt("VarValue");
        if (tmp == 1) return true;
        return false;
    }

    public String getProfileEndDate() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.Profile_endDate, "");
        // The end date and the start date below are returned as raw text, with no date parsing.
        return resp.get("VarValue");
    }

    public String getProfileStartDate() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.Profile_startDate, "");
        return resp.get("VarValue");
    }

    public String getANAFLastConnectionDate() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.LastConnectionDate, "");
        return resp.get("VarValue");
    }

    public String getANAFLastConnectionZrepNum() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.LastConnectionZrepNum, "");
        // The Z-report number of the last connection is kept as text. The connection state below
        // is parsed to int.
        return resp.get("VarValue");
    }

    public int getANAFLastConnectionState() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.LastConnectionState, "");
        // The state is returned as a number and is not interpreted in this class.
        return resp.getInt("VarValue");
    }

    public String getANAFLastConnectionErrorCode() throws IOException, FiscalException  {
        FiscalResponse resp = new FiscalResponse(0);
        resp = printer.Command255Read(FiscalDevice.cmd255Name.LastConnectionErrorCode, "");
        // The error code stays as text, so codes with leading zeros or letters pass through
        // unchanged.
        return resp.get("VarValue");
    }


    /**
     * An immutable holder of an amount, a count and a date-time string, all set once by the
     * constructor. No method in this class creates one.
     */
    public static class QRinfo{
    private double amount;
    private int number;
    private String datetime;

    public QRinfo(double amount, int number, String datetime) {
        this.amount = amount;
        this.number = number;
        this.datetime = datetime;
    }

    public double getAmount() {
        return amount;
    }

    public int getNumber() {
        return number;
    }

    public String getDatetime() {
        return datetime;
    }
    }

    /**
     * One model type carries several result kinds. Only the fields that match the constructor used
     * are filled, and the rest stay null. infoType records which set is valid, with null meaning
     * the sales count and sum.
     */
    public static class DailyInfoModel {
        public enum DayInfoType {Payments,not_used,number_and_sum_of_sells,
            number_and_sum_of_discounts_and_surcharges,number_and_sum_of_corrections_and_annulled_receipts,
            number_and_sum_of_cash_in_and_cash_out_operations}; //Type of Model
        private DayInfoType infoType;
        private String numberOfClients;
        private String sumOfSells;
        private String qDis;
        private String sDis;
        private String qVoid;
        private String sVoid;
        private String qAnul;
        private String sAnul;
        private String qSur;
        private String sSur;
        private String qDisStl;
        private String qDisPlu;
        private String sDisStl;
        private String sDisPlu;
        private String qCashIn1;
        private String sCashIn1;
        private String qCashIn2;
        private String sCashIn2;
        private String qCashOut1;
        private String sCashOut1;
        private String qCashOut2;
        private String sCashOut2;
        private String Pay1;
        private String Pay2;
        private String Pay3;
        private String Pay4;
        private String Pay5;
        private String Pay6;
        private String Pay7;
        private String Pay8;
        private String Pay9;
        private String ForeignPay;

        /**
         * The null infoType marks this as the sales result. toString checks for that null before
         * anything else.
         */
        public DailyInfoModel(String numberOfClients, String sumOfSells) {
            infoType = null;

            this.numberOfClients = numberOfClients;
            this.sumOfSells = sumOfSells;
        }
        /**
         * Used for payment totals. All the count, sum and cash fields stay null.
         */
        public DailyInfoModel(DayInfoType infoType, String Pay1, String Pay2, String Pay3, String Pay4, String Pay5, String Pay6, String Pay7, String Pay8, String Pay9, String ForeignPay) {
            this.infoType = infoType;

            this.Pay1 = Pay1;
            this.Pay2 = Pay2;
            this.Pay3 = Pay3;
            this.Pay4 = Pay4;
            this.Pay5 = Pay5;
            this.Pay6 = Pay6;
            this.Pay7 = Pay7;
            this.Pay8 = Pay8;
            this.Pay9 = Pay9;
            this.ForeignPay = ForeignPay;
        }
        /**
         * Used for both the void/annul result and the discount/surcharge result, which share these
         * four slots.
         */
        public DailyInfoModel(DayInfoType infoType, String qVoid, String sVoid, String qAnul, String sAnul) {
            this.infoType = infoType;

            this.qVoid = qVoid;
            this.sVoid = sVoid;
            this.qAnul = qAnul;
            this.sAnul = sAnul;
        }

        public DayInfoType getType() {
            return infoType;
        }

        /**
         * The figures this model holds, as the device sent them.
         */
        @Override
        public String toString() {
            // The checks run in this order. A null type prints the sales pair; Payments prints ten
            // values joined with " / "; any other type prints the four slot values, for example "3
            // / 12.50, 1 / 4.00". A field that is null prints as "null".
            if (infoType == null)
                return numberOfClients + " / " + sumOfSells;
            if (infoType == DayInfoType.Payments)
                return String.join(" / ", Pay1, Pay2, Pay3, Pay4, Pay5, Pay6, Pay7, Pay8, Pay9, ForeignPay);
            return qVoid + " / " + sVoid + ", " + qAnul + " / " + sAnul;
        }
    }

    //==================DepartmentInfoModel=====================================================
    public static class DepartmentInfoModel implements Serializable {
        /**
         * Department totals as text. The setters make every field mutable after construction, and
         * the class implements Serializable.
         */
        private String TotSales; // Turnover
        private String TotSum; // Amount
        private String Name; // Name.
        //==============================================================================
        public DepartmentInfoModel(String TotSales, String TotSum, String Name) {
            // The parameter order is turnover, amount, then name, which getDepartmentInformation
            // follows when it passes TotSales, TotSum and Name.
            this.TotSales = TotSales;
            this.TotSum = TotSum;
            this.Name = Name;
        }
        // ===== Getter
        public String getTotSales() {
            return TotSales;
        }
        // ===== Setter
        public void setTotSales(String TotSales) {
            this.TotSales = TotSales;
        }
        // ===== Getter
        public String getTotSum() {
            return TotSum;
        }
        // ===== Setter
        public void setTotSum(String TotSum) {
            this.TotSum = TotSum;
        }
        // ===== Getter
        public String getName() {
            return Name;
        }
        // ===== Setter
        public void setName(String Name) {
            this.Name = Name;
        }
    }

}
