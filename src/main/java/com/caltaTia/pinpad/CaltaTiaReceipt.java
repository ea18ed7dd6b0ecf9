/*
 * Turns BER-TLV transaction records into fixed-width receipt and report text. buildCaltaTiaReceipt
 * parses one record into a map from tag to value and prints a receipt from it. It also leaves the
 * authorization code, reference number and amounts in static fields, which the static getters
 * return. For reports, the caller passes records one at a time to addReportData, which keeps only
 * those that isReportTransaction accepts. It builds the header from the first kept record, totals
 * every kept record in a ReportData, and can add one entry per record. getShortReport and
 * getExtendedReport then put the text together. All layout goes through alignRight, sized by the
 * static column count COL, which every instance shares.
 */
package com.caltaTia.pinpad;

import android.content.Context;

import com.mirivo.datecspaysdk.tlv.BerTlv;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The fields marked static hold state for the whole process, not for one object. Creating a second
 * instance replaces the Context and the column count used by every instance, and each receipt
 * overwrites the values that the static getters return.
 */
public class CaltaTiaReceipt {
    /**
     * Formats the system clock for the report header line. SimpleDateFormat is not thread-safe, so
     * one instance must not be used from several threads at once.
     */
    SimpleDateFormat dateFormat_CaltaTia = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * getTransactionType is static and reads this Context to look up its strings, so at least one
     * instance must be constructed before that method is called.
     */
    private static Context ctx;
    /**
     * COL is the printable line width, and every alignment, centering and divider uses it.
     * authorizedAmount is written on each receipt that has both amount tags. authorizedAmountOther
     * is written only in the cashback branches, so after a receipt without cashback it still holds
     * the value from an earlier receipt.
     */
    private static int COL, authorizedAmount, authorizedAmountOther;
    private static String mAC, mRefNo;
    /**
     * Collects the per-transaction entries for the extended report. It is static, so each new
     * instance starts it again empty.
     */
    private static StringBuilder mExtendedReportAsString;
    /**
     * Running totals for every record accepted by addReportData, which the report builders read
     * through its getters.
     */
    private ReportData mAllTransactionsData;
    /**
     * Set once, from the first accepted record. It stays null until a record is accepted, and
     * string concatenation then inserts the text "null" into the report.
     */
    private String mReportHeader;
    /**
     * Public so the caller can read it or reset it. Setting it to true again only makes the next
     * accepted record rebuild the header; the totals and the entries already collected are kept.
     */
    public boolean isFirstRecord = true;

    public CaltaTiaReceipt(Context context, int column) {
        this.ctx = context;
        COL = column;
        mAllTransactionsData = new ReportData();
        mExtendedReportAsString = new StringBuilder();
    }

    public static int getAuthorizedAmount() {
        return authorizedAmount;
    }

    public static int getAuthorizedAmountOther() {
        return authorizedAmountOther;
    }

    /**
     * Changes the width for every instance at once, including receipts and reports already partly
     * built, because COL is static.
     */
    public static void setPrintColumn(int num) {
        COL = num;
    }

    public static String getAuthorizationID() {
        return mAC;
    }

    public static String getReferenceNumber() {
        return mRefNo;
    }

    /**
     * Returns the receipt as one string, or "No Data." for a null array. The record is read tag by
     * tag until the buffer is empty. If a tag appears twice, the later value replaces the earlier
     * one in the map. A missing optional tag leaves a blank line or omits its section.
     */
    public String buildCaltaTiaReceipt(byte[] transactionData) {

        if (transactionData == null) return "No Data.";
        ByteBuffer receiptRecord = ByteBuffer.wrap(transactionData);
        Map<Integer, BerTlv> responseData = new HashMap<Integer, BerTlv>();
        String appName1 = "", appName2 = "", appName3 = "", appNameCommon = "", MerchName1 = "", MerchAddress = "";
        int tag;
        // BerTlv.create must consume at least one byte per call, or this loop would never end.
        while (receiptRecord.hasRemaining()) {
            BerTlv tlv = BerTlv.create(receiptRecord);
            responseData.put(tlv.getTag().toIntValue(), tlv);
        }
        StringBuilder receiptBuilder = new StringBuilder();

        if (responseData.containsKey(0xDF31)) {
            tag = 0xDF31;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appName1 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF30)) {
            tag = 0xDF30;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appName2 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF2F)) {
            tag = 0xDF2F;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appName3 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF29)) {
            tag = 0xDF29;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appNameCommon = value.getValueString();
        }
        if (responseData.containsKey(0xDF2E)) {
            tag = 0xDF2E;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            MerchName1 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF28)) {
            tag = 0xDF28;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            MerchAddress = value.getValueString();
        }

        // All six header lines are always printed, even when a tag is absent, so the rest of the
        // layout starts on the same line every time.
        receiptBuilder.append(appName1 + "\n");
        receiptBuilder.append(appName2 + "\n");
        receiptBuilder.append(appName3 + "\n");
        receiptBuilder.append(appNameCommon + "\n");
        receiptBuilder.append(MerchName1 + "\n");
        receiptBuilder.append(MerchAddress + "\n");

        // Stays -1 when tag 0xDF10 is missing, and getTransactionType then gives an empty name.
        // The amount section below then falls into the plain sale branch.
        int transactionType = -1;
        if (responseData.containsKey(0xDF10)) {
            tag = 0xDF10;

            BerTlv value = responseData.get(Integer.valueOf(tag));
            transactionType = value.getValueInt();
            transactionType = fixTransactionName(responseData, transactionType);
            // The type name is centered in COL, prefixed with "*" and trimmed on the right, then
            // alignRight puts a closing "*" so the line spans the full width. The result looks
            // like "*   PURCHASE   *".
            receiptBuilder.append(alignRight(("*" + StringUtils.center(getTransactionType(transactionType), COL)).trim(), "*", COL));
        }
        // isBcard is checked first, so the country line is printed only for records whose scheme
        // tag selects BCARD.
        if (isBcard(responseData) && responseData.containsKey(0x9F1A)) {
            BerTlv value = responseData.get(Integer.valueOf(0x9F1A));
            if (value.getValueHexString().equals("0100"))
                receiptBuilder.append("\n" + ctx.getString(R.string.country));
        }
        receiptBuilder.append("\n");

        String NoString = "", tID = "";

        if (responseData.containsKey(0x9F41)) {
            tag = 0x9F41;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            // The value is read as packed BCD, two digits per byte, so bytes 0x00 0x12 print as
            // "0012".
            NoString = bcdToString(value.getValue());
        }
        if (responseData.containsKey(0x9F1C)) {
            tag = 0x9F1C;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            tID = value.getValueString();
        }

        // alignRight adds no newline of its own to the left text, so this explicit "\n" leaves an
        // empty line after the number and terminal line.
        receiptBuilder.append(alignRight("NO " + NoString, ctx.getString(R.string.terminal) + tID, COL) + "\n");

        if (responseData.containsKey(0xDF00)) {
            tag = 0xDF00;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            receiptBuilder.append(value.getValueString() + "\n");
        } else if (responseData.containsKey(0xDF79)) {
            tag = 0xDF79;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            receiptBuilder.append(CardSchemeNames.fromOrdinal(value.getValueInt() - 1).name() + "\n");
        }
        if (responseData.containsKey(0xDF0A)) {
            tag = 0xDF0A;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            receiptBuilder.append(ctx.getString(R.string.card) + value.getValueString() + "\n");
        }
        if (responseData.containsKey(0xDF25)) {

            tag = 0xDF25;
            BerTlv value = responseData.get(Integer.valueOf(tag));

            //has Contactless card schemeID
            String cardEntry = "";
            // Only a value of 1 in tag 0xDF25 leads to the contactless name. Any other value, or a
            // missing tag 0xDF60, prints an empty line here.
            if (value.getValueInt() == 1 && responseData.containsKey(0xDF60)) {
                cardEntry = CardSchemeCL(responseData.get(Integer.valueOf(0xDF60)).getValueInt());
            }
            receiptBuilder.append(cardEntry + "\n");
        }
        // Amounts are printed only when both tag 0x81 and tag 0xDF27 are present. The tag 0xDF27
        // text is placed before each amount, and every amount is an integer in hundredths, shown
        // with two decimals.
        if (responseData.containsKey(0x81) && responseData.containsKey(0xDF27)) {
            BerTlv valueAmount1 = responseData.get(Integer.valueOf(0x81));
            authorizedAmount = valueAmount1.getValueInt();
            receiptBuilder.append("\n");
            int cashbackAmount;
            // Tag 0x81 holds the total including the tip. With 0x81 = 1500 and 0xDF63 = 200, the
            // lines read 13.00, 2.00 and 15.00.
            if (transactionType == 256) {   //sale with tips
                if (responseData.containsKey(0xDF63))
                    cashbackAmount = responseData.get(0xDF63).getValueInt();
                else
                    cashbackAmount = 0;
                receiptBuilder.append(alignRight(ctx.getString(R.string.amount), responseData.get(Integer.valueOf(0xDF27)).getValueString() + " " + String.format(Locale.US, "%.2f", (double) (authorizedAmount - cashbackAmount) / 100), COL));
                receiptBuilder.append(alignRight(ctx.getString(R.string.serviz).toUpperCase(), responseData.get(Integer.valueOf(0xDF27)).getValueString() + String.format(Locale.US, " %.2f", (double) cashbackAmount / 100), COL));
                receiptBuilder.append(alignRight(ctx.getString(R.string.total).toUpperCase(), responseData.get(Integer.valueOf(0xDF27)).getValueString() + String.format(Locale.US, " %.2f", (double) authorizedAmount / 100), COL));
            } else if (transactionType == 2 || transactionType == 512) {  //sale with cashback and cashback void
                if (responseData.containsKey(0x9F04))
                    cashbackAmount = responseData.get(Integer.valueOf(0x9F04)).getValueInt();
                else
                    cashbackAmount = 0;
                authorizedAmountOther = cashbackAmount;
                receiptBuilder.append(alignRight(ctx.getString(R.string.amount) + ":", responseData.get(Integer.valueOf(0xDF27)).getValueString() + String.format(Locale.US, " %.2f", (double) (authorizedAmount + cashbackAmount) / 100), COL));
                receiptBuilder.append("\n");
                receiptBuilder.append(alignRight(ctx.getString(R.string.purchase) + ":", responseData.get(Integer.valueOf(0xDF27)).getValueString() + String.format(Locale.US, " %.2f", (double) authorizedAmount / 100), COL));
                receiptBuilder.append(alignRight(ctx.getString(R.string.cash_advance) + ":", responseData.get(Integer.valueOf(0xDF27)).getValueString() + String.format(Locale.US, " %.2f", (double) cashbackAmount / 100), COL));
            } else {   //sale or sale void
                receiptBuilder.append(alignRight(ctx.getString(R.string.amount) + ":", responseData.get(Integer.valueOf(0xDF27)).getValueString() + " " + String.format(Locale.US, "%.2f", (double) authorizedAmount / 100), COL));
                // A cash line is printed only for a positive value in tag 0x9F04. The inner check
                // for tag 0xDF27 always passes, because the enclosing condition already requires
                // that tag.
                if (responseData.containsKey(0x9F04) && responseData.get(0x9F04).getValueInt() > 0) {
                    if (responseData.containsKey(0xDF27)) {
                        receiptBuilder.append(alignRight(ctx.getString(R.string.cash_advance) + ":", responseData.get(Integer.valueOf(0xDF27)).getValueString() + " " + String.format(Locale.US, "%.2f", (double) responseData.get(Integer.valueOf(0x9F04)).getValueInt() / 100), COL));
                        authorizedAmountOther = responseData.get(Integer.valueOf(0x9F04)).getValueInt();
                    }
                }
            }
            // An extra right-aligned line with a fixed EUR label is printed whenever tag 0xDF04 is
            // present. The tag 0xDF27 text is not used for it.
            if (responseData.containsKey(0xDF04))
                receiptBuilder.append(alignRight("", "EUR " + String.format(Locale.US, "%.2f", (double) responseData.get(Integer.valueOf(0xDF04)).getValueInt() / 100), COL));
        }
        receiptBuilder.append("\n");
        // BCARD records print only the no-PIN notice, and only when tag 0xDF25 is 1 and tag 0xDF7F
        // is 0. Other schemes go to the signature choice below, which is skipped entirely when tag
        // 0xDF23 is missing.
        if (isBcard(responseData)) {
            if (responseData.containsKey(0xDF25) && responseData.get(Integer.valueOf(0xDF25)).getValueInt() == 1
                    && responseData.containsKey(0xDF7F) && responseData.get(Integer.valueOf(0xDF7F)).getValueInt() == 0)
                receiptBuilder.append(StringUtils.center(ctx.getString(R.string.ne_se_iziskva_pin) + "\n", COL - 1));
        } else {
            String sentence = "";
            if (responseData.containsKey(0xDF23)) {
                int intTag = responseData.get(Integer.valueOf(0xDF23)).getValueInt();
                // Builds COL - 1 spaces and turns them into underscores. This gives the signature
                // rule, which stays one character inside the width like the centered text.
                String fill = String.format("%" + (COL - 1) + "s", " ");
                String line = fill.replace(" ", "_");
                switch (intTag) {
                    case 1:
                        receiptBuilder.append("\n" + line + "\n");
                        sentence = ctx.getString(R.string.podpis_na_kartodarjatel);
                        receiptBuilder.append(StringUtils.center(sentence, COL - 1));
                        sentence = ctx.getString(R.string.podpis_na_kartodarjatel1);
                        receiptBuilder.append(StringUtils.center(sentence, COL - 1));
                        break;
                    case 2:
                        receiptBuilder.append("\n" + line + "\n");
                        sentence = ctx.getString(R.string.podpis_na_targovetsa);
                        receiptBuilder.append(StringUtils.center(sentence, COL - 1));
                        break;
                    // Any value other than 1 or 2 prints the no-signature notice without a rule
                    // line.
                    default:
                        sentence = ctx.getString(R.string.ne_se_iziskva_podpis);
                        receiptBuilder.append(StringUtils.center(sentence, COL - 1));
                }
                receiptBuilder.append("\n");
            }
        }

        // Both fields are reset before being read, so a missing tag does not carry over the value
        // from the previous receipt into this receipt or into the static getters.
        mAC = "";
        if (responseData.containsKey(0xDF08)) {
            mAC = responseData.get(Integer.valueOf(0xDF08)).getValueString();
        }
        mRefNo = "";
        if (responseData.containsKey(0xDF07)) {
            mRefNo = responseData.get(Integer.valueOf(0xDF07)).getValueString();
        }

        receiptBuilder.append("\n");
        receiptBuilder.append(alignRight("AC " + mAC, "RRN# " + mRefNo, COL));

        String storeID = "", userID = "";
        int searchKey = 0;
        if (responseData.containsKey(0xDF61)) {
            tag = 0xDF61;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            searchKey = value.getValueInt();
        }

        if (responseData.containsKey(0x9F16)) {
            tag = 0x9F16;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            storeID = value.getValueString();
        }

        if (responseData.containsKey(0xDF62)) {
            tag = 0xDF62;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            userID = value.getValueString();
        }

        // The key is zero-padded to at least three digits, so 7 prints as "007". Wider values are
        // printed in full. A missing store or user tag leaves that part empty between the slashes.
        receiptBuilder.append(String.format(Locale.US, "%03d", searchKey) + "/" + storeID + "/" + userID + "\n");

        // BCARD records print tag 0x84 and a pair of CID values, where a missing part shows "--".
        // Other records print tags 0x9F06 and 0x9F26 in hex. Each tag is printed only when it is
        // present.
        if (isBcard(responseData)) {
            if (responseData.containsKey(0x84)) {
                tag = 0x84;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                receiptBuilder.append(value.getValueHexString() + "\n");
            }
            String cid1 = "CID1:--", cid2 = "CID2:--";
            if (responseData.containsKey(0xDF7D)) {
                tag = 0xDF7D;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                cid1 = value.getValueHexString();
                cid1 = "CID1:" + cid1;
            }

            if (responseData.containsKey(0xDF7E)) {
                tag = 0xDF7E;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                cid2 = value.getValueHexString();
                cid2 = "CID2:" + cid2;
            }
            receiptBuilder.append(cid1 + "|" + cid2 + "\n");
        } else {
            if (responseData.containsKey(0x9F06)) {
                tag = 0x9F06;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                receiptBuilder.append(value.getValueHexString() + "\n");
            }
            if (responseData.containsKey(0x9F26)) {
                tag = 0x9F26;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                receiptBuilder.append(value.getValueHexString() + "\n");
            }
        }
        // The date and time are printed only when both tags are present. Their hex text is read as
        // yyMMdd and HHmmss digits.
        if (responseData.containsKey(0x9A) && responseData.containsKey(0x9F21)) {
            BerTlv valueDate = responseData.get(Integer.valueOf(0x9A));
            BerTlv valueTime = responseData.get(Integer.valueOf(0x9F21));
            receiptBuilder.append(alignRight(parseDate(valueDate.getValueHexString()), parseTime(valueTime.getValueHexString()), COL) + "\n");
        }

        return receiptBuilder.toString();
    }

    /**
     * Maps type 1 to 256 when tag 0xDF63 is present, and type 7 to 512 when tag 0x9F04 is present.
     * Any other type is returned unchanged. Both the receipt and the report entries rely on these
     * two values to choose their layout.
     */
    public static int fixTransactionName(Map<Integer, BerTlv> responseData, int transactionType) {
        if (responseData.containsKey(0xDF63) && transactionType == 1)
            //sale with tips
            transactionType = 256;

        if (responseData.containsKey(0x9F04) && transactionType == 7)
            //void cashback
            transactionType = 512;

        return transactionType;
    }

    /**
     * Combines the header, every per-transaction entry, a row of COL dashes, the grand total and
     * then the summary sections. The entries exist only for records that were added with header
     * set to true.
     */
    public String getExtendedReport() {
        String reportExtended = "";
        reportExtended = mReportHeader + mExtendedReportAsString +
                String.format("%" + COL + "s", " ").replace(" ", "-") + "\n" +
                alignRight(ctx.getString(R.string.total), convert(mAllTransactionsData.getTotal_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL);
        reportExtended += collectReportData();
        return reportExtended;
    }

    /**
     * The same as the method without arguments, except that the header is included only when
     * headerPaperRoll is true.
     */
    public String getExtendedReport(boolean headerPaperRoll) {
        String reportExtended = "";
        reportExtended = (headerPaperRoll ? mReportHeader : "") + mExtendedReportAsString +
                String.format("%" + COL + "s", " ").replace(" ", "-") + "\n" +
                alignRight(ctx.getString(R.string.total), convert(mAllTransactionsData.getTotal_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL);
        reportExtended += collectReportData();
        return reportExtended;
    }

    /**
     * The header followed by only the summary sections, with no per-transaction entries.
     */
    public String getShortReport() {
        String reportShort = "";
        reportShort = mReportHeader;
        reportShort += collectReportData();
        return reportShort;
    }

    /**
     * Builds the summary from mAllTransactionsData: a count and amount per transaction kind, then
     * a pair of lines per card scheme, then the balance. Any exception is printed and whatever was
     * built until then is returned.
     */
    private String collectReportData() {
        StringBuilder parsedReport = new StringBuilder();

        try {
            parsedReport.append("\n");
            parsedReport.append(StringUtils.center(ctx.getString(R.string.sumi_po_transakcii), COL) + "\n");
            parsedReport.append("\n");
            // alignToColumn puts the label and the three-digit count within the first half of the
            // line and the amount at the right edge.
            parsedReport.append(alignToColumn(ctx.getString(R.string.purchase) + " ", String.format("%03d", mAllTransactionsData.getPurchase_count()),
                    convert(mAllTransactionsData.getPurchase_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            parsedReport.append(alignToColumn(ctx.getString(R.string.anulirane) + " ", String.format("%03d", mAllTransactionsData.getPurchase_void_count()),
                    convert(mAllTransactionsData.getPurchase_void_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            parsedReport.append("\n");
            parsedReport.append(alignToColumn(ctx.getString(R.string.cash_advance) + " ", String.format("%03d", mAllTransactionsData.getCashadvance_count()),
                    convert(mAllTransactionsData.getCashadvance_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            parsedReport.append(alignToColumn(ctx.getString(R.string.anulirane) + " ", String.format("%03d", mAllTransactionsData.getCasadvance_void_count()),
                    convert(mAllTransactionsData.getCashadvance_void_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            parsedReport.append("\n");
            parsedReport.append(alignToColumn(ctx.getString(R.string.pok_pr_br) + " ", String.format("%03d", mAllTransactionsData.getPurchase_cashback_count()),
                    convert(mAllTransactionsData.getPurchase_cashback_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            parsedReport.append(alignToColumn(ctx.getString(R.string.anulirane) + " ", String.format("%03d", mAllTransactionsData.getPurchase_cashback_void_count()),
                    convert(mAllTransactionsData.getPurchase_cashback_void_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            parsedReport.append("\n");

            parsedReport.append(String.format("%" + COL + "s", " ").replace(" ", "-") + "\n");

            parsedReport.append(StringUtils.center(ctx.getString(R.string.sumi_po_karti), COL) + "\n");
            parsedReport.append("\n");

            for (CardSchemeNames sch : CardSchemeNames.values()) {
                // AMEX_PIN is skipped so AMEX is listed once, and AMEX_PIN's own counters are never
                // read here.
                if (sch.equals(CardSchemeNames.AMEX_PIN))
                    continue;

                int i = sch.ordinal();

                // Schemes with a zero count are left out. Each one shown gets a line with its
                // amount and a balance line with amount minus twice the voided amount. For
                // example, 5000 and 1000 show as 50.00 and 30.00.
                if (mAllTransactionsData.getCardSchemeCount(i) > 0) {
                    parsedReport.append(alignToColumn(CardSchemeNames.fromOrdinal(i).name(), String.format("%03d", mAllTransactionsData.getCardSchemeCount(i)),
                            convert(mAllTransactionsData.getCardSchemeAmount(i)) + " " + mAllTransactionsData.getCurrencyName(), COL));
                    parsedReport.append(alignToColumn(ctx.getString(R.string.balans), String.format("%03d", mAllTransactionsData.getCardSchemeCount(i)),
                            convert(mAllTransactionsData.getCardSchemeAmount(i) - 2 * mAllTransactionsData.getCardSchemeAmountVoided(i)) + " " + mAllTransactionsData.getCurrencyName(), COL));
                }
            }
            parsedReport.append("\n");
            parsedReport.append(String.format("%" + COL + "s", " ").replace(" ", "-") + "\n");
            // Shows the same getTotal_amount value as the total line in getExtendedReport, this
            // time labelled as balance.
            parsedReport.append(alignRight(ctx.getString(R.string.balans), convert(mAllTransactionsData.getTotal_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            parsedReport.append(String.format("%" + COL + "s", " ").replace(" ", "-") + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parsedReport.toString();
    }

    /**
     * Decodes the record again on its own and lays out the six header lines, the terminal id on
     * the right, an optional title, and the zero-padded key with the date string passed in. Only
     * the first accepted record is used for it, so values from later records never appear in the
     * header.
     */
    private String buildReportHeader(byte[] transactionData, String date, boolean header) {
        ByteBuffer receiptRecord = ByteBuffer.wrap(transactionData);
        Map<Integer, BerTlv> responseData = new HashMap<Integer, BerTlv>();
        int tag;

        while (receiptRecord.hasRemaining()) {
            BerTlv tlv = BerTlv.create(receiptRecord);
            responseData.put(tlv.getTag().toIntValue(), tlv);
        }

        String appName1 = "", appName2 = "", appName3 = "", appNameCommon = "", MerchName1 = "", MerchAddress = "";

        if (responseData.containsKey(0xDF31)) {
            tag = 0xDF31;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appName1 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF30)) {
            tag = 0xDF30;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appName2 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF2F)) {
            tag = 0xDF2F;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appName3 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF29)) {
            tag = 0xDF29;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            appNameCommon = value.getValueString();
        }
        if (responseData.containsKey(0xDF2E)) {
            tag = 0xDF2E;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            MerchName1 = value.getValueString("Cp1251");
        }
        if (responseData.containsKey(0xDF28)) {
            tag = 0xDF28;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            MerchAddress = value.getValueString();
        }
        String tId = "";
        if (responseData.containsKey(0x9F1C)) {
            tag = 0x9F1C;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            tId = value.getValueString();
        }
        int searchKey = 0;
        if (responseData.containsKey(0xDF61)) {
            tag = 0xDF61;
            BerTlv value = responseData.get(Integer.valueOf(tag));
            searchKey = value.getValueInt();
        }

        StringBuilder fileBuilder = new StringBuilder();
        fileBuilder.append(appName1).append("\n");
        fileBuilder.append(appName2).append("\n");
        fileBuilder.append(appName3).append("\n");
        fileBuilder.append(appNameCommon).append("\n");
        fileBuilder.append(MerchName1).append("\n");
        fileBuilder.append(MerchAddress).append("\n");

        fileBuilder.append(alignRight("", ctx.getString(R.string.terminal) + tId, COL));
        fileBuilder.append("\n");
        if (header)
            fileBuilder.append(StringUtils.center(ctx.getString(R.string.detailed_report), COL) + "\n" + "\n");
        fileBuilder.append(alignRight(ctx.getString(R.string.file) + String.format("%03d", searchKey), date, COL) + "\n");

        return fileBuilder.toString();
    }

    /**
     * Decides whether a record counts towards reports. Tags 0xDF05, 0xDF12 and 0xDF10 must all be
     * present, with 0xDF05 equal to 0, 0xDF12 not 1, and 0xDF10 neither 5 nor 9. A missing tag
     * rejects the record. A null array throws, because this method has no null check.
     */
    public boolean isReportTransaction(byte[] transactionData) {
        boolean store = false;
        ByteBuffer receiptRecord = ByteBuffer.wrap(transactionData);
        Map<Integer, BerTlv> responseData = new HashMap<Integer, BerTlv>();

        while (receiptRecord.hasRemaining()) {
            BerTlv tlv = BerTlv.create(receiptRecord);
            responseData.put(tlv.getTag().toIntValue(), tlv);
        }

        if (responseData.containsKey(0xDF05) &&
                responseData.get(Integer.valueOf(0xDF05)).getValueInt() == 0 &&
                responseData.containsKey(0xDF12) &&
                responseData.get(Integer.valueOf(0xDF12)).getValueInt() != 1 &&
                responseData.containsKey(0xDF10) &&
                responseData.get(Integer.valueOf(0xDF10)).getValueInt() != 5 &&
                responseData.get(Integer.valueOf(0xDF10)).getValueInt() != 9) {

            store = true;
        }
        return store;
    }

    /**
     * Builds one entry for the extended report. Any exception, including a failed decode, is
     * caught, and its message is appended in place of the rest of the entry.
     */
    private StringBuilder collectExtendedReportData(byte[] transactionData) {
        StringBuilder singleTxBuilder = new StringBuilder();
        try {
            ByteBuffer receiptRecord = ByteBuffer.wrap(transactionData);
            Map<Integer, BerTlv> responseData = new HashMap<Integer, BerTlv>();
            int tag;

            while (receiptRecord.hasRemaining()) {
                BerTlv tlv = BerTlv.create(receiptRecord);
                responseData.put(tlv.getTag().toIntValue(), tlv);
            }

            int transactionType = -1;
            if (responseData.containsKey(0xDF10)) {
                tag = 0xDF10;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                transactionType = value.getValueInt();
                transactionType = fixTransactionName(responseData, transactionType);
            }

            // reports and connection tests are not listed
            if (transactionType == 192 || transactionType == 14) {
                return singleTxBuilder;
            }

            String NoString = "", tID = "";

            if (responseData.containsKey(0x9F41)) {
                tag = 0x9F41;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                NoString = bcdToString(value.getValue());
            }

            if (responseData.containsKey(0xDF0A)) {
                tag = 0xDF0A;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                tID = value.getValueString();
            }

            // The right column comes from tag 0xDF0A, the same tag the receipt prints after the
            // card label, not the terminal tag.
            singleTxBuilder.append(alignRight("NO " + NoString, tID, COL));

            singleTxBuilder.append(getTransactionType(transactionType) + "\n");

            if (responseData.containsKey(0x9A) && responseData.containsKey(0x9F21)) {
                BerTlv valueDate = responseData.get(Integer.valueOf(0x9A));
                BerTlv valueTime = responseData.get(Integer.valueOf(0x9F21));

                singleTxBuilder.append(alignRight(parseDate(valueDate.getValueHexString()), parseTime(valueTime.getValueHexString()), COL));
            }
            // The amounts here are parsed from the value's hex digits with Integer.decode, so
            // bytes 00 00 01 F4 give 500. A value above Integer.MAX_VALUE throws
            // NumberFormatException, which the catch turns into the entry text.
            Integer intTipAmount = 0, intSaleAmount = 0;

            if (responseData.containsKey(0xDF63)) {
                tag = 0xDF63;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                String intTx = "0x" + value.getValueHexString();
                intTipAmount = Integer.decode(intTx);
            }

            //authorized amount => may be with tip
            if (responseData.containsKey(0x81) && responseData.containsKey(0xDF27)) {
                tag = 0x81;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                String intTx = "0x" + value.getValueHexString();
                intSaleAmount = Integer.decode(intTx);

                // The tip is subtracted whether or not the type was changed to 256. With 0x81 =
                // 1500 and a 200 tip, this prints 13.00 and then 2.00. Unlike the receipt, the
                // currency text comes after the amount.
                singleTxBuilder.append(alignRight(ctx.getString(R.string.amount) + ":", convert(intSaleAmount - intTipAmount) + " " + responseData.get(Integer.valueOf(0xDF27)).getValueString(), COL));

                if (responseData.containsKey(0xDF63) && responseData.containsKey(0xDF27)) {
                    singleTxBuilder.append(alignRight(ctx.getString(R.string.serviz) + ":", convert(intTipAmount) + " " + responseData.get(Integer.valueOf(0xDF27)).getValueString(), COL));
                }
            }

            //other amount  cashback amount
            if (responseData.containsKey(0x9F04) && responseData.containsKey(0xDF27)) {
                tag = 0x9F04;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                String intTx = "0x" + value.getValueHexString();
                // The cashback reuses intSaleAmount, and it is only printed, never added to the
                // sale line above.
                intSaleAmount = Integer.decode(intTx);

                singleTxBuilder.append(alignRight(ctx.getString(R.string.cash_advance) + ":", convert(intSaleAmount) + " " + responseData.get(Integer.valueOf(0xDF27)).getValueString(), COL));
            }

            String storeID = "", userID = "";
            int searchKey = 0;
            if (responseData.containsKey(0xDF61)) {
                tag = 0xDF61;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                searchKey = value.getValueInt();
            }

            if (responseData.containsKey(0x9F16)) {
                tag = 0x9F16;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                storeID = value.getValueString();
            }

            if (responseData.containsKey(0xDF62)) {
                tag = 0xDF62;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                userID = value.getValueString();
            }

            singleTxBuilder.append(String.format("%03d", searchKey) + "/" + storeID + "/" + userID + "\n");

            if (responseData.containsKey(0xDF08)) {
                tag = 0xDF08;
                BerTlv value = responseData.get(Integer.valueOf(tag));
                singleTxBuilder.append("AC " + value.getValueString() + "\n");
            }

            singleTxBuilder.append("\n");
        } catch (Exception e) {
            singleTxBuilder.append(e.getMessage());
            e.printStackTrace();
        }
        return singleTxBuilder;
    }

    /**
     * Tag 0xDF79 holds the scheme ordinal plus one, so only the value 9 (BCARD ordinal 8, plus
     * one) matches. The default of 99 matches no scheme, so a record without the tag is never
     * BCARD.
     */
    private boolean isBcard(Map<Integer, BerTlv> responseData) {
        int cardScheme = 99;
        if (responseData.containsKey(0xDF79))
            cardScheme = responseData.get(0xDF79).getValueInt();

        return cardScheme == (CardSchemeNames.BCARD.ordinal() + 1);
    }

    /**
     * Reformats six HHmmss digits, so "143005" becomes "14:30:05". A parse failure is only
     * printed, and formatting then receives a null date.
     */
    private String parseTime(String stamp) {
        String parsedStamp = "";
        SimpleDateFormat dt = new SimpleDateFormat("HHmmss");
        Date date = null;
        try {
            date = dt.parse(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dt = new SimpleDateFormat("HH:mm:ss");
        parsedStamp = dt.format(date);
        return parsedStamp;
    }

    /**
     * Reformats yyMMdd digits as dd/MM/yyyy. SimpleDateFormat expands the two-digit year into the
     * century that puts it within 80 years before and 20 years after the current time.
     */
    private String parseDate(String stamp) {
        String parsedStamp = "";
        SimpleDateFormat dt = new SimpleDateFormat("yyMMdd");
        Date date = null;
        try {
            date = dt.parse(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dt = new SimpleDateFormat("dd/MM/yyyy");
        parsedStamp = dt.format(date);

        return parsedStamp;
    }

    /**
     * Convert a BCD byte to its two decimal digits as text.
     *
     * @param b BCD byte
     * @return A 2-character string
     */
    private static String bcdToString(byte b) {
        StringBuilder builder = new StringBuilder();
        builder.append(((b & 0xF0) >>> 4) & 0x0F);
        builder.append(b & 0x0F);
        return builder.toString();
    }

    /**
     * Convert BCD bytes to a string of decimal digits.
     *
     * @param b BCD number
     * @return An ASCII string
     */
    public static String bcdToString(byte[] b) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            builder.append(bcdToString(b[i]));
        }
        return builder.toString();
    }

    /**
     * First lays out s1 and s2 in half the width and removes the newline that alignRight adds. It
     * then right-aligns s3 against that text across the full width. With column 32, s2 ends at the
     * 15th character.
     */
    public static String alignToColumn(String s1, String s2, String s3, int column) {
        return alignRight(alignRight(s1, s2, column / 2).replace("\n", ""), s3, column);
    }

    /**
     * The padding width is column minus the length of s1, and it also holds the newline added to
     * s2, so the visible text ends at column - 1. For example, "AC 12" and "RRN# 9" at 24 give 12
     * spaces between them. When s1 and s2 together are longer than column, they are joined with no
     * space, and the line is still ended.
     */
    public static String alignRight(String s1, String s2, int column) {
        return String.format("%s%" + (((column < s1.length() + s2.length()) ? s1.length() + s2.length() : column) - s1.length()) + "s", s1, s2 + "\n");
    }

    /**
     * Renders hundredths as a decimal with a dot, so 12345 gives "123.45" and -50 gives "-0.50".
     */
    private String convert(int src) {
        return String.format(Locale.US, "%.2f", (double) src / 100);
    }

    /**
     * Codes 1 to 6 and 10 have their own names. Every other code, including 7 to 9, gives the
     * plain "Contactless".
     */
    private String CardSchemeCL(int name) {
        String result;
        switch (name) {
            case 1:
                result = "VISA AP Contactless";
                break;
            case 2:
                result = "PAYPASS Contactless";
                break;
            case 3:
                result = "VISA Contactless";
                break;
            case 4:
                result = "AMEX Contactless";
                break;
            case 5:
                result = "JCB Contactless";
                break;
            case 6:
                result = "DISCOVER Contactless";
                break;
            case 10:
                result = "BCARD Contactless";
                break;
            default:
                result = "Contactless";
        }
        return result;
    }

    /**
     * Returns an empty string for any code not listed, such as -1 when the type tag is missing.
     * Values 256 and 512 are reached only through fixTransactionName.
     */
    public static String getTransactionType(int type) {
        String name;
        switch (type) {
            case 1:
                name = ctx.getString(R.string.purchase);
                break;
            case 2:
                name = ctx.getString(R.string.purchase_cashback);
                break;
            case 3:
                name = ctx.getString(R.string.purchase_reference);
                break;
            case 4:
                name = ctx.getString(R.string.cash_advance);
                break;
            case 5:
                name = ctx.getString(R.string.authorization);
                break;
            case 6:
                name = ctx.getString(R.string.purchase_code);
                break;
            case 7:
                name = ctx.getString(R.string.void_purchase);
                break;
            case 8:
                name = ctx.getString(R.string.void_cash_advance);
                break;
            case 9:
                name = ctx.getString(R.string.void_authorization);
                break;
            case 10:
                name = ctx.getString(R.string.end_of_day);
                break;
            case 256:
                name = ctx.getString(R.string.purchase_tips);
                break;
            case 512:
                name = ctx.getString(R.string.void_purchase_cashback);
                break;
            case 192:
                name = ctx.getString(R.string.report);
                break;
            case 15:
                name = ctx.getString(R.string.tms_upadte);
                break;
            case 14:
                name = ctx.getString(R.string.test_connection);
                break;
            default:
                name = "";
        }
        return name;
    }

    /**
     * The order of steps matters. Rejected records change nothing, the header is fixed from the
     * first accepted record, and the totals are updated for every accepted one. A per-transaction
     * entry is appended only when header is true.
     */
    public void addReportData(byte[] transactionData, boolean header) {
        //Add only trans which will be store
        if (!isReportTransaction(transactionData))
            return;

        if (isFirstRecord)
            mReportHeader = buildReportHeader(transactionData, readSysDataTime(), header);

        isFirstRecord = false;
        mAllTransactionsData.add(transactionData);

        if (header)
            mExtendedReportAsString.append(collectExtendedReportData(transactionData));
    }

    private String readSysDataTime() {
        return dateFormat_CaltaTia.format(Calendar.getInstance().getTime());
    }

    /**
     * The ordinal order is part of the data format. Tag 0xDF79 stores ordinal plus one, isBcard
     * relies on that, and the report loop passes these ordinals to ReportData, so reordering or
     * inserting constants changes how every stored value is read.
     */
    public enum CardSchemeNames {
        BORICA,
        VISA,
        MASTERCARD,
        MAESTRO,
        AMEX,
        DINERS_CLUB,
        JCB,
        AMEX_PIN,
        BCARD;

        /**
         * Cached because values() returns a new array on each call.
         */
        private static final CardSchemeNames[] allValues = CardSchemeNames.values();

        /**
         * Indexes directly into the cached array, so n below 0 or above 8 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static CardSchemeNames fromOrdinal(int n) {
            return allValues[n];
        }
    }
}
