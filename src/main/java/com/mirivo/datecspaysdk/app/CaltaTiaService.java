/*
 * Runs one pinpad job per incoming Intent on the JobIntentService worker thread. onHandleWork
 * builds a CaltaTiaTransaction from the extras, reports STATUS_STARTED to the caller's
 * ResultReceiver, runs processTransaction, and ends with STATUS_COMPLETED or STATUS_ERROR plus an
 * error code. processTransaction powers and opens the pinpad through PinpadManager, wraps the
 * socket streams in a static Pinpad, installs listeners, pings the device and then dispatches on
 * the transaction type to a direct command, a report walk or a card transaction. Card transactions
 * encode their fields as BER-TLV via TransactionHelper, wait on mTransactionLocker until a
 * listener sets mTransactionCompleted or the pinpad's idle time reaches MAX_TRANSACTION_TIME, and
 * then parse the collected response tags into the output Bundle. UI prompts and report records are
 * pushed through the same receiver while the job runs, and the pinpad is closed on every exit from
 * processTransaction.
 */
package com.mirivo.datecspaysdk.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.android.pinpad.Information;
import com.android.pinpad.PinpadManager;
import com.android.pinpad.PinpadSocket;
import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.PinpadConnectionListener;
import com.mirivo.datecspaysdk.PinpadException;
import com.mirivo.datecspaysdk.PinpadInfo;
import com.mirivo.datecspaysdk.PinpadMenuInfo;
import com.mirivo.datecspaysdk.PinpadTransactionListener;
import com.mirivo.datecspaysdk.R;
import com.mirivo.datecspaysdk.tlv.BerTlv;
import com.mirivo.datecspaysdk.tlv.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance fields carry per-job state between onHandleWork, the listener callbacks and the wait
 * loops. mReceiver and mTransactionCompleted are reset at the start of each job, while
 * bInsertOtherCard keeps its value across jobs.
 */
public class CaltaTiaService extends JobIntentService implements CaltaTiaTags {

    /**
     * EXTRA_RECEIVER is read directly from the Intent here. The other transaction extras reach
     * CaltaTiaTransaction.builder through the whole extras Bundle, so callers must use these exact
     * strings.
     */
    public static final String EXTRA_RECEIVER = "receiver";
    public static final String EXTRA_TRANSACTION_TYPE = "transaction_type";
    public static final String EXTRA_TRANSACTION_SERVICE = "transaction_service";
    public static final String EXTRA_TRANSACTION_AMOUNT = "transaction_amount";
    public static final String EXTRA_TRANSACTION_AMOUNT_OTHER = "transaction_amount_other";
    public static final String EXTRA_TRANSACTION_TAGS = "transaction_tags";
    public static final String EXTRA_TRANSACTION_REFERENCE_CODE = "transaction_reference_code";
    public static final String EXTRA_TRANSACTION_REFERENCE_NUMBER = "transaction_reference_number";
    public static final String EXTRA_TRANSACTION_AUTHORIZATION_CODE = "transaction_authorization_code";
    public static final String EXTRA_TRANSACTION_HOST_CODE = "transaction_host_code";

    /**
     * Filled by parseResponse from tags DF05 and DF06, keeping only the first occurrence of each.
     */
    public static final String EXTRA_TRANSACTION_RESULT_CODE = "transaction_result";
    public static final String EXTRA_TRANSACTION_ERROR_CODE = "transaction_error_code";

    public static final String EXTRA_TRANSACTION_PASSWORD = "transaction_password";
    public static final String EXTRA_TRANSACTION_PASSWORD_TYPE = "password_type";
    public static final String EXTRA_TRANSACTION_DATE = "transaction_date";
    public static final String EXTRA_TRANSACTION_RECEIPT_TO_SEARCH = "transaction_rec_to_search";

    public static final String EXTRA_TRANSACTION_HOST_IP = "host_ip";
    public static final String EXTRA_TRANSACTION_KEYS_IP = "keys_ip";
    public static final String EXTRA_TRANSACTION_TMS_IP = "tms_ip";

    /**
     * Holds raw response bytes. Card transactions and reports put a TLV blob here, and status and
     * key commands put the command response. processCancelTransaction puts an int under this same
     * key, so readers must know which job type produced the bundle.
     */
    public static final String EXTRA_TRANSACTION_DATA = "transaction_data";


    /**
     * Keys of the device-info (195) and menu-info (198) result bundles. The first five are filled
     * by processDeviceInformationTransaction, and INFO_SN, INFO_TID and INFO_SOFT_VER are shared
     * with processMenuInformationTransaction.
     */
    public static final String INFO_MODEL = "model";
    public static final String INFO_SN = "serialNumber";
    public static final String INFO_SOFT_VER = "version";
    public static final String INFO_TID = "terminalID";
    public static final String INFO_MENU_TYPE = "menuType";
    public static final String INFO_MID = "INFO_MID";
    public static final String INFO_SOFT_DATE = "INFO_SOFT_DATE";
    public static final String INFO_SOFT_TIME = "INFO_SOFT_TIME";
    public static final String INFO_AUTH_IP = "AUTH_IP";
    public static final String INFO_AUTH_PORT = "AUTH_PORT";
    public static final String INFO_KEY_LOAD_IP = "KEY_LOAD_IP";
    public static final String INFO_KEY_LOAD_PORT = "KEY_LOAD_PORT";
    public static final String INFO_TMS_IP = "TMS_IP";
    public static final String INFO_TMS_PORT = "TMS_PORT";
    public static final String INFO_AUTH_NII_HOS = "AUTH NII HOST";
    public static final String INFO_KMC_NII_HOS = "KMC_NII_HOS";
    public static final String INFO_SYSTEM_KEYS_STATE = "SYSTEM KEYS STATE";

    public static final String INFO_CURRENCY_NAME = "CurrencyName";

    /**
     * EMV2_UI_MESSAGE carries either "status: text" from onUpdateUserInterface or one of the
     * marker strings SELECT_CHIP_APP and HANG_TRANSACTION_PROCESS. The markers are sent together
     * with the callback's raw bytes under EXTRA_TRANSACTION_DATA.
     */
    public static final String EMV2_UI_MESSAGE = "emv2_ui_message_id";
    public static final String SELECT_CHIP_APP = "SELECT_CHIP_APP";
    public static final String HANG_TRANSACTION_PROCESS = "Hang transaction processing";
    public static final String EXTRA_KEYS_OPERATION_TYPE = "KeysOperationType";

    /**
     * Keys of the STATUS_ERROR bundle. EXTRA_PINPAD_ERROR_CODE is present only when the failure
     * was a PinpadException.
     */
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";
    public static final String EXTRA_PINPAD_ERROR_CODE = "pinpad_error_code";

    /**
     * Codes passed to ResultReceiver.send. STARTED is sent once with the transaction bundle, then
     * any number of REPORT_RECORD and UI_UPDATE, then COMPLETED or ERROR. If building the
     * transaction fails, STARTED is never sent.
     */
    public static final int STATUS_STARTED = 0;
    public static final int STATUS_COMPLETED = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_REPORT_RECORD = 3;
    public static final int STATUS_UI_UPDATE = 4;

    public static final int TRANSACTION_RESULT_DECLINED = 1;
    public static final int TRANSACTION_RESULT_ERROR = 2;

    /**
     * Error code constants
     */
    public static final int ERROR_GENERAL = 1;
    public static final int ERROR_INVALID_DATA = 2;
    public static final int ERROR_CONNECTION_FAILED = 3;
    public static final int ERROR_PINPAD_FAILED = 4;


    private static final String TAG = "CaltaTiaService";

    /**
     * Replaced at the start of each job. The listener callbacks and processReportTransaction send
     * through it while the job runs.
     */
    private ResultReceiver mReceiver;

    /**
     * Upper bound, in milliseconds, on the pinpad idle time in both wait loops: 3*60*1000 =
     * 180000, three minutes. The field is static and writable through setMaxTransactionTime, so a
     * change affects every later wait.
     */
    public static int MAX_TRANSACTION_TIME= 3*60*1000;
    /**
     * Static, so it is shared by every service instance and exposed through getPinpad. It is
     * replaced in each processTransaction, closed in that method's finally block, and closed again
     * in onDestroy.
     */
    private static Pinpad pinpad;


    /**
     * Assigned only in processTransaction. getManager returns null, and getStatus and
     * getInformation fail, until a job has reached that point.
     */
    private PinpadManager manager;

    /**
     * Set by UI status 0xF1 and consumed by the next status 29, which then shows EV_READ_OTHER
     * instead of EV_INSERT_CARD and clears the flag.
     */
    private boolean bInsertOtherCard;

    /**
     * Ends the wait loops. onDisconnect and onTransactionComplete set it under mTransactionLocker,
     * and onHandleWork resets it so that a previous job's completion does not end the next wait at
     * once.
     */
    private boolean mTransactionCompleted = false;
    /**
     * Monitor guarding writes to the result stream and the completion flag. The listeners notify
     * it, and the wait loops wait on it with a one-second timeout, so a missed notify delays the
     * flag check by at most about a second.
     */
    private final Object mTransactionLocker = new Object();

    /**
     * Static encoders that turn a CaltaTiaTransaction into the BER-TLV payload the pinpad takes,
     * start the matching pinpad transaction, and read result tags back into a Bundle.
     */
    private static class TransactionHelper {

        /**
         * Every builder below funnels through here, serialising tag, length and value as one
         * BER-TLV element.
         */
        private static byte[] buildTag(int tagName, byte[] value) {
            return BerTlv.create(new Tag(tagName), value).toByteArray();
        }

        private static byte[] buildTag(int tagName, String value) {
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            return buildTag(tagName, value.getBytes());
        }

        /**
         * Amount as four big-endian bytes under tag 0x81. For example, 1500 becomes 00 00 05 DC,
         * and negative values keep their two's-complement bytes.
         */
        private static byte[] buildAmount(int value) {
            return buildTag(0x81, new byte[] {(byte) (value >> 24),  (byte) (value >> 16), (byte) (value >> 8), (byte) value });
        }

        /**
         * Same four-byte big-endian layout as buildAmount, under tag 0x9F04.
         */
        private static byte[] buildAmountOther(int value) {
            return buildTag(0x9F04, new byte[] {(byte) (value >> 24),  (byte) (value >> 16), (byte) (value >> 8), (byte) value });
        }

        /**
         * Port as two big-endian bytes: "8080" gives 1F 90. Only the low 16 bits survive, so 70000
         * wraps to 4464. Non-numeric text throws NumberFormatException, an
         * IllegalArgumentException, which onHandleWork reports as ERROR_INVALID_DATA.
         */
        private static byte[] buildIPPort(int tagName, String value) {
            int port = Integer.valueOf(value);
            return buildTag(tagName, new byte[] {(byte) (port >> 8), (byte) port });
        }

        /**
         * Four big-endian bytes under tag 0xDF63. fixPurchaseTips looks for this tag when merging
         * amounts.
         */
        private static byte[] buildService(int value) {
            return buildTag(0xDF63, new byte[]{ (byte) (value >> 24),  (byte)(value >> 16), (byte)(value >> 8), (byte)value });
        }

        /**
         * Packs the date as three BCD bytes (year, month, day) under tag 0x9A, keeping only the
         * last two digits of the year. Calendar.MONTH is zero-based, so 1 is added: MONTH 8 gives
         * 0x09 and day 27 gives 0x27. Each byte starts at zero, so the two += steps combine the
         * tens nibble and the units nibble without carry.
         */
        private static byte[] buildDate(Calendar value) {
            byte[] data = new byte[3];
            data[0] += ((byte) ((value.get(Calendar.YEAR) / 10 % 10) << 4));
            data[0] += ((byte) ((value.get(Calendar.YEAR) % 10)));

            data[1] += ((byte) (((value.get(Calendar.MONTH) + 1) / 10 % 10) << 4));
            data[1] += ((byte) (((value.get(Calendar.MONTH) + 1) % 10)));

            data[2] += ((byte) ((value.get(Calendar.DAY_OF_MONTH) / 10 % 10) << 4));
            data[2] += ((byte) ((value.get(Calendar.DAY_OF_MONTH)% 10)));

            return buildTag(0x9A, data);
        }

        /**
         * Three BCD bytes under tag 0x9F21, with the same nibble layout as buildDate. For example,
         * HOUR_OF_DAY 13 gives 0x13 and SECOND 45 gives 0x45.
         */
        private static byte[] buildTime(Calendar value) {
            byte[] data = new byte[3];
            data[0] += ((byte) ((value.get(Calendar.HOUR_OF_DAY) / 10 % 10) << 4));
            data[0] += ((byte) ((value.get(Calendar.HOUR_OF_DAY) % 10)));

            data[1] += ((byte) (((value.get(Calendar.MINUTE) + 1) / 10 % 10) << 4));
            data[1] += ((byte) (((value.get(Calendar.MINUTE) + 1) % 10)));

            data[2] += ((byte) ((value.get(Calendar.SECOND) / 10 % 10) << 4));
            data[2] += ((byte) ((value.get(Calendar.SECOND) % 10)));

            return buildTag(0x9F21, data);
        }

        /**
         * String fields go in as their raw bytes. This one is the reference code under DF03; the
         * next two builders put the RRN under DF01 and the authorization code under DF02.
         */
        private static byte[] buildReference(String value) {
            return buildTag(0xDF03, value);
        }

        private static byte[] buildReferenceNumber(String value) {
            return buildTag(0xDF01, value);
        }

        private static byte[] buildAuthorizationCode(String value) {
            return buildTag(0xDF02, value);
        }


        /**
         * Appends one element per non-null field in a fixed order: amount, other amount, service,
         * reference code, RRN, authorization code, password, then the host, keys and TMS
         * endpoints. Null fields are simply left out, so an empty transaction yields an empty
         * payload. The same encoding also serves command 32 in processEditCommParam.
         */
        private static byte[] buildData(@NonNull CaltaTiaTransaction transaction) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Amount
            Integer amount = transaction.getAmount();
            if (amount != null) {
                out.write(buildAmount(amount));
            }

            // Other Amount
            Integer amountOther = transaction.getAmountOther();
            if (amountOther != null) {
                out.write(buildAmountOther(amountOther));
            }

            // Service
            Integer service = transaction.getService();
            if (service != null) {
                out.write(buildService(service));
            }

            // Reference Code
            String referenceCode = transaction.getReferenceCode();
            if (referenceCode != null) {
                out.write(buildReference(referenceCode));
            }

            // Reference Number
            String rrn = transaction.getRRN();
            if (rrn != null) {
                out.write(buildReferenceNumber(rrn));
            }

            // Authorization Code
            String authorizationCode = transaction.getAuthorizationCode();
            if (authorizationCode != null) {
                out.write(buildAuthorizationCode(authorizationCode));
            }

            // Password
            String password = transaction.getPassword();
            // The password goes in as raw bytes under the three-byte tag DF8003.
            if (password != null) {
                out.write(buildTag(0xDF8003, password));
            }

            // Host IP:PORT
            String hostIP = transaction.getHostIP();
            // "host:port" is split on ':' into an address element (DF51) and a port element
            // (DF52). For example, "host:8080" gives DF51 "host" and DF52 1F 90. A value without a
            // colon yields only the address element, and anything after a second colon is ignored.
            if (hostIP != null) {
                String[] hostIPData = hostIP.split(":");

                if(hostIPData.length > 0) {
                    out.write(buildTag(0xDF51, hostIPData[0]));
                }

                if(hostIPData.length > 1) {
                    out.write(buildIPPort(0xDF52, hostIPData[1]));
                }
            }

            // Keys IP:PORT
            String keysIP = transaction.getKeysIP();
            // Same split for the key-loading endpoint, under DF7B and DF7C.
            if (keysIP != null) {
                String[] keysIPData = keysIP.split(":");

                if(keysIPData.length > 0) {
                    out.write(buildTag(0xDF7B, keysIPData[0]));
                }

                if(keysIPData.length > 1) {
                    out.write(buildIPPort(0xDF7C, keysIPData[1]));
                }
            }

            // TMS IP:PORT
            String tmsIP = transaction.getTmsIP();
            // Same split for the TMS endpoint, under DF65 and DF66.
            if (tmsIP != null) {
                String[] tmsIPData = tmsIP.split(":");

                if(tmsIPData.length > 0) {
                    out.write(buildTag(0xDF65, tmsIPData[0]));
                }

                if(tmsIPData.length > 1) {
                    out.write(buildIPPort(0xDF66, tmsIPData[1]));
                }
            }

            return out.toByteArray();
        }

        /**
         * Builds the payload before touching the pinpad, so bad port text fails before anything is
         * sent. Most types pass through as their own pinpad code; 1 and 3 share code 1, and 7 and
         * 512 share code 7. Any type not listed throws IllegalArgumentException, which
         * onHandleWork reports as ERROR_INVALID_DATA.
         */
        public static void startTransaction(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction) throws IOException {
            byte[] data = buildData(transaction);

            switch (transaction.getTransactionType()) {
                // 199 closes the current pinpad transaction instead of starting one, and the built
                // payload is discarded.
                case 199:
                    pinpad.closeTransaction();
                    break;

                // Type 256 is sent as pinpad code 1 after its amount and service values have been
                // merged into a single amount.
                case 256:
                    // Purchase with tips: amount and tips are merged into one amount
                    pinpad.startTransaction(1, fixPurchaseTips(data));
                    break;

                case 1:
                case 3:
                    pinpad.startTransaction(1, data);
                    break;

                case 2:
                    pinpad.startTransaction(2, data);
                    break;

                case 4:
                    pinpad.startTransaction(4, data);
                    break;

                case 5:
                    pinpad.startTransaction(5, data);
                    break;

                case 6:
                    pinpad.startTransaction(6, data);
                    break;

                case 7:
                case 512:
                    pinpad.startTransaction(7, data);
                    break;

                case 8:
                    pinpad.startTransaction(8, data);
                    break;

                case 9:
                    pinpad.startTransaction(9, data);
                    break;

                case 10:
                    pinpad.startTransaction(10, data);
                    break;

                case 11:
                    pinpad.startTransaction(11, data);
                    break;

                case 12:
                    pinpad.startTransaction(12, data);
                    break;

                case 14:
                    pinpad.startTransaction(14, data);
                    break;

                case 15:
                    pinpad.startTransaction(15, data);
                    break;

                case 16:
                    pinpad.startTransaction(16, data);
                    break;

                default:
                    throw new IllegalArgumentException("Invalid transaction type");
            }
        }

        /**
         * Walks the TLV stream and copies five result tags into the bundle: DF05 and DF06 as ints,
         * DF07 and DF08 as strings, and DF09 as a hex-decoded int. The containsKey guards keep the
         * first occurrence of each tag, so later duplicates are ignored, and every other tag is
         * skipped.
         */
        public static void parseResponse(@NonNull byte[] data, @NonNull Bundle output) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            while (buffer.hasRemaining()) {
                BerTlv tag = BerTlv.create(buffer);

                if (tag.getTag().toIntValue() == 0xDF05) {
                    if (!output.containsKey(EXTRA_TRANSACTION_RESULT_CODE)) {
                        // Write result code
                        output.putInt(EXTRA_TRANSACTION_RESULT_CODE, tag.getValueInt());
                    }
                } else if (tag.getTag().toIntValue() == 0xDF06) {
                    if (!output.   containsKey(EXTRA_TRANSACTION_ERROR_CODE)) {
                        // Write error code
                        output.putInt(EXTRA_TRANSACTION_ERROR_CODE, tag.getValueInt());
                    }
                } else if (tag.getTag().toIntValue() == 0xDF07) {
                    if (!output.containsKey(EXTRA_TRANSACTION_REFERENCE_NUMBER)) {
                        // Write reference number
                        output.putString(EXTRA_TRANSACTION_REFERENCE_NUMBER, tag.getValueString());
                    }
                } else if (tag.getTag().toIntValue() == 0xDF08) {
                    if (!output.containsKey(EXTRA_TRANSACTION_AUTHORIZATION_CODE)) {
                        // Write authorization code
                        output.putString(EXTRA_TRANSACTION_AUTHORIZATION_CODE, tag.getValueString());
                    }
                } else if (tag.getTag().toIntValue() == 0xDF09) {
                    if (!output.containsKey(EXTRA_TRANSACTION_HOST_CODE)) {
                        // Write host code
                        String host_code = tag.getValueHexString();
                        // The value's hex digits are decoded as a hexadecimal integer, so hex text
                        // "1A" yields 26.
                        output.putInt(EXTRA_TRANSACTION_HOST_CODE, Integer.decode("0x" + host_code));
                    }
                }
            }
        }

        /**
         * Rebuilds the payload for type 256. It sums the values of every 0x81 element and the DF63
         * element into one total, drops the original 0x81 elements, keeps DF63 and all other
         * elements in their order, and appends a single new 0x81 at the end. For example, amount
         * 1000 with service 150 ends with 0x81 holding 1150 (00 00 04 7E).
         */
        private static byte[] fixPurchaseTips(@NonNull byte[] data) {
            List<BerTlv> output = new ArrayList<>();
            int amount = 0x00;

            ByteBuffer buffer = ByteBuffer.wrap(data);
            while (buffer.hasRemaining()) {
                BerTlv tag = BerTlv.create(buffer);

                if (tag.getTag().toIntValue() == 0x81) {
                    // Amount
                    amount += tag.getValueInt();
                } else if (tag.getTag().toIntValue() == 0xDF63) {
                    // Service
                    amount += tag.getValueInt();
                    output.add(tag);
                } else {
                    output.add(tag);
                }
            }

            // Same four-byte big-endian layout as buildAmount.
            byte[] value = new byte[] {(byte) (amount >> 24),  (byte) (amount >> 16), (byte) (amount >> 8), (byte) amount };
            output.add(new BerTlv(0x81, value ));

            return BerTlv.listToByteArray(output);
        }
    }

    /**
     * Every failure becomes a single STATUS_ERROR bundle. IllegalArgumentException maps to
     * ERROR_INVALID_DATA, PinpadException to ERROR_PINPAD_FAILED plus the pinpad's own code,
     * IOException to ERROR_CONNECTION_FAILED, and anything else to ERROR_GENERAL.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Bundle input = intent.getExtras();
        Bundle output = new Bundle();

        Log.d(TAG, "Start service with bundle " + input);

        mReceiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        // Reset here because the same service instance runs successive jobs, and a flag left true
        // would end this job's wait loop immediately.
        mTransactionCompleted = false;

        try {
            CaltaTiaTransaction transaction = CaltaTiaTransaction.builder(input)
                                                    .build();
            // The started notice carries the transaction's own bundle, not the output bundle.
            mReceiver.send(STATUS_STARTED, transaction.getBundle());

            processTransaction(transaction, output);

            // output may also hold EMV2_UI_MESSAGE and EXTRA_TRANSACTION_DATA entries left by the
            // UI callbacks, because they write into this same Bundle.
            mReceiver.send(STATUS_COMPLETED, output);
        }  catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid data", e);

            Bundle error = new Bundle();
            error.putInt(EXTRA_ERROR_CODE, ERROR_INVALID_DATA);
            error.putString(EXTRA_ERROR_MESSAGE, e.getMessage());

            mReceiver.send(STATUS_ERROR, error);

        } catch (PinpadException e) {
            Log.e(TAG, "Pinpad error", e);

            Bundle error = new Bundle();
            error.putInt(EXTRA_ERROR_CODE, ERROR_PINPAD_FAILED);
            error.putString(EXTRA_ERROR_MESSAGE, e.getMessage());
            error.putInt(EXTRA_PINPAD_ERROR_CODE, e.getErrorCode());

            mReceiver.send(STATUS_ERROR, error);

        } catch (IOException e) {
            Log.e(TAG, "I/O error", e);

            Bundle error = new Bundle();
            error.putInt(EXTRA_ERROR_CODE, ERROR_CONNECTION_FAILED);
            error.putString(EXTRA_ERROR_MESSAGE, e.getMessage());

            mReceiver.send(STATUS_ERROR, error);

        } catch (Exception e) {
            Log.e(TAG, "General error", e);

            Bundle error = new Bundle();
            error.putInt(EXTRA_ERROR_CODE, ERROR_GENERAL);
            error.putString(EXTRA_ERROR_MESSAGE, e.getMessage());

            mReceiver.send(STATUS_ERROR, error);
        }

        Log.d(TAG, "Stop service");
        // Runs after every job, success or failure, since all exceptions are caught above.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the static pinpad on destruction, in addition to the close in
        // processTransaction's finally block.
        if(pinpad != null) pinpad.close();
    }

    private void processTransaction(@NonNull CaltaTiaTransaction transaction, @NonNull Bundle output) throws IOException, InterruptedException {
        Log.d(TAG, "Establish connection with pinpad");

        manager = PinpadManager.getInstance(getApplicationContext());
        manager.turnOn();
        PinpadSocket socket = manager.openPinpad();

        // A null socket becomes an IOException, which onHandleWork reports as
        // ERROR_CONNECTION_FAILED. The pinpad is powered on before the open is attempted.
        if (socket == null) {
            Log.e(TAG, "Failed to open pinpad_info socket");
            throw new IOException("Failed to open pinpad_info socket");
        }

        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();

        try {
            // Initialize pinpad
            pinpad = new Pinpad(in, out);

            // Collects the bytes delivered by onTransactionComplete. The wait loops read it after
            // waking, and readTags may append more bytes before parsing.
            final ByteArrayOutputStream result = new ByteArrayOutputStream();

            // A disconnect counts as completion. It wakes the wait loops with no data, which then
            // fail with "Connection is closed", and it ends the untimed wait of type 194.
            pinpad.setConnectionListener(new PinpadConnectionListener() {
                @Override
                public void onDisconnect() {
                    Log.d(TAG, "onDisconnect");
                    synchronized (mTransactionLocker) {
                        mTransactionCompleted = true;
                        mTransactionLocker.notify();
                    }
                }
            });

            // Only the UI update, application selection and hang callbacks forward anything to the
            // caller; the other callbacks only log.
            pinpad.setEmv2Listener(new Pinpad.Emv2Listener() {

                @Override
                public void onUpdateUserInterface(int status, int datalen, int infoType) {
                    Log.d(TAG, "Update user interface");
                    Context ctx = getApplicationContext();

                    try {
                        String message;
                        // Maps pinpad status codes to localized strings. 0xFF becomes "N/A", and
                        // any unlisted code becomes "N/A " followed by the code.
                        switch (status) {
                            case 0xFF:
                                message = "N/A";
                                break;
                            case 9:
                                message = ctx.getString(R.string.EV_PLEASE_ENTER_PIN);
                                break;
                            case 21:
                                message = ctx.getString(R.string.EV_PRESENT_CARD);
                                break;
                            case 22:
                                message = ctx.getString(R.string.EV_PROCESSING);
                                break;
                            case 23:
                                message = ctx.getString(R.string.EV_CARD_READ_OK_REMOVE);
                                break;
                            case 15:
                                message = ctx.getString(R.string.EV_ERROR_PROCESSING);
                                break;
                            case 16:
                                message = ctx.getString(R.string.EV_REMOVE_CARD);
                                break;
                            case 29:
                                // Status 29 right after 0xF1 asks for another read rather than a
                                // fresh insert; the flag is cleared either way.
                                if(bInsertOtherCard) {
                                    message = ctx.getString(R.string.EV_READ_OTHER);
                                }
                                else {
                                    message = ctx.getString(R.string.EV_INSERT_CARD);
                                }
                                bInsertOtherCard = false;
                                break;
                            case 3:
                                message = ctx.getString(R.string.EV_APPROVED);
                                break;
                            case 7:
                                message = ctx.getString(R.string.EV_DECLINED);
                                break;
                            case 30:
                                message = ctx.getString(R.string.EV_CLEAR_DISPLAY);
                                break;
                            case 20:
                                message = ctx.getString(R.string.EV_IDLE);
                                break;
                            case 26:
                                message = ctx.getString(R.string.EV_SIGN_APPROVED);
                                break;
                            case 25:
                                message = ctx.getString(R.string.EV_CARD_COLLISION);
                                break;
                            case 27:
                                message = ctx.getString(R.string.EV_ONLINE_AUTHORISATION);
                                break;
                            case 24:
                                message = ctx.getString(R.string.TRY_OTHER_INTERFACE);
                                break;
                            case 32:
                                message = ctx.getString(R.string.EV_SEE_PHONE);
                                break;
                            case 33:
                                message = ctx.getString(R.string.EV_PRESENT_CARD_AGAIN);
                                break;
                            case 0:
                                message = ctx.getString(R.string.EV_NOT_WORKING);
                                break;
                            case 28:
                                message = ctx.getString(R.string.EV_TRY_OTHER_CARD);
                                break;
                            case 0xF0:
                                message = ctx.getString(R.string.EV_USE_CHIP_READER);
                                break;

                            case 0xF1:
                                bInsertOtherCard = true;
                                message = ctx.getString(R.string.EV_READ_OTHER);
                                break;

                            default:
                                message = "N/A " + status;
                                break;
                        }

                        Log.d(TAG, "  Message: " + message);

                        // Writes into the shared output bundle and sends it, so the last message
                        // stays in the final COMPLETED bundle. Exceptions here are caught so they
                        // do not leave the callback.
                        output.putString(EMV2_UI_MESSAGE, status + ": "  + message);
                        mReceiver.send(STATUS_UI_UPDATE, output);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onTransactionFinish(@Nullable byte[] receipt) {
                    Log.d(TAG, "Transaction finish");
                }

                @Override
                public void onDCCRequest(@Nullable byte[] receipt) {
                    Log.d(TAG, "DCC request");
                }

                @Override
                public void onPinRequest(@Nullable byte[] receipt) {
                    Log.d(TAG, "PIN request");
                }

                @Override
                public void onOnlineAuthorisationRequest(@Nullable byte[] receipt)
                {
                    Log.d(TAG, "Authorisation Request");
                }

                //Application selection
                @Override
                public void onApplicationSelection(@Nullable byte[] receipt)
                {
                    Log.d(TAG, "Application selection");
                    // The raw selection data goes under EXTRA_TRANSACTION_DATA. A generic
                    // transaction overwrites this key with its result at the end.
                    output.putByteArray(EXTRA_TRANSACTION_DATA, receipt);
                    output.putString(EMV2_UI_MESSAGE, SELECT_CHIP_APP);
                    mReceiver.send(STATUS_UI_UPDATE, output);
                }

                //Hang transaction processing
                @Override
                public void onHangTransactionProcess(@Nullable byte[] receipt)
                {
                    Log.d(TAG, "HANG TRANSACTION PROCESS");

                    // Same forwarding as application selection, tagged with the
                    // HANG_TRANSACTION_PROCESS marker.
                    output.putByteArray(EXTRA_TRANSACTION_DATA, receipt);
                    output.putString(EMV2_UI_MESSAGE, HANG_TRANSACTION_PROCESS);
                    mReceiver.send(STATUS_UI_UPDATE, output);
                }

            });

            // The data is appended to result under the lock before the flag is set. This means the
            // waiting thread sees the bytes as soon as it observes the flag.
            pinpad.setTransactionListener(new PinpadTransactionListener() {
                @Override
                public void onTransactionComplete(@NonNull byte[] data) {
                    Log.d(TAG, "onTransactionComplete: " + data.length);
                    synchronized (mTransactionLocker) {
                        try {
                            result.write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mTransactionCompleted = true;
                        mTransactionLocker.notify();
                    }
                }
            });

            Log.d(TAG, "Ping device");
            // A failed ping aborts the job before any command is sent.
            pinpad.ping();
            Log.d(TAG, "Start transaction " + Integer.toHexString(transaction.getTransactionType()));

            // 35 checks a password, and 192 walks report records. 197 and 196 fetch the last
            // receipt or search for one. 11, 12 and 34 are password-protected clears, and 38
            // cancels. 193 sets the clock, 194 waits for a disconnect, and 195 and 198 read device
            // or menu information. 26 reads status, 30 and 31 read keys, and 32 edits
            // communication parameters. 10 walks reports and then runs a transaction, 33 loads
            // keys, and everything else is a generic card transaction.
            switch (transaction.getTransactionType()) {
                case 35:
                    processCheckPinpadPassword(pinpad, transaction);
                    break;

                case 192:
                    processReportTransaction(pinpad, transaction);
                    break;

                case 197:
                    processLastReceipt(pinpad, transaction, output);
                    break;

                case 11:
                    processDeleteBatch(pinpad, transaction);
                    break;

                case 12:
                    processClearReversal(pinpad, transaction);
                    break;

                case 34:
                    processClearConfiguration(pinpad, transaction);
                    break;

                case 38:
                    processCancelTransaction(pinpad, output);
                    break;

                case 193:
                    // Sets the pinpad's real-time clock from the transaction date.
                    Calendar date = transaction.getDate();
                    pinpad.setRTC(date);

                    break;

                case 194:
                    // Wait until the pinpad disconnects, then close the connection
                    synchronized (mTransactionLocker) {
                        try {
                            // Waits with no timeout, so only onDisconnect or onTransactionComplete
                            // can release it. Type 194 then closes the link and always ends with
                            // STATUS_ERROR and ERROR_CONNECTION_FAILED.
                            mTransactionLocker.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    pinpad.close();
                    throw new IOException("Connection is closed");

                case 195:
                    processDeviceInformationTransaction(pinpad, output);

                    break;

                case 26:
                    processGetPinpadStatus(pinpad, output);
                    break;

                case 198:
                    processMenuInformationTransaction(pinpad, output);

                    break;

                case 30:
                case 31:
                    processGetKeys(pinpad, transaction.getTransactionType(), output);
                    break;

                case 196:
                    processSearchReceipt(pinpad, transaction, output);

                    break;

                case 32:
                    processEditCommParam(pinpad, transaction, output);

                    break;

                // First walks all report records, sending each one as STATUS_REPORT_RECORD, then
                // runs transaction 10 through the generic path.
                case 10:
                    processReportTransaction(pinpad, transaction);
                    processGenericTransaction(pinpad, transaction, result, output);

                    break;

                case 33:
                    processStartKeysLoad(pinpad, transaction, result, output);

                    break;

                default:
                    processGenericTransaction(pinpad, transaction, result, output);
            }
        } finally {
            // Closes the pinpad for every branch, including those that threw, then pauses 50 ms
            // before returning.
            if (pinpad != null) {
                pinpad.close();
                Thread.sleep(50);
            }
        }
    }

    /**
     * The payload is just the password bytes; a null password throws NullPointerException, which
     * onHandleWork reports as ERROR_GENERAL. Nothing is added to output.
     */
    private void processClearConfiguration(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        String password = transaction.getPassword();
        out.write(password.getBytes());

        pinpad.startCommand((byte) 34, out.toByteArray());
    }

    /**
     * Command 11 with the same password-only payload as processClearConfiguration.
     */
    private void processDeleteBatch(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        String password = transaction.getPassword();
        out.write(password.getBytes());

        pinpad.startCommand((byte) 11, out.toByteArray());
    }

    /**
     * Command 12 with the same password-only payload.
     */
    private void processClearReversal(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        String password = transaction.getPassword();
        out.write(password.getBytes());

        pinpad.startCommand((byte) 12, out.toByteArray());
    }

    private void processStartKeysLoad(@NonNull Pinpad pinpad,
                                      @NonNull CaltaTiaTransaction transaction,
                                      @NonNull ByteArrayOutputStream result,
                                      @NonNull Bundle output)
            throws IOException {


        // The key-operation index is sent as one byte and then resolved through
        // KeysOperationType.values(). An index outside the enum throws only after the command has
        // gone out, and is reported as ERROR_GENERAL.
        pinpad.startCommand((byte) 33, new byte[] { (byte)transaction.getKeyOperationType()});

        CaltaTiaTransaction.KeysOperationType type = CaltaTiaTransaction.KeysOperationType.values()[transaction.getKeyOperationType()];
        // Only the three remote operations wait for a result. Any other type returns right after
        // the command, with nothing added to output.
        if(type == CaltaTiaTransaction.KeysOperationType.INIT_KEYS_REMOTE ||
                type == CaltaTiaTransaction.KeysOperationType.UPDATE_KEYS_REMOTE ||
                type == CaltaTiaTransaction.KeysOperationType.DECOMMISSION_KEYS_REMOTE) {

            // Same wait, read, parse and close sequence as processGenericTransaction.
            while (!mTransactionCompleted && pinpad.getIdleTime() < MAX_TRANSACTION_TIME) {
                synchronized (mTransactionLocker) {
                    try {
                        mTransactionLocker.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (result.size() <= 0) {
                throw new IOException("Connection is closed");
            }

            // Read transaction tags if it's required
            byte[] tags = transaction.getTags();
            if (tags != null) {
                pinpad.readTags(tags, result);
            }

            byte[] data = result.toByteArray();

            // Parse response result EMV tags
            TransactionHelper.parseResponse(data, output);

            // Return result as byte array
            output.putByteArray(EXTRA_TRANSACTION_DATA, data);

            try {
                //Close transaction after we has readed all data
                pinpad.closeTransaction();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Types 30 and 31 are sent directly as the command byte with an empty payload, and the raw
     * response is returned unchanged.
     */
    private void processGetKeys(@NonNull Pinpad pinpad, int transactionType, @NonNull Bundle output) throws IOException {
        byte[] data = pinpad.startCommand((byte)transactionType, new byte[] {});
        output.putByteArray(EXTRA_TRANSACTION_DATA, data);
    }


    private void processGetPinpadStatus(@NonNull Pinpad pinpad, @NonNull Bundle output) throws IOException {
        byte[] data = pinpad.startCommand((byte) 26, new byte[] {});
        output.putByteArray(EXTRA_TRANSACTION_DATA, data);
    }

    private void processCancelTransaction(@NonNull Pinpad pinpad, @NonNull Bundle output) throws IOException {
        byte[] data = pinpad.startCommand((byte) 38, new byte[] {});

        // The first response byte is the reader state, compared against Idle_mode's ordinal. Any
        // non-idle state triggers closeTransaction, and the state byte itself is returned as an
        // int.
        if(data[0] != Pinpad.CardReaderState.Idle_mode.ordinal())
            pinpad.closeTransaction();

        output.putInt(EXTRA_TRANSACTION_DATA, data[0]);
    }

    /**
     * A null tag list is replaced by an empty one. getReportTags is called with true for the first
     * record and false afterwards to step through the stored records. Each record goes out
     * immediately in a fresh Bundle rather than into output.
     */
    private void processReportTransaction(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction) throws IOException {
        byte[] tagsData = transaction.getTags();
        if (tagsData == null) {
            tagsData = new byte[] {};
        }
        boolean first = true;
        while (true) {
            try {
                byte[] data = pinpad.getReportTags(first, tagsData);
                first = false;

                Bundle output = new Bundle();
                output.putByteArray(EXTRA_TRANSACTION_DATA, data);
                mReceiver.send(STATUS_REPORT_RECORD, output);
            } catch (PinpadException e) {
                // Error code 8 marks the end of the records
                if (e.getErrorCode() == 8) {
                    break;
                } else {
                    throw e;
                }
            }
        }
    }


    private void processLastReceipt(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction, @NonNull Bundle output) throws IOException
    {
        byte[] tagsData = transaction.getTags();
        if (tagsData == null) {
            tagsData = new byte[] {};
        }

        Map<Integer, BerTlv> tags = new HashMap<>();

        try {
            // Fetches record selector 3 in a single call. Error 8 means there is no receipt: the
            // method returns without EXTRA_TRANSACTION_DATA and without an error.
            byte[] data = pinpad.getReportTags(3, tagsData);

            ByteBuffer buffer = ByteBuffer.wrap(data);
            while (buffer.hasRemaining()) {
                BerTlv tag = BerTlv.create(buffer);
                tags.put(tag.getTag().toIntValue(), tag);
            }

            output.putByteArray(EXTRA_TRANSACTION_DATA, data);
        } catch (PinpadException e) {
            if (e.getErrorCode() != 8) {
                throw e;
            }
        }

    }

    private void processEditCommParam(@NonNull Pinpad pinpad,
                                      @NonNull CaltaTiaTransaction transaction,
                                      @NonNull Bundle output) throws IOException {

        // Encodes every set field, including the host, keys and TMS endpoints, with buildData and
        // sends it as command 32. The command's response is not stored.
        byte[] data = TransactionHelper.buildData(transaction);

        pinpad.startCommand((byte) 32, data);
    }

    /**
     * Walks records like processReportTransaction and stops at the first record whose 9F41 value
     * equals getReceiptToSearch. If error 8 arrives first, output gets no EXTRA_TRANSACTION_DATA
     * and the job still completes.
     */
    private void processSearchReceipt(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction, @NonNull Bundle output) throws IOException {
        byte[] tagsData = transaction.getTags();
        if (tagsData == null) {
            tagsData = new byte[] {};
        }

        boolean first = true;
        while (true) {
            try {
                byte[] data = pinpad.getReportTags(first, tagsData);
                first = false;

                Map<Integer, BerTlv> tags = new HashMap<>();

                ByteBuffer buffer = ByteBuffer.wrap(data);
                while (buffer.hasRemaining()) {
                    BerTlv tag = BerTlv.create(buffer);
                    // Duplicate tags within one record overwrite each other, so the last
                    // occurrence wins.
                    tags.put(tag.getTag().toIntValue(), tag);
                }

                // Receipt number tag
                if ( tags.containsKey(0x9F41)) {
                    // The BCD digits become an int; if bcdToString yields "000123", parseInt gives
                    // 123 for the comparison.
                    int receipt = Integer.parseInt(PinpadInfo.bcdToString(tags.get(0x9F41).getValue()));
                    if (receipt == transaction.getReceiptToSearch()) {
                        output.putByteArray(EXTRA_TRANSACTION_DATA, data);
                        break;
                    }
                }
            } catch (PinpadException e) {
                if (e.getErrorCode() == 8) {
                    break;
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Starts the transaction, blocks until completion or timeout, optionally appends requested
     * tags, parses the result codes into output, and closes the pinpad transaction.
     */
    private void processGenericTransaction(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction, @NonNull ByteArrayOutputStream result, @NonNull Bundle output) throws IOException {
        TransactionHelper.startTransaction(pinpad, transaction);

        // Polls once a second. It leaves when the flag is set, or when getIdleTime reaches
        // MAX_TRANSACTION_TIME, which by default is 180000 ms.
        while (!mTransactionCompleted && pinpad.getIdleTime() < MAX_TRANSACTION_TIME) {
            synchronized (mTransactionLocker) {
                try {
                    mTransactionLocker.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // A timeout or a disconnect that delivered no bytes ends here and is reported as
        // ERROR_CONNECTION_FAILED.
        if (result.size() <= 0) {
            throw new IOException("Connection is closed");
        }

        // Read transaction tags if it's required
        byte[] tags = transaction.getTags();
        if (tags != null) {
            // readTags appends the requested tags to result, so they are parsed and returned
            // together with the completion data.
            pinpad.readTags(tags, result);
        }

        byte[] data = result.toByteArray();

        // Parse response result EMV tags
        TransactionHelper.parseResponse(data, output);

        // Return result as byte array
        output.putByteArray(EXTRA_TRANSACTION_DATA, data);

        // Close errors are only logged, because the results have already been written to output.
        try {
            //Close transaction after we has readed all data
            pinpad.closeTransaction();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void processDeviceInformationTransaction(@NonNull Pinpad pinpad, @NonNull Bundle output) throws IOException {
        // getCurrency reads from the static pinpad, which is this same open instance while
        // processTransaction runs.
        PinpadInfo info = pinpad.getPinpadInfo();

        output.putString(INFO_MODEL, info.model);
        output.putString(INFO_SN, info.serialNumber);
        output.putString(INFO_SOFT_VER, info.version);
        output.putString(INFO_TID, info.terminalID);
        output.putString(INFO_MENU_TYPE, String.valueOf(info.menuType));

        //Get currency name
        output.putString(INFO_CURRENCY_NAME, getCurrency());
    }

    private void processMenuInformationTransaction(@NonNull Pinpad pinpad, @NonNull Bundle output) throws IOException {
        // Copies the menu fields one-to-one into string entries; the key state is stored by its
        // enum name.
        PinpadMenuInfo info = pinpad.getPinpadMenuInfo();

        //The pinpad_info serial number
        output.putString(INFO_SN, info.pinpad_serial_number);

        //The terminal id
        output.putString(INFO_TID, info.pinpad_terminal_id);

        //The merchant id
        output.putString(INFO_MID, info.pinpad_merchant_id);

        //The software version
        output.putString(INFO_SOFT_VER, info.pinpad_soft_version);

        //The build date of the software
        output.putString(INFO_SOFT_DATE, info.pinpad_build_date);

        //The build time of the software
        output.putString(INFO_SOFT_TIME, info.pinpad_build_time);

        //The auth ip and port
        output.putString(INFO_AUTH_IP, info.auth_ip);
        output.putString(INFO_AUTH_PORT, info.auth_port);

        //The keys ip and port
        output.putString(INFO_KEY_LOAD_IP, info.keys_ip);
        output.putString(INFO_KEY_LOAD_PORT, info.keys_port);

        //The TMS ip and port
        output.putString(INFO_TMS_IP, info.tms_ip);
        output.putString(INFO_TMS_PORT, info.tms_port);

        //The auth NII host param
        output.putString(INFO_AUTH_NII_HOS, info.auth_nii_host);

        //The key_management center NII host param
        output.putString(INFO_KMC_NII_HOS, info.kmc_nii_host);

        //The system keys state
        output.putString(INFO_SYSTEM_KEYS_STATE, info.system_key_state.name());

        //Get currency name
        output.putString(INFO_CURRENCY_NAME, getCurrency());
    }

    public PinpadManager getManager() {
        return manager;
    }

    /**
     * Returns the most recently created Pinpad, which is closed once its job ends.
     */
    public static Pinpad getPinpad()
    {
        return pinpad;
    }

    public static int getMaxTransactionTime() {
        return MAX_TRANSACTION_TIME;
    }
    /**
     * Takes effect at the next loop check, because the wait loops re-read the field on every
     * iteration.
     */
    public static void setMaxTransactionTime(int max_time){ MAX_TRANSACTION_TIME = max_time; }

    //Get currency name
    public String getCurrency()
    {
        // Reads tag DF27 from the static pinpad and returns its value as text. It returns an empty
        // string when the read throws IOException or nothing is parsed, and it needs an open
        // pinpad, so it is only meaningful during a job.
        ByteArrayOutputStream in=new ByteArrayOutputStream();
        BerTlv berTlvResult = null;
        try
        {
            // Terminal currency tag
            in.write(new Tag(0xDF27).getBytes());
            byte [] result=pinpad.readTags(in.toByteArray());
            berTlvResult=BerTlv.create(result);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        String result="";
        if(berTlvResult!=null)
        {
            result=berTlvResult.getValueString();
        }
        return result;
    }

    private void processCheckPinpadPassword(@NonNull Pinpad pinpad, @NonNull CaltaTiaTransaction transaction) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The payload is one byte of password type (write(int) keeps only the low 8 bits) followed
        // by the password bytes. A null password throws NullPointerException and is reported as
        // ERROR_GENERAL.
        out.write(transaction.getPasswordType());
        String password = transaction.getPassword();
        out.write(password.getBytes());

        pinpad.startCommand((byte) 35, out.toByteArray());
    }

    //Get status from Pinpad manager
    public int getStatus(){ return manager.getStatus();}

    //Get information from Pinpad manager
    public Information getInformation(){ return manager.getInformation();}

}
