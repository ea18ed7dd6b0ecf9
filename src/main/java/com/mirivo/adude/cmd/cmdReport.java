/*
 * Issues report-printing commands to a FiscalDevice. For the X, Z, department and item-group
 * reports it returns the numbered totals as a ReportSummary. Boolean and enum options become the
 * short strings the commands take, while date and number ranges pass through unchanged as strings.
 * It keeps no state apart from the device set in the constructor.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.IOException;

public class cmdReport {
    private FiscalDevice printer;

    public cmdReport(FiscalDevice printer) {
        this.printer = printer;
    }

    //Command69Variant0Version0
    public ReportSummary PrintReport(cmdReport.TypeOfReport reportType) throws IOException, FiscalException {
        // The constant's letter is what gets sent, not its name or ordinal.
        FiscalResponse fr = printer.command69Variant0Version0(reportType.getType());

        // The ten response values map by position onto the ReportSummary constructor, so this
        // argument order must match its parameter order.
        return new ReportSummary(fr.getInt("nRep"),
                fr.getDouble("TotA"),
                fr.getDouble("TotB"),
                fr.getDouble("TotC"),
                fr.getDouble("TotD"),
                fr.getDouble("TotE"),
                fr.getDouble("TotF"),
                fr.getDouble("TotEXEPTAT"),
                fr.getDouble("TotSInv"),
                fr.getDouble("VatSInv")
        );
    }

    public static class ReportSummary {
        public int reportNumber;
        public Double totalA;
        public Double totalB;
        public Double totalC;
        public Double totalD;
        public Double totalE;
        public Double totalF;
        public Double TotEXEPTAT;
        public Double TotSInv;

        /**
         * Adds the eight totals and leaves VatSInv out. With totalA 10.0, totalB 5.0 and the rest
         * 0.0 the result is 15.0. Any null field throws on unboxing.
         */
        public Double getTotal() {
            return totalA + totalB + totalC + totalD + totalE + totalF + TotEXEPTAT + TotSInv;
        }

        public Double VatSInv;

        public ReportSummary(int nRep, Double tA, Double tB, Double tC, Double tD, Double tE, Double tF, Double tEt, Double tS, Double VatS) {
            reportNumber = nRep;
            totalA = tA;
            totalB = tB;
            totalC = tC;
            totalD = tD;
            totalE = tE;
            totalF = tF;
            TotEXEPTAT = tEt;
            TotSInv = tS;
            VatSInv = VatS;
        }
    }

    public enum TypeOfReport {
        ReportX("X"),
        ReportZ("Z"),
        DepReport("D"),
        ItemGroupsReport("G");

        private final String type;

        TypeOfReport(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    //Command94Variant0Version0
    public void ReportFMByDates(boolean IsDetailed, boolean IsShort, String StartDate, String FinishDate) throws IOException, FiscalException {
        // Two flags map to four codes: neither gives "0", short only gives "1", detailed only
        // gives "10", and both give "11". The same mapping is repeated in ReportFMByZReports.
        String ReportVariant = !IsDetailed ? (IsShort ? "1" : "0") : (IsShort ? "11" : "10");
        printer.command94Variant0Version0(ReportVariant, StartDate, FinishDate);
    }

    //Command95Variant0Version0
    public void ReportFMByZReports(boolean IsDetailed, boolean IsShort, String StartZnumber, String FinishZnumber) throws IOException, FiscalException {
        String ReportVariant = !IsDetailed ? (IsShort ? "1" : "0") : (IsShort ? "11" : "10");
        printer.command95Variant0Version0(ReportVariant, StartZnumber, FinishZnumber);
    }

    //Command95Variant0Version2
    public String ReadNextLineOfFMReportByZ() throws IOException, FiscalException {
        // Each call reads one response and returns only its TextData field.
        FiscalResponse fl = printer.command95Variant0Version2();
        return fl.get("TextData");
    }

    //Command105Variant0Version0
    public void ReportOperators(String Password, String FPLastNumber, boolean shortReport) throws IOException, FiscalException {
        // The short flag is sent as "1" or "0" after the password and number, which pass through
        // unchanged.
        String sReport = shortReport ? "1" : "0";
        printer.command105Variant0Version0(Password, FPLastNumber, sReport);
    }

    //Command111Variant0Version0
    public void ReportPLU(String FromPLU, String ToPLU, int TypeOfPLU) throws IOException, FiscalException {
        // TypeOfPLU is sent first, ahead of the range, although it is the method's last parameter.
        printer.command111Variant0Version0(String.valueOf(TypeOfPLU), FromPLU, ToPLU);
    }
}
