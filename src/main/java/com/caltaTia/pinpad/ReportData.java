/*
 * Adds up settlement-style totals from transaction records encoded as BER-TLV. Each add call
 * decodes one message into a tag-to-TLV map, reads its transaction type and passes it through
 * CaltaTiaReceipt.fixTransactionName. It then updates per-type counts and amounts and, through
 * populateCardScheme, per-scheme totals. The getters read the running totals, and getTotal_amount
 * nets out the voids. State only grows, because nothing resets the counters.
 */
package com.caltaTia.pinpad;

import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.tlv.BerTlv;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ReportData  implements CaltaTiaTags {

    private int purchase_count;
    private int purchase_amount;
    private int purchase_void_count;
    private int purchase_void_amount;
    private int cashadvance_count;
    private int cashadvance_amount;
    private int cashadvance_void_count;
    private int cashadvance_void_amount;
    private int purchase_cashback_count;
    private int purchase_cashback_amount;
    private int purchase_cashback_void_count;
    private int purchase_cashback_void_amount;
    private String currencyName = "";

    /**
     * Nine slots indexed by scheme value minus one, with 8 remapped to index 4. A scheme value
     * below 1 or above 9 causes an ArrayIndexOutOfBoundsException.
     */
    private int[] cardSchemeAmount = new int[9];
    private int[] cardSchemeCount = new int[9];
    private int[] cardSchemeAmountVoided = new int[9];


    public int getPurchase_count() {
        return purchase_count;
    }

    public int getPurchase_amount() {
        return purchase_amount;
    }

    public int getPurchase_void_count() {
        return purchase_void_count;
    }

    public int getPurchase_void_amount() {
        return purchase_void_amount;
    }

    public int getCashadvance_count() {
        return cashadvance_count;
    }

    public int getCashadvance_amount() {
        return cashadvance_amount;
    }

    public int getCashadvance_void_amount() {
        return cashadvance_void_amount;
    }

    public int getPurchase_cashback_count() {
        return purchase_cashback_count;
    }

    public int getPurchase_cashback_amount() {
        return purchase_cashback_amount;
    }

    public int getPurchase_cashback_void_count() {
        return purchase_cashback_void_count;
    }

    public int getPurchase_cashback_void_amount() {
        return purchase_cashback_void_amount;
    }

    public int getTotal_amount() {
        // Sales minus their voids for each of the three groups. For example, purchases 1000,
        // purchase voids 200 and cash advance 500 give 800 + 500 = 1300. Sums use int arithmetic
        // and wrap on overflow.
        return (purchase_amount - purchase_void_amount) + (cashadvance_amount - cashadvance_void_amount) + (purchase_cashback_amount - purchase_cashback_void_amount);
    }

    public int getCardSchemeAmount(int _id) {
        return cardSchemeAmount[_id];
    }

    public int getCardSchemeCount(int _id) {
        return cardSchemeCount[_id];
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes these totals.
     */
    public int[] getCardSchemeAmount() {
        return cardSchemeAmount;
    }

    public int[] getCardSchemeCount() {
        return cardSchemeCount;
    }

    public int getCardSchemeAmountVoided(int _id) {
        return cardSchemeAmountVoided[_id];
    }

    public int getCasadvance_void_count() {
        return cashadvance_void_count;
    }


    /**
     * Decodes one record and adds it to the totals. A record without tag 57104 adds nothing except
     * a possible currency-name update. Amount tags are read without checking that they exist, so a
     * counted type that lacks tag 129 causes a NullPointerException.
     */
    public void add(byte[] _message) {

        int transactionType;

        ByteBuffer message = ByteBuffer.wrap(_message);
        Map<Integer, BerTlv> tlvs = new HashMap<>();

        // Decode all TLV objects from the message into a map keyed by tag
        while (message.hasRemaining()) {

            // Each create call consumes one TLV from the buffer. If a tag repeats, the map keeps
            // the later value.
            BerTlv tlv = BerTlv.create(message);
            tlvs.put(tlv.getTag().toIntValue(), tlv);

        }

        // currency name tag
        if (tlvs.containsKey(57127)) {
            // The last record that carries this tag sets the name.
            currencyName = tlvs.get(57127).getValueString();
        }

        // transaction type tag
        if (tlvs.containsKey(57104)) {

            transactionType = tlvs.get(57104).getValueInt();
            //Fix transaction type
            transactionType = CaltaTiaReceipt.fixTransactionName(tlvs,transactionType);

            // Runs before the type switch and reads the raw 57104 value, not the fixed type.
            populateCardScheme(tlvs);
        } else {
            return;
        }

        // tag 129 holds the amount, tag 40708 the additional (cashback) amount
        switch (transactionType) {

            case 1:
            case 3:
            case 6:
            case 256:
                purchase_count++;
                // Adds the hex digits as an int: "03E8" gives 0x03E8 = 1000. Eight hex digits
                // above 7FFFFFFF make Integer.decode throw NumberFormatException.
                purchase_amount += Integer.decode("0x" + tlvs.get(129).getValueHexString());
                break;

            case 2:
                // Counted only when the extra amount is present, and both amounts are added: 1000
                // plus 200 gives 1200.
                if (tlvs.containsKey(40708)) {
                    purchase_cashback_count++;
                    purchase_cashback_amount += Integer.decode("0x" + tlvs.get(129).getValueHexString());
                    purchase_cashback_amount += Integer.decode("0x" + tlvs.get(40708).getValueHexString());
                }
                break;

            case 4:
                cashadvance_count++;
                cashadvance_amount += Integer.decode("0x" + tlvs.get(129).getValueHexString());
                break;

            case 7:
                purchase_void_count++;
                purchase_void_amount += Integer.decode("0x" + tlvs.get(129).getValueHexString());
                break;

            case 8:
                cashadvance_void_count++;
                cashadvance_void_amount += Integer.decode("0x" + tlvs.get(129).getValueHexString());
                break;

            case 512:
                // Same rule as type 2: without tag 40708, nothing is counted.
                if (tlvs.containsKey(40708)) {
                    purchase_cashback_void_count++;
                    purchase_cashback_void_amount += Integer.decode("0x" + tlvs.get(129).getValueHexString());
                    purchase_cashback_void_amount += Integer.decode("0x" + tlvs.get(40708).getValueHexString());
                }
                break;

        }

    }

    /**
     * Adds each record's amounts to its card scheme's slot, and also to the voided slot when the
     * raw type is 7, 8 or 9. Records without tag 57209 are skipped entirely.
     */
    private void populateCardScheme(Map<Integer, BerTlv> tlvs) {
        //Load data per card scheme
        if (tlvs.containsKey(57209)) {

            // Scheme value 3 gives index 2. Value 8 gives 7, which is remapped to 4 here and in
            // the voided block below.
            int cardScheme = tlvs.get(57209).getValueInt() - 1;

            // Scheme value 8 gives index 7, which is folded into index 4. Value 5 also lands in
            // index 4.
            cardScheme = ((cardScheme == 7) ? 4 : cardScheme);

            // The count goes up only when the amount tag exists, but the extra amount is added
            // either way.
            if (tlvs.containsKey(129)) {

                cardSchemeCount[cardScheme]++;
                cardSchemeAmount[cardScheme] += Integer.decode("0x" + tlvs.get(129).getValueHexString());
            }

            if (tlvs.containsKey(40708)) {
                cardSchemeAmount[cardScheme] += Integer.decode("0x" + tlvs.get(40708).getValueHexString());
            }
        }

        //Load voided data per card scheme
        if (tlvs.containsKey(57209)) {

            int cardScheme = tlvs.get(57209).getValueInt() - 1;

            cardScheme = ((cardScheme == 7) ? 4 : cardScheme);

            // Voided types are also counted in the block above, which has no type check. So a void
            // adds to both cardSchemeAmount and cardSchemeAmountVoided.
            if (tlvs.get(57104).getValueInt() == 7 || tlvs.get(57104).getValueInt() == 9 || tlvs.get(57104).getValueInt() == 8) {

                // Tag 129 is read without checking that it exists, so a void record that lacks it
                // causes a NullPointerException here.
                cardSchemeAmountVoided[cardScheme] += Integer.decode("0x" + tlvs.get(129).getValueHexString());

                if (tlvs.containsKey(40708)) {
                    cardSchemeAmountVoided[cardScheme] += Integer.decode("0x" + tlvs.get(40708).getValueHexString());
                }
            }
        }
    }

    public String getCurrencyName() {
        // Empty until a record with tag 57127 has been added.
        return currencyName;
    }

}
