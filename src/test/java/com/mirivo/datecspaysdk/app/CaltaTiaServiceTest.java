/*
 * Runs each PIN pad request through CaltaTiaTransaction.startService and catches the enqueued work
 * item with the WorkCapture shadow. It then calls the service's onHandleWork on the test thread.
 * Every status code and result bundle the service sends is recorded in order in codes and results.
 * tags() encodes which tags a request asks for, and tlv() decodes the returned data into a map by
 * tag. Approval, decline over the limit, voids, cashback, batch reports and password checks are
 * all asserted on these records.
 */
package com.mirivo.datecspaysdk.app;

import static com.mirivo.datecspaysdk.app.CaltaTiaService.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.mirivo.datecspaysdk.tlv.BerTlv;
import com.mirivo.datecspaysdk.tlv.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each job goes through CaltaTiaTransaction.startService, as the screens send it, against the
 * simulated PIN pad behind the com.android.pinpad stand-in (merchant password 0000, internal 1234,
 * limit 1000.00).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaltaTiaServiceTest.WorkCapture.class)
public class CaltaTiaServiceTest implements CaltaTiaTags {

    /** Robolectric's JobScheduler drops the enqueued work; this keeps its intent for the test to run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkCapture extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so intents add up across enqueues. run takes the oldest one with remove(0).
         */
        static final List<Intent> work = new ArrayList<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is kept before the superclass handles the enqueue, because that handler
            // does not run it.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /**
     * Status codes in the order sent. Index i matches results.get(i).
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Bundle> results = new ArrayList<>();

    /** Enqueues the request and runs the enqueued work; returns the last result sent. */
    private Bundle run(CaltaTiaTransaction transaction) {
        // Both lists are cleared, so after run they hold only this request's callbacks.
        codes.clear();
        results.clear();
        // A ResultReceiver built with a null handler delivers send() directly on the calling
        // thread, so results are recorded during onHandleWork.
        transaction.startService(RuntimeEnvironment.getApplication(), new ResultReceiver(null) {
            @Override
            protected synchronized void onReceiveResult(int code, Bundle data) {
                codes.add(code);
                // Copied so that later changes to the sender's bundle do not alter the recorded
                // result.
                results.add(new Bundle(data));
            }
        });
        // Processes the work synchronously. If startService enqueued nothing, remove(0) throws
        // IndexOutOfBoundsException.
        Robolectric.buildService(CaltaTiaService.class).create().get().onHandleWork(WorkCapture.work.remove(0));
        // Only the last result is returned. Earlier progress bundles stay in results.
        return results.get(results.size() - 1);
    }

    /**
     * Concatenates each tag's encoded bytes, in the given order, into the tag list of a request.
     */
    private static byte[] tags(int... tags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int tag : tags) out.writeBytes(new Tag(tag).getBytes());
        return out.toByteArray();
    }

    /**
     * Reads TLV records back to back until the buffer is used up. A repeated tag keeps its last
     * record.
     */
    private static Map<Integer, BerTlv> tlv(byte[] data) {
        Map<Integer, BerTlv> map = new HashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.hasRemaining()) {
            BerTlv tlv = BerTlv.create(buffer);
            map.put(tlv.getTag().toIntValue(), tlv);
        }
        return map;
    }

    /**
     * Builds request type 1 asking for amount, receipt number and currency in the returned data.
     */
    private Bundle purchase(int amount) {
        return run(new CaltaTiaTransaction.Builder(1).setAmount(amount)
                .setTags(tags(TAG_AMOUNT, TAG_RECEIPT_NUMBER, TAG_CURRENCY_NAME)).build());
    }

    @Test
    public void purchaseIsApprovedWithReferenceAndReceiptTags() {
        // The amount is given in hundredths: 1250 is 12.50.
        Bundle result = purchase(1250);

        assertEquals(STATUS_STARTED, (int) codes.get(0));
        assertEquals(STATUS_COMPLETED, (int) codes.get(codes.size() - 1));
        assertTrue(codes.contains(STATUS_UI_UPDATE));
        assertEquals(0, result.getInt(EXTRA_TRANSACTION_RESULT_CODE, -1));
        assertTrue(result.getString(EXTRA_TRANSACTION_REFERENCE_NUMBER).matches("\\d{12}"));
        assertEquals(6, result.getString(EXTRA_TRANSACTION_AUTHORIZATION_CODE).length());
        Map<Integer, BerTlv> data = tlv(result.getByteArray(EXTRA_TRANSACTION_DATA));
        assertEquals(1250, data.get(TAG_AMOUNT).getValueInt());
        assertEquals("EUR", data.get(TAG_CURRENCY_NAME).getValueString());
        assertTrue(data.containsKey(TAG_RECEIPT_NUMBER));
    }

    @Test
    public void purchaseOverTheLimitIsDeclinedWithTheMaximum() {
        // 100001 hundredths is just over the 1000.00 limit. The decline carries the maximum of
        // 1000 in TAG_MAX_AMOUNT and no reference number.
        Bundle result = purchase(100001);

        assertEquals(STATUS_COMPLETED, (int) codes.get(codes.size() - 1));
        assertEquals(TRANSACTION_RESULT_DECLINED, result.getInt(EXTRA_TRANSACTION_RESULT_CODE));
        assertFalse(result.containsKey(EXTRA_TRANSACTION_REFERENCE_NUMBER));
        Map<Integer, BerTlv> data = tlv(result.getByteArray(EXTRA_TRANSACTION_DATA));
        assertEquals(1000, data.get(TAG_MAX_AMOUNT).getValueInt());
        assertEquals("EUR", data.get(TAG_MAX_AMOUNT_CURRENCY).getValueString());
    }

    @Test
    public void voidOfAPurchaseIsApprovedOnce() {
        Bundle sale = purchase(2000);
        // Voids the 2000 purchase by its reference and authorization code, passing the amount as
        // 20.00 through the double overload of setAmount.
        CaltaTiaTransaction voidSale = new CaltaTiaTransaction.Builder(7).setAmount(20.00)
                .setReferenceNumber(sale.getString(EXTRA_TRANSACTION_REFERENCE_NUMBER))
                .setAuthorizationCode(sale.getString(EXTRA_TRANSACTION_AUTHORIZATION_CODE)).build();

        assertEquals(0, run(voidSale).getInt(EXTRA_TRANSACTION_RESULT_CODE, -1));
        // The same void sent again is declined, because that sale is already voided.
        assertEquals(TRANSACTION_RESULT_DECLINED, run(voidSale).getInt(EXTRA_TRANSACTION_RESULT_CODE));
    }

    @Test
    public void purchaseWithCashbackIsApprovedWithBothAmounts() {
        // Request type 2 carries 1000 as the amount and 500 in amount other. Both come back in the
        // data.
        Bundle result = run(new CaltaTiaTransaction.Builder(2).setAmount(1000).setAmountOther(500)
                .setTags(tags(TAG_AMOUNT, TAG_AMOUNT_OTHER)).build());

        assertEquals(0, result.getInt(EXTRA_TRANSACTION_RESULT_CODE, -1));
        Map<Integer, BerTlv> data = tlv(result.getByteArray(EXTRA_TRANSACTION_DATA));
        assertEquals(1000, data.get(TAG_AMOUNT).getValueInt());
        assertEquals(500, data.get(TAG_AMOUNT_OTHER).getValueInt());
    }

    /** The records of the report streamed as STATUS_REPORT_RECORD, oldest first. */
    private List<Map<Integer, BerTlv>> reportRecords(int type) {
        run(new CaltaTiaTransaction.Builder(type).setTags(tags(TAG_TRANSACTION_TYPE, TAG_AMOUNT)).build());
        List<Map<Integer, BerTlv>> records = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i) == STATUS_REPORT_RECORD) records.add(tlv(results.get(i).getByteArray(EXTRA_TRANSACTION_DATA)));
        }
        assertEquals(STATUS_COMPLETED, (int) codes.get(codes.size() - 1));
        return records;
    }

    @Test
    public void shortReportStreamsTheBatchRecords() {
        purchase(1100);
        purchase(1200);

        List<Map<Integer, BerTlv>> records = reportRecords(192);

        // Read from the end of the list, so only the two purchases just made are checked. The last
        // is also checked for transaction type 1.
        assertEquals(1100, records.get(records.size() - 2).get(TAG_AMOUNT).getValueInt());
        assertEquals(1200, records.get(records.size() - 1).get(TAG_AMOUNT).getValueInt());
        assertEquals(1, records.get(records.size() - 1).get(TAG_TRANSACTION_TYPE).getValueInt());
    }

    @Test
    public void endOfDayReportsAndClearsTheBatch() {
        purchase(1300);

        // Type 10 returns the batch with result 0. A following type-192 report then finds no
        // records.
        List<Map<Integer, BerTlv>> records = reportRecords(10);

        assertEquals(1300, records.get(records.size() - 1).get(TAG_AMOUNT).getValueInt());
        assertEquals(0, results.get(results.size() - 1).getInt(EXTRA_TRANSACTION_RESULT_CODE, -1));
        assertTrue(reportRecords(192).isEmpty());
    }

    private Bundle checkPassword(CaltaTiaTransaction.PasswordType type, String password) {
        // Request type 35 checks the given password against the chosen password type.
        return run(new CaltaTiaTransaction.Builder(35).setPasswordType(type).setPassword(password).build());
    }

    @Test
    public void wrongInternalPasswordIsRefused() {
        // "0000" as the internal password ends in STATUS_ERROR with ERROR_PINPAD_FAILED and PIN
        // pad error 21. "1234" then completes.
        Bundle result = checkPassword(CaltaTiaTransaction.PasswordType.InternalPassword, "0000");

        assertEquals(STATUS_ERROR, (int) codes.get(codes.size() - 1));
        assertEquals(ERROR_PINPAD_FAILED, result.getInt(EXTRA_ERROR_CODE));
        assertEquals(21, result.getInt(EXTRA_PINPAD_ERROR_CODE));
        checkPassword(CaltaTiaTransaction.PasswordType.InternalPassword, "1234");
        assertEquals(STATUS_COMPLETED, (int) codes.get(codes.size() - 1));
    }
}
