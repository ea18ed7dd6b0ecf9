/*
 * Collects the values of one PIN pad request in a Bundle, hands it to CaltaTiaService and reads it
 * back through typed getters. A Builder fills the Bundle key by key, and build() wraps that same
 * Bundle. startService copies its entries into an Intent together with the ResultReceiver before
 * enqueuing the work. For an absent key, the Integer getters give null, the int getters give 0,
 * and the string and array getters give null.
 */
package com.mirivo.datecspaysdk.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

import java.util.Calendar;

import static com.mirivo.datecspaysdk.app.CaltaTiaService.*;

/**
 * One PIN pad request, kept as a Bundle under the CaltaTiaService.EXTRA_* keys. Amounts are in
 * minor units.
 */
public class CaltaTiaTransaction {

    /**
     * Stored by ordinal, so MerchantPassword is 0 and InternalPassword 1; reordering or inserting
     * constants changes the number stored in the Bundle.
     */
    public enum PasswordType {
        MerchantPassword,
        InternalPassword
    }

    /**
     * Also stored by ordinal, from 0 for INIT_KEYS to 5 for DECOMMISSION_KEYS_REMOTE, so the order
     * of the constants is part of the stored value.
     */
    public enum KeysOperationType {
        INIT_KEYS,
        INIT_KEYS_REMOTE,
        UPDATE_KEYS,
        UPDATE_KEYS_REMOTE,
        DECOMMISSION_KEYS,
        DECOMMISSION_KEYS_REMOTE
    }

    /** The JobIntentService job id of CaltaTiaService. */
    public static final int JOB_ID = 0x5041;

    /**
     * The only state; every setter writes to this Bundle and every getter reads from it.
     */
    private final Bundle bundle;

    private CaltaTiaTransaction(Bundle bundle) {
        this.bundle = bundle;
    }

    public static Builder builder(Bundle bundle) {
        // Copies the given Bundle so setters on the returned Builder leave the caller's Bundle
        // unchanged.
        return new Builder(new Bundle(bundle));
    }

    public static class Builder {

        private final Bundle bundle;

        public Builder(int type) {
            bundle = new Bundle();
            bundle.putInt(EXTRA_TRANSACTION_TYPE, type);
        }

        private Builder(Bundle bundle) {
            this.bundle = bundle;
        }

        public Builder setAmount(int amount) {
            bundle.putInt(EXTRA_TRANSACTION_AMOUNT, amount);
            return this;
        }

        /** An amount in major units, as typed: 12.34 becomes 1234. */
        public Builder setAmount(double amount) {
            // Rounds rather than only casting, because a product landing just under a whole
            // number, such as 1233.9999, would otherwise lose one minor unit.
            return setAmount((int) Math.round(amount * 100));
        }

        public Builder setAmountOther(int amount) {
            bundle.putInt(EXTRA_TRANSACTION_AMOUNT_OTHER, amount);
            return this;
        }

        public Builder setService(int amount) {
            bundle.putInt(EXTRA_TRANSACTION_SERVICE, amount);
            return this;
        }

        public Builder setReference(String code) {
            bundle.putString(EXTRA_TRANSACTION_REFERENCE_CODE, code);
            return this;
        }

        public Builder setReferenceNumber(String rrn) {
            bundle.putString(EXTRA_TRANSACTION_REFERENCE_NUMBER, rrn);
            return this;
        }

        public Builder setAuthorizationCode(String code) {
            bundle.putString(EXTRA_TRANSACTION_AUTHORIZATION_CODE, code);
            return this;
        }

        /** Tags (concatenated Tag bytes) whose values are read back after the transaction. */
        public Builder setTags(byte[] tags) {
            bundle.putByteArray(EXTRA_TRANSACTION_TAGS, tags);
            return this;
        }

        public Builder setPassword(String password) {
            bundle.putString(EXTRA_TRANSACTION_PASSWORD, password);
            return this;
        }

        public Builder setPasswordType(PasswordType type) {
            // Stores the ordinal, not the name; getPasswordType returns this number.
            bundle.putInt(EXTRA_TRANSACTION_PASSWORD_TYPE, type.ordinal());
            return this;
        }

        public Builder setKeysOperationType(KeysOperationType type) {
            bundle.putInt(EXTRA_KEYS_OPERATION_TYPE, type.ordinal());
            return this;
        }

        public Builder setReceiptToSearch(int receipt) {
            bundle.putInt(EXTRA_TRANSACTION_RECEIPT_TO_SEARCH, receipt);
            return this;
        }

        public CaltaTiaTransaction build() {
            // The transaction keeps the Builder's Bundle itself, so setters called on this Builder
            // afterwards also change the built transaction.
            return new CaltaTiaTransaction(bundle);
        }
    }

    /** Enqueues the request to CaltaTiaService; progress and result go to the receiver. */
    public void startService(Context context, ResultReceiver receiver) {
        Intent intent = new Intent(context, CaltaTiaService.class);
        // putExtras copies the Bundle's entries into the Intent; the receiver is added after them,
        // under EXTRA_RECEIVER.
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        // JobIntentService expects one job id per service class, so every enqueue uses JOB_ID.
        JobIntentService.enqueueWork(context, CaltaTiaService.class, JOB_ID, intent);
    }

    public Bundle getBundle() {
        // The live Bundle, not a copy; changes made through it change this transaction.
        return bundle;
    }

    public int getTransactionType() {
        return bundle.getInt(EXTRA_TRANSACTION_TYPE);
    }

    private Integer getInteger(String key) {
        // Tells an absent key apart from a stored 0: with no amount set, getAmount returns null
        // rather than 0.
        return bundle.containsKey(key) ? bundle.getInt(key) : null;
    }

    public Integer getAmount() {
        return getInteger(EXTRA_TRANSACTION_AMOUNT);
    }

    public Integer getAmountOther() {
        return getInteger(EXTRA_TRANSACTION_AMOUNT_OTHER);
    }

    public Integer getService() {
        return getInteger(EXTRA_TRANSACTION_SERVICE);
    }

    public String getReferenceCode() {
        return bundle.getString(EXTRA_TRANSACTION_REFERENCE_CODE);
    }

    public String getRRN() {
        return bundle.getString(EXTRA_TRANSACTION_REFERENCE_NUMBER);
    }

    public String getAuthorizationCode() {
        return bundle.getString(EXTRA_TRANSACTION_AUTHORIZATION_CODE);
    }

    public byte[] getTags() {
        return bundle.getByteArray(EXTRA_TRANSACTION_TAGS);
    }

    public String getPassword() {
        return bundle.getString(EXTRA_TRANSACTION_PASSWORD);
    }

    /** The ordinal of PasswordType, as the PIN pad takes it. */
    public int getPasswordType() {
        // With no password type set this is 0, the ordinal of MerchantPassword.
        return bundle.getInt(EXTRA_TRANSACTION_PASSWORD_TYPE);
    }

    /** The ordinal of KeysOperationType. */
    public int getKeyOperationType() {
        // With no key operation set this is 0, the ordinal of INIT_KEYS.
        return bundle.getInt(EXTRA_KEYS_OPERATION_TYPE);
    }

    public int getReceiptToSearch() {
        return bundle.getInt(EXTRA_TRANSACTION_RECEIPT_TO_SEARCH);
    }

    /** "host:port" strings. */
    public String getHostIP() {
        return bundle.getString(EXTRA_TRANSACTION_HOST_IP);
    }

    public String getKeysIP() {
        return bundle.getString(EXTRA_TRANSACTION_KEYS_IP);
    }

    public String getTmsIP() {
        return bundle.getString(EXTRA_TRANSACTION_TMS_IP);
    }

    /** The clock to set (EXTRA_TRANSACTION_DATE, epoch milliseconds); now when absent. */
    public Calendar getDate() {
        // A new Calendar in the default time zone on each call, so with no date stored two calls
        // give two different instants.
        Calendar date = Calendar.getInstance();
        if (bundle.containsKey(EXTRA_TRANSACTION_DATE)) {
            date.setTimeInMillis(bundle.getLong(EXTRA_TRANSACTION_DATE));
        }
        return date;
    }
}
