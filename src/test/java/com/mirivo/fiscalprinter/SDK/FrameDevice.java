package com.mirivo.fiscalprinter.SDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Device end of a piped link for the SDK tests. It takes frames of one protocol version (1 or 2),
 * answers a bad checksum with NAK, may send SYN first, and frames handler's answer with the
 * status bytes as TransportProtocolV1/V2 read them. The host uses in and out.
 */
public class FrameDevice extends Thread {

    public interface Handler {
        String answer(int cmd, String data);
    }

    static final Charset CP = Charset.forName("windows-1250");

    public final PipedInputStream in = new PipedInputStream(4096);
    public final PipedOutputStream out = new PipedOutputStream();
    private final PipedInputStream mFromHost = new PipedInputStream(4096);
    private final PipedOutputStream mToHost;
    private final int mVersion;
    private final Handler mHandler;
    public byte[] status;
    /** Frames whose last byte before 0x05 the "line" changes before the device checks them. */
    public int corrupt;
    public int syn;
    public final List<String> frames = new ArrayList<>();

    public FrameDevice(int version, Handler handler) throws IOException {
        mVersion = version;
        mHandler = handler;
        status = new byte[version == 1 ? 6 : 8];
        mToHost = new PipedOutputStream(in);
        out.connect(mFromHost);
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        try {
            while (true) {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                int b;
                while ((b = mFromHost.read()) != 0x03) {
                    frame.write(b);
                }
                byte[] f = frame.toByteArray();
                if (corrupt > 0) {
                    corrupt--;
                    f[f.length - 6]++;
                }
                answer(f);
            }
        } catch (IOException e) {
            // The test has ended.
        }
    }

    private void answer(byte[] f) throws IOException {
        // Header: V1 length, seq, cmd bytes; V2 four length digits, seq, four cmd digits.
        int head = mVersion == 1 ? 4 : 10;
        int n = f.length - head - 5;
        int sum = 0;
        for (int i = 1; i < f.length - 4; i++) {
            sum += f[i] & 0xff;
        }
        int length = mVersion == 1 ? (f[1] & 0xff) - 36 : digits(f, 1) - 42;
        if (n < 0 || length != n || f[f.length - 5] != 0x05 || digits(f, f.length - 4) != (sum & 0xffff)) {
            frames.add("NAK");
            mToHost.write(0x15);
            return;
        }
        String data = new String(f, head, n, CP);
        frames.add(f[mVersion == 1 ? 2 : 5] + ":" + data);
        int cmd = mVersion == 1 ? f[3] & 0xff : digits(f, 6);
        byte[] reply = mHandler.answer(cmd, data).getBytes(CP);
        for (int i = 0; i < syn; i++) {
            mToHost.write(0x16);
        }
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        if (mVersion == 1) {
            r.write(reply.length + 43);
            r.write(f[2]);
            r.write(f[3]);
        } else {
            writeDigits(r, reply.length + 51);
            r.write(f, 5, 5);
        }
        r.write(reply);
        r.write(0x04);
        r.write(status);
        r.write(0x05);
        int bcc = 0;
        for (byte x : r.toByteArray()) {
            bcc += x & 0xff;
        }
        writeDigits(r, bcc);
        r.write(0x03);
        mToHost.write(0x01);
        mToHost.write(r.toByteArray());
        mToHost.flush();
    }

    private static int digits(byte[] f, int at) {
        int v = 0;
        for (int i = at; i < at + 4; i++) {
            v = (v << 4) + (f[i] - 0x30);
        }
        return v;
    }

    private static void writeDigits(ByteArrayOutputStream r, int v) {
        for (int shift = 12; shift >= 0; shift -= 4) {
            r.write(((v >> shift) & 0x0f) + 0x30);
        }
    }
}
