package com.mirivo.datecspaysdk;

import androidx.annotation.Nullable;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The link to the PIN pad over a pair of streams. This class defines the framing, the same in both
 * directions:
 * <pre>
 *   0x02 | kind | code | length (2 bytes, big-endian) | payload
 *   kind 'C' host to pad: a command; code = the command, payload = its data.
 *   kind 'A' pad to host: the answer to the command; code = the command, payload = the PIN pad's
 *            error code (0 = done, 8 = no more data, 21 = incorrect password) then the answer data.
 *   kind 'E' pad to host: an event while a transaction runs; code = EVENT_*.
 * </pre>
 * Commands of this class (startCommand passes the caller's own numbers, such as 26 or 35):
 * CMD_REPORT mode (1 first, 2 next, 3 last) + tags, answers one record; CMD_SET_RTC YYMMDDhhmmss
 * in BCD; CMD_INFO and CMD_MENU_INFO answer ASCII fields separated by 0x00; CMD_CLOSE_TRANSACTION;
 * CMD_PING; CMD_START_TRANSACTION type + TLV, answered at once, events follow; CMD_READ_TAGS tags,
 * answers the TLVs the pad holds for them.
 * Events: EVENT_UI status, info type, data; EVENT_APP_SELECTION TLV of application names;
 * EVENT_HANG TLV of an unfinished transaction; EVENT_FINISH TLV of the result.
 * Events are delivered on a reader thread. Command calls are serialized, so any thread may send
 * one while another waits for the transaction.
 */
public class Pinpad {

    public static final int KIND_COMMAND = 'C';
    public static final int KIND_ANSWER = 'A';
    public static final int KIND_EVENT = 'E';

    public static final int CMD_REPORT = 192;
    public static final int CMD_SET_RTC = 193;
    public static final int CMD_INFO = 195;
    public static final int CMD_MENU_INFO = 198;
    public static final int CMD_CLOSE_TRANSACTION = 199;
    public static final int CMD_PING = 200;
    public static final int CMD_START_TRANSACTION = 201;
    public static final int CMD_READ_TAGS = 202;

    public static final int EVENT_UI = 1;
    public static final int EVENT_APP_SELECTION = 2;
    public static final int EVENT_HANG = 3;
    public static final int EVENT_FINISH = 4;

    private static final int STX = 0x02;
    private static final long ANSWER_TIMEOUT = 10000;

    /** State of the card reader, as the first byte of command 38's answer. */
    public enum CardReaderState {
        Idle_mode,
        Transaction_mode
    }

    public interface Emv2Listener {
        void onUpdateUserInterface(int status, int datalen, int infoType);

        void onTransactionFinish(@Nullable byte[] receipt);

        void onDCCRequest(@Nullable byte[] receipt);

        void onPinRequest(@Nullable byte[] receipt);

        void onOnlineAuthorisationRequest(@Nullable byte[] receipt);

        void onApplicationSelection(@Nullable byte[] receipt);

        void onHangTransactionProcess(@Nullable byte[] receipt);
    }

    /** One frame; a null payload marks the end of the link in the answer queue. */
    public static final class Frame {
        public final int kind;
        public final int code;
        public final byte[] payload;

        public Frame(int kind, int code, byte[] payload) {
            this.kind = kind;
            this.code = code;
            this.payload = payload;
        }
    }

    public static void writeFrame(OutputStream out, int kind, int code, byte[] payload) throws IOException {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = STX;
        frame[1] = (byte) kind;
        frame[2] = (byte) code;
        frame[3] = (byte) (payload.length >> 8);
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        out.write(frame);
        out.flush();
    }

    /** Reads the next frame, skipping bytes before a 0x02; null at the end of the stream. */
    @Nullable
    public static Frame readFrame(InputStream in) throws IOException {
        int b;
        while ((b = in.read()) != STX) {
            if (b < 0) return null;
        }
        byte[] head = readFully(in, 4);
        byte[] payload = readFully(in, ((head[2] & 0xFF) << 8) | (head[3] & 0xFF));
        return new Frame(head[0] & 0xFF, head[1] & 0xFF, payload);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(data, read, length - read);
            if (n < 0) throw new EOFException();
            read += n;
        }
        return data;
    }

    private final InputStream in;
    private final OutputStream out;
    private final LinkedBlockingQueue<Frame> answers = new LinkedBlockingQueue<>();
    private final Object commandLock = new Object();
    private volatile boolean closed;
    private volatile long lastReceived = System.currentTimeMillis();
    private volatile PinpadConnectionListener connectionListener;
    private volatile Emv2Listener emv2Listener;
    private volatile PinpadTransactionListener transactionListener;

    public Pinpad(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
        Thread reader = new Thread(this::readLoop, "Pinpad reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop() {
        try {
            Frame frame;
            while ((frame = readFrame(in)) != null) {
                lastReceived = System.currentTimeMillis();
                if (frame.kind == KIND_ANSWER) {
                    answers.add(frame);
                } else if (frame.kind == KIND_EVENT) {
                    dispatch(frame);
                }
            }
        } catch (IOException e) {
            // The link is gone: same as the end of the stream
        } finally {
            closed = true;
            answers.add(new Frame(KIND_ANSWER, 0, null));
            PinpadConnectionListener listener = connectionListener;
            if (listener != null) listener.onDisconnect();
        }
    }

    private void dispatch(Frame event) {
        Emv2Listener listener = emv2Listener;
        byte[] p = event.payload;
        switch (event.code) {
            case EVENT_UI:
                if (listener != null) listener.onUpdateUserInterface(p[0] & 0xFF, p.length - 2, p[1] & 0xFF);
                break;
            case EVENT_APP_SELECTION:
                if (listener != null) listener.onApplicationSelection(p);
                break;
            case EVENT_HANG:
                if (listener != null) listener.onHangTransactionProcess(p);
                break;
            case EVENT_FINISH:
                if (listener != null) listener.onTransactionFinish(p);
                PinpadTransactionListener transaction = transactionListener;
                if (transaction != null) transaction.onTransactionComplete(p);
                break;
        }
    }

    private byte[] command(int code, byte[] data) throws IOException {
        synchronized (commandLock) {
            if (closed) throw new IOException("Connection is closed");
            answers.clear();
            writeFrame(out, KIND_COMMAND, code, data);
            Frame answer;
            long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
            try {
                // Answers to an earlier command that came too late are skipped
                do {
                    answer = answers.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                } while (answer != null && answer.payload != null && answer.code != code);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            if (answer == null) throw new IOException("No answer from the pinpad");
            if (answer.payload == null) throw new IOException("Connection is closed");
            if (answer.payload[0] != 0) throw new PinpadException(answer.payload[0] & 0xFF);
            return Arrays.copyOfRange(answer.payload, 1, answer.payload.length);
        }
    }

    private static byte[] concat(int first, byte[] rest) {
        byte[] data = new byte[1 + rest.length];
        data[0] = (byte) first;
        System.arraycopy(rest, 0, data, 1, rest.length);
        return data;
    }

    private static String[] fields(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1).split("\0", -1);
    }

    public void ping() throws IOException {
        command(CMD_PING, new byte[0]);
    }

    public void startTransaction(int type, byte[] data) throws IOException {
        command(CMD_START_TRANSACTION, concat(type, data));
    }

    public void closeTransaction() throws IOException {
        command(CMD_CLOSE_TRANSACTION, new byte[0]);
    }

    public byte[] startCommand(byte cmd, byte[] data) throws IOException {
        return command(cmd & 0xFF, data);
    }

    public void setRTC(Calendar date) throws IOException {
        int[] parts = {date.get(Calendar.YEAR) % 100, date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)};
        byte[] bcd = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bcd[i] = (byte) ((parts[i] / 10 << 4) | (parts[i] % 10));
        }
        command(CMD_SET_RTC, bcd);
    }

    /** Milliseconds since the PIN pad last sent anything. */
    public long getIdleTime() {
        return System.currentTimeMillis() - lastReceived;
    }

    /** The TLVs the PIN pad holds for the given tag list, in its order; tags it lacks are left out. */
    public byte[] readTags(byte[] tags) throws IOException {
        return command(CMD_READ_TAGS, tags);
    }

    public void readTags(byte[] tags, OutputStream output) throws IOException {
        output.write(readTags(tags));
    }

    public byte[] getReportTags(boolean first, byte[] tags) throws IOException {
        return getReportTags(first ? 1 : 2, tags);
    }

    /** Mode 1 first record, 2 next, 3 last; error 8 when there is no such record. */
    public byte[] getReportTags(int mode, byte[] tags) throws IOException {
        return command(CMD_REPORT, concat(mode, tags));
    }

    /** Fields: model, serial number, version, terminal ID, menu type. */
    public PinpadInfo getPinpadInfo() throws IOException {
        String[] f = fields(command(CMD_INFO, new byte[0]));
        PinpadInfo info = new PinpadInfo();
        info.model = f[0];
        info.serialNumber = f[1];
        info.version = f[2];
        info.terminalID = f[3];
        info.menuType = Integer.parseInt(f[4]);
        return info;
    }

    /**
     * Fields: serial number, terminal ID, merchant ID, software version, build date, build time,
     * auth IP, auth port, keys IP, keys port, TMS IP, TMS port, auth NII, KMC NII, key state
     * (ordinal of PinpadMenuInfo.SystemKeyState).
     */
    public PinpadMenuInfo getPinpadMenuInfo() throws IOException {
        String[] f = fields(command(CMD_MENU_INFO, new byte[0]));
        PinpadMenuInfo info = new PinpadMenuInfo();
        info.pinpad_serial_number = f[0];
        info.pinpad_terminal_id = f[1];
        info.pinpad_merchant_id = f[2];
        info.pinpad_soft_version = f[3];
        info.pinpad_build_date = f[4];
        info.pinpad_build_time = f[5];
        info.auth_ip = f[6];
        info.auth_port = f[7];
        info.keys_ip = f[8];
        info.keys_port = f[9];
        info.tms_ip = f[10];
        info.tms_port = f[11];
        info.auth_nii_host = f[12];
        info.kmc_nii_host = f[13];
        info.system_key_state = PinpadMenuInfo.SystemKeyState.values()[Integer.parseInt(f[14])];
        return info;
    }

    public void setConnectionListener(PinpadConnectionListener listener) {
        connectionListener = listener;
    }

    public void setEmv2Listener(Emv2Listener listener) {
        emv2Listener = listener;
    }

    public void setTransactionListener(PinpadTransactionListener listener) {
        transactionListener = listener;
    }

    /** Closes both streams; the reader thread then ends and reports the disconnect. */
    public void close() {
        closed = true;
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
