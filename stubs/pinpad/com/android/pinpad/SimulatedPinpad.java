package com.android.pinpad;

import android.content.Intent;

import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.tlv.BerTlv;
import com.mirivo.datecspaysdk.tlv.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN (see PinpadManager): a simulated PIN pad answering the framing of
 * com.mirivo.datecspaysdk.Pinpad. Every answer is computed from what it is sent and holds: its
 * settings, the batch of finished transactions, the open transaction, its clock and keys. The card
 * it reads is a VISA card ending in 0119. Pinpad error codes it answers: 2 unknown command,
 * 3 invalid parameter, 7 not permitted now, 8 no such record, 21 incorrect password.
 */
final class SimulatedPinpad implements CaltaTiaTags {

    static final String MERCHANT_PASSWORD = "0000";
    static final String INTERNAL_PASSWORD = "1234";
    static final int LIMIT = 100000;
    static final String CURRENCY = "EUR";
    static final String TERMINAL_ID = "SIM00001";
    static final String MERCHANT_ID = "SIM000000000001";
    static final String SERIAL = "SIM0000001";
    static final String VERSION = "1.0.0";
    static final int BATCH_FULL = 500;
    static final String[] COMM_DEFAULT = {"127.0.0.1", "5000", "127.0.0.1", "5001", "127.0.0.1", "5002"};

    private final PinpadManager manager;
    private final List<Map<Integer, byte[]>> batch = new ArrayList<>();
    private final Set<Map<Integer, byte[]>> voided = Collections.newSetFromMap(new IdentityHashMap<>());
    private Map<Integer, byte[]> current;
    private boolean open;
    private int receiptNumber;
    private int batchNumber = 1;
    private int reportCursor = -1;
    private Duration clockOffset = Duration.ZERO;
    /**
     * The communication parameters set by command 32 are only stored and echoed back by the menu
     * info answer; this pad never opens a connection to them, whereas a real payment terminal uses
     * such hosts and ports to reach its authorization, key and management servers.
     */
    private String[] comm = COMM_DEFAULT.clone();
    private boolean keysLoaded = true;
    private int keysVersion = 1;

    SimulatedPinpad(PinpadManager manager) {
        this.manager = manager;
    }

    PinpadSocket open() throws IOException {
        Pipe toPad = Pipe.open();
        Pipe toHost = Pipe.open();
        InputStream padIn = Channels.newInputStream(toPad.source());
        OutputStream padOut = Channels.newOutputStream(toHost.sink());
        Thread thread = new Thread(() -> serve(padIn, padOut), "Simulated pinpad");
        thread.setDaemon(true);
        thread.start();
        return new PinpadSocket(Channels.newInputStream(toHost.source()), Channels.newOutputStream(toPad.sink()));
    }

    synchronized Information information() {
        Information info = new Information();
        info.serialNumber = SERIAL;
        info.cpuSerialNumber = "CPU" + SERIAL;
        info.capabilities = "EMV, contactless, PIN";
        info.firmwareName = "SIMFW";
        info.firmwareVersion = VERSION;
        info.applicationName = "EMV PAYMENT RO";
        info.applicationVersion = VERSION;
        info.firmwareKeysVersion = "1";
        info.applicationKeysVersion = keysLoaded ? String.valueOf(keysVersion) : "-";
        info.loaderKeysVersion = "1";
        return info;
    }

    private void serve(InputStream in, OutputStream out) {
        try {
            Pinpad.Frame frame;
            while ((frame = Pinpad.readFrame(in)) != null) {
                if (frame.kind == Pinpad.KIND_COMMAND) handle(frame.code, frame.payload, out);
            }
        } catch (IOException e) {
            // The host closed the link
        } finally {
            try {
                out.close();
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void answer(OutputStream out, int code, int error, byte[] data) throws IOException {
        byte[] payload = new byte[1 + data.length];
        payload[0] = (byte) error;
        System.arraycopy(data, 0, payload, 1, data.length);
        Pinpad.writeFrame(out, Pinpad.KIND_ANSWER, code, payload);
    }

    private static void answer(OutputStream out, int code, int error) throws IOException {
        answer(out, code, error, new byte[0]);
    }

    private synchronized void handle(int code, byte[] p, OutputStream out) throws IOException {
        switch (code) {
            case Pinpad.CMD_PING:
                answer(out, code, 0);
                break;
            case 12: // clear reversal: the pad holds none
                answer(out, code, password(p, INTERNAL_PASSWORD) ? 0 : 21);
                break;
            case Pinpad.CMD_START_TRANSACTION:
                answer(out, code, 0);
                if (open) event(out, Pinpad.EVENT_HANG, tlv(current, null));
                transaction(p[0] & 0xFF, parse(Arrays.copyOfRange(p, 1, p.length)), out);
                break;
            case Pinpad.CMD_CLOSE_TRANSACTION:
                open = false;
                led(0);
                answer(out, code, 0);
                break;
            case Pinpad.CMD_READ_TAGS:
                Map<Integer, byte[]> known = config();
                if (current != null) known.putAll(current);
                answer(out, code, 0, tlv(known, p));
                break;
            case Pinpad.CMD_REPORT:
                reportCursor = p[0] == 1 ? 0 : p[0] == 2 ? reportCursor + 1 : batch.size() - 1;
                if (reportCursor < 0 || reportCursor >= batch.size()) {
                    answer(out, code, 8);
                } else {
                    Map<Integer, byte[]> record = config();
                    record.putAll(batch.get(reportCursor));
                    answer(out, code, 0, tlv(record, Arrays.copyOfRange(p, 1, p.length)));
                }
                break;
            case Pinpad.CMD_SET_RTC:
                int[] v = new int[6];
                for (int i = 0; i < 6; i++) v[i] = (p[i] >> 4 & 0x0F) * 10 + (p[i] & 0x0F);
                clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(2000 + v[0], v[1], v[2], v[3], v[4], v[5]));
                answer(out, code, 0);
                break;
            case Pinpad.CMD_INFO:
                answer(out, code, 0, fields("SIM-PINPAD", SERIAL, VERSION, TERMINAL_ID, "0"));
                break;
            case Pinpad.CMD_MENU_INFO:
                answer(out, code, 0, fields(SERIAL, TERMINAL_ID, MERCHANT_ID, VERSION, "2026-01-01", "12:00:00",
                        comm[0], comm[1], comm[2], comm[3], comm[4], comm[5], "001", "002", keysLoaded ? "1" : "0"));
                break;
            case 26: // status: 'C' while a finished transaction is not closed; 1 when the batch is full
                answer(out, code, 0, new byte[] {(byte) (open ? 'C' : 0), (byte) (batch.size() >= BATCH_FULL ? 1 : 0)});
                break;
            case 38: // card reader state
                answer(out, code, 0, new byte[] {(byte) (open ? 1 : 0)});
                break;
            case 30:
                answer(out, code, 0, ("SYSTEM KEYS " + (keysLoaded ? "LOADED" : "NOT LOADED") + "\nTID " + TERMINAL_ID).getBytes(StandardCharsets.US_ASCII));
                break;
            case 31:
                answer(out, code, 0, ("APPLICATION KEYS " + (keysLoaded ? "VERSION " + keysVersion : "NONE")).getBytes(StandardCharsets.US_ASCII));
                break;
            case 32: // communication parameters: host, port (2 bytes) of auth, keys and TMS
                int[][] tags = {{0xDF51, 0xDF52}, {0xDF7B, 0xDF7C}, {0xDF65, 0xDF66}};
                Map<Integer, byte[]> params = parse(p);
                for (int i = 0; i < 3; i++) {
                    if (params.containsKey(tags[i][0])) comm[2 * i] = new String(params.get(tags[i][0]), StandardCharsets.US_ASCII);
                    if (params.containsKey(tags[i][1])) comm[2 * i + 1] = String.valueOf(intOf(params.get(tags[i][1])));
                }
                answer(out, code, 0);
                break;
            case 33:
                keys(p[0], out);
                break;
            case 34: // clear configuration
            case 11: // delete batch
                boolean ok = password(p, INTERNAL_PASSWORD);
                if (ok && code == 34) comm = COMM_DEFAULT.clone();
                if (ok && code == 11) batch.clear();
                answer(out, code, ok ? 0 : 21);
                break;
            case 35: // password check: type (0 merchant, 1 internal) + password
                if (p.length == 0 || (p[0] & 0xFF) > 1) {
                    answer(out, code, 3);
                } else {
                    answer(out, code, password(Arrays.copyOfRange(p, 1, p.length), p[0] == 0 ? MERCHANT_PASSWORD : INTERNAL_PASSWORD) ? 0 : 21);
                }
                break;
            case 37: // application selection: the card holds one application, so none is pending
                answer(out, code, 7);
                break;
            default:
                answer(out, code, 2);
        }
    }

    private static boolean password(byte[] p, String expected) {
        return expected.equals(new String(p, StandardCharsets.US_ASCII));
    }

    /** Key operations 0..5 (init, update, decommission; odd ones remote, finishing with an event). */
    private void keys(int op, OutputStream out) throws IOException {
        if (op < 0 || op > 5) {
            answer(out, 33, 3);
            return;
        }
        // Key operations here only flip keysLoaded and raise keysVersion; no key material is
        // received, checked or stored, unlike key loading on a real PIN pad.
        int error = op / 2 == 1 && !keysLoaded ? 7 : 0;
        if (error == 0) {
            keysLoaded = op / 2 != 2;
            if (keysLoaded) keysVersion++;
        }
        if (op % 2 == 0) {
            answer(out, 33, error);
            return;
        }
        answer(out, 33, 0);
        open = true;
        current = new LinkedHashMap<>();
        current.put(TAG_RESULT, new byte[] {(byte) (error == 0 ? 0 : 1)});
        current.put(TAG_ERROR, new byte[] {(byte) error});
        event(out, Pinpad.EVENT_FINISH, tlv(current, null));
    }

    private void transaction(int type, Map<Integer, byte[]> request, OutputStream out) throws IOException {
        LocalDateTime now = LocalDateTime.now().plus(clockOffset);
        Map<Integer, byte[]> record = new LinkedHashMap<>();
        record.put(TAG_TRANSACTION_TYPE, new byte[] {(byte) type});
        record.put(TAG_RECEIPT_NUMBER, bcd(++receiptNumber, 3));
        record.put(TAG_TRANSACTION_DATE, bcd(now.getYear() % 100 * 10000 + now.getMonthValue() * 100 + now.getDayOfMonth(), 3));
        record.put(TAG_TRANSACTION_TIME, bcd(now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond(), 3));
        record.put(TAG_BATCH_NUMBER, new byte[] {(byte) batchNumber});
        record.put(TAG_TO_TYPE, new byte[] {0});
        for (int tag : new int[] {TAG_AMOUNT, TAG_AMOUNT_OTHER, TAG_SERVICE}) {
            if (request.containsKey(tag)) record.put(tag, request.get(tag));
        }
        int amount = intOf(request.get(TAG_AMOUNT));
        int total = amount + intOf(request.get(TAG_AMOUNT_OTHER));
        manager.broadcast(new Intent(PinpadManager.ACTION_DISPLAY).putExtra("message",
                String.format(Locale.US, "TYPE %d\n%s %.2f", type, CURRENCY, total / 100.0)));

        boolean financial = type >= 1 && type <= 9 || type == 16;
        if (financial) {
            led(1);
            event(out, Pinpad.EVENT_UI, new byte[] {21, 0});
            led(3);
            record.put(0xDF25, new byte[] {1});
            record.put(0xDF60, new byte[] {3});
            record.put(TAG_CARD_SCHEME, new byte[] {2});
            // The card data is fixed, with the same scheme and masked number for every financial
            // transaction, while a real PIN pad takes them from the card that is presented.
            record.put(TAG_MASKED_PAN, "************0119".getBytes(StandardCharsets.US_ASCII));
            event(out, Pinpad.EVENT_UI, new byte[] {22, 0});
        }
        // The outcome is decided locally from the type, the limit and the batch alone, with no
        // online authorization, whereas a real terminal gets approval or decline from the
        // acquirer's host.
        int result = 0;
        int error = 0;
        Map<Integer, byte[]> original = null;
        if (type >= 7 && type <= 9) {
            original = findVoidable(type, request, amount);
            if (original == null) {
                result = 1;
                error = 3;
            } else if (original.containsKey(TAG_AMOUNT_OTHER)) {
                record.put(TAG_AMOUNT_OTHER, original.get(TAG_AMOUNT_OTHER));
            }
        } else if (financial && total > LIMIT) {
            result = 1;
            record.put(TAG_MAX_AMOUNT, ByteBuffer.allocate(4).putInt(LIMIT / 100).array());
            record.put(TAG_MAX_AMOUNT_CURRENCY, CURRENCY.getBytes(StandardCharsets.US_ASCII));
        } else if (!financial && type != 10 && type != 14 && type != 15) {
            result = 2;
            error = 2;
        }
        if (result == 0) {
            event(out, Pinpad.EVENT_UI, new byte[] {27, 0});
            String rrn = String.format(Locale.US, "%02d%02d%02d%06d", now.getYear() % 100, now.getMonthValue(), now.getDayOfMonth(), receiptNumber);
            record.put(TAG_REFERENCE_NUMBER, rrn.getBytes(StandardCharsets.US_ASCII));
            // The authorization code is computed from the reference number and the total, not
            // issued by a host, so the same reference number and total always give the same code.
            record.put(TAG_AUTHORIZATION_CODE, String.format("%06X", (rrn.hashCode() ^ total) & 0xFFFFFF).getBytes(StandardCharsets.US_ASCII));
            record.put(TAG_HOST_CODE, new byte[] {0});
            record.put(TAG_SIGNATURE, new byte[] {0});
        }
        record.put(TAG_RESULT, new byte[] {(byte) result});
        record.put(TAG_ERROR, new byte[] {(byte) error});
        if (original != null) voided.add(original);
        if (financial) batch.add(record);
        if (type == 10 && result == 0) {
            batch.clear();
            voided.clear();
            batchNumber++;
        }
        led(result == 0 ? 15 : 0);
        event(out, Pinpad.EVENT_UI, new byte[] {(byte) (result == 0 ? 3 : 7), 0});
        manager.broadcast(new Intent(PinpadManager.ACTION_DISPLAY).putExtra("message", result == 0 ? "APPROVED" : "DECLINED"));
        open = true;
        current = record;
        Map<Integer, byte[]> finish = new LinkedHashMap<>();
        for (int tag : new int[] {TAG_RESULT, TAG_ERROR, TAG_REFERENCE_NUMBER, TAG_AUTHORIZATION_CODE, TAG_HOST_CODE, TAG_MAX_AMOUNT, TAG_MAX_AMOUNT_CURRENCY}) {
            if (record.containsKey(tag)) finish.put(tag, record.get(tag));
        }
        event(out, Pinpad.EVENT_FINISH, tlv(finish, null));
    }

    /** The approved, not yet voided record a void names by RRN and authorization code, with its amount. */
    private Map<Integer, byte[]> findVoidable(int type, Map<Integer, byte[]> request, int amount) {
        List<Integer> voids = type == 7 ? Arrays.asList(1, 2, 3, 6) : Arrays.asList(type == 8 ? 4 : 5);
        for (Map<Integer, byte[]> r : batch) {
            if (!voided.contains(r) && r.get(TAG_RESULT)[0] == 0 && voids.contains((int) r.get(TAG_TRANSACTION_TYPE)[0])
                    && Arrays.equals(r.get(TAG_REFERENCE_NUMBER), request.get(TAG_REFERENCE_NUMBER_IN))
                    && Arrays.equals(r.get(TAG_AUTHORIZATION_CODE), request.get(TAG_AUTHORIZATION_CODE_IN))
                    && intOf(r.get(TAG_AMOUNT)) == amount) {
                return r;
            }
        }
        return null;
    }

    private Map<Integer, byte[]> config() {
        Map<Integer, byte[]> config = new LinkedHashMap<>();
        config.put(TAG_CURRENCY_NAME, CURRENCY.getBytes(StandardCharsets.US_ASCII));
        config.put(TAG_TERMINAL_ID, TERMINAL_ID.getBytes(StandardCharsets.US_ASCII));
        config.put(TAG_MERCHANT_ID, MERCHANT_ID.getBytes(StandardCharsets.US_ASCII));
        return config;
    }

    private void led(int state) {
        manager.broadcast(new Intent(PinpadManager.ACTION_LED).putExtra("state", state));
    }

    private static void event(OutputStream out, int code, byte[] payload) throws IOException {
        Pinpad.writeFrame(out, Pinpad.KIND_EVENT, code, payload);
    }

    private static Map<Integer, byte[]> parse(byte[] data) {
        Map<Integer, byte[]> map = new LinkedHashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.hasRemaining()) {
            BerTlv tlv = BerTlv.create(buffer);
            map.put(tlv.getTag().toIntValue(), tlv.getValue());
        }
        return map;
    }

    /** The held TLVs of the listed tags (concatenated tag bytes) in list order; all of them for a null or empty list. */
    private static byte[] tlv(Map<Integer, byte[]> values, byte[] tagList) {
        List<Integer> tags = new ArrayList<>(values.keySet());
        if (tagList != null && tagList.length > 0) {
            tags.clear();
            ByteBuffer list = ByteBuffer.wrap(tagList);
            while (list.hasRemaining()) {
                tags.add(Tag.read(list).toIntValue());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int tag : tags) {
            if (values.containsKey(tag)) {
                byte[] bytes = new BerTlv(tag, values.get(tag)).toByteArray();
                out.write(bytes, 0, bytes.length);
            }
        }
        return out.toByteArray();
    }

    private static int intOf(byte[] value) {
        return value == null ? 0 : new BerTlv(0, value).getValueInt();
    }

    private static byte[] bcd(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = size - 1; i >= 0; i--, value /= 100) {
            bytes[i] = (byte) ((value % 100 / 10 << 4) | (value % 10));
        }
        return bytes;
    }

    private static byte[] fields(String... fields) {
        return String.join("\0", fields).getBytes(StandardCharsets.ISO_8859_1);
    }
}
