package stubs.fiscaldevice;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * STAND-IN, NOT A REAL DEVICE: a plain Java fiscal printer that a connector reaches over TCP on
 * this machine (127.0.0.1), for tests and manual runs of the app without hardware.
 *
 * It speaks the frames of TransportProtocolV1 and V2 (told apart per frame by the length bytes:
 * V2 sends its length as four 0x30-based digits), answers a bad checksum with NAK (0x15), sends a
 * few SYN (0x16) before commands that print, and starts each reply directly with 0x01. DATA is
 * windows-1250 text: a request is "variant\tversion\targ1\t...", a reply "ErrorCode\tfield1\t...".
 * What the commands do is in {@link Device}; the variables of command 255 are in {@link Vars}.
 * Nothing is printed: the lines a real printer would print are appended to the print file.
 *
 * Serves one client at a time, several in sequence (a new connection closes the previous one). Usage:
 * {@code java stubs.fiscaldevice.FiscalDeviceStub --port N --model DP-25MX --print-file PATH}
 */
public class FiscalDeviceStub implements AutoCloseable {

    static final Charset CP1250 = Charset.forName("windows-1250");
    private static final int NAK = 0x15, SYN = 0x16;

    private final Device device;
    private final ServerSocket server;
    private volatile Socket client;
    private Thread thread;

    /** port 0 takes a free port; model as reported by command 90; printFile may be null. */
    public FiscalDeviceStub(int port, String model, File printFile) throws IOException {
        device = new Device(model == null ? "DP-25MX" : model, printFile);
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public void start() {
        thread = new Thread(this::acceptLoop, "fiscal-device-stub");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        Socket c = client;
        if (c != null) c.close();
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A new client takes the device over: the previous connection, if still open, is closed. */
    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Socket old = client;
                client = s;
                if (old != null) old.close();
                Thread t = new Thread(() -> {
                    try (Socket c = s) {
                        serve(c);
                    } catch (IOException e) {
                        // client gone
                    }
                }, "fiscal-device-stub-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // server closed, or the old client was already gone
            }
        }
    }

    /** Reads frames until the client disconnects. */
    private void serve(Socket s) throws IOException {
        InputStream in = new BufferedInputStream(s.getInputStream());
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        while (true) {
            s.setSoTimeout(0);
            int b = in.read();
            if (b < 0) return;
            if (b != 0x01) continue;             // noise between frames
            s.setSoTimeout(500);
            Frame f = readFrame(in);
            if (f == null) {                     // bad checksum, bad layout or cut short
                out.write(NAK);
                out.flush();
                continue;
            }
            if (device.isSlow(f.cmd)) {          // printing: the client waits on SYN
                for (int i = 0; i < 3; i++) {
                    out.write(SYN);
                    out.flush();
                    sleep(5);
                }
            }
            String reply = device.execute(f.cmd, new String(f.data, CP1250));
            out.write(f.v2 ? replyV2(f, reply) : replyV1(f, reply));
            out.flush();
        }
    }

    private static final class Frame {
        boolean v2;
        int cmd;
        byte[] seqAndCmd;
        byte[] data;
    }

    /**
     * Reads the bytes after 0x01 one at a time until they form a valid V1 or V2 frame. V1: len(=n+36)
     * seq cmd data 05 bcc(4) 03; V2: len(4 digits, =n+42) seq cmd(4 digits) data 05 bcc(4) 03.
     */
    private static Frame readFrame(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        while (true) {
            int c;
            try {
                c = in.read();
            } catch (SocketTimeoutException e) {
                return null;
            }
            if (c < 0) throw new IOException("closed");
            buf.write(c);
            byte[] a = buf.toByteArray();
            int n = a.length;
            int v1Total = (a[0] & 0xff) >= 36 ? (a[0] & 0xff) - 27 : -1;
            int v2Total = -1;
            boolean v2Possible = true;
            for (int i = 0; i < Math.min(4, n); i++) v2Possible &= isDigit(a[i]);
            if (v2Possible && n >= 4) {
                int len = digits(a, 0);
                v2Total = len >= 42 ? len - 27 : -1;
                v2Possible = v2Total > 0;
            }
            // V2 first: a V2 frame with 6 data bytes also reads as a well-formed V1 frame
            boolean v2Shape = n == v2Total && a[n - 1] == 0x03 && a[n - 6] == 0x05;
            if (v2Shape && checksumOk(a, 0, n - 6, n - 5) && isDigits(a, 5)) {
                Frame f = new Frame();
                f.v2 = true;
                f.cmd = digits(a, 5);
                f.seqAndCmd = Arrays.copyOfRange(a, 4, 9);
                f.data = Arrays.copyOfRange(a, 9, n - 6);
                return f;
            }
            boolean v1Shape = n == v1Total && a[n - 1] == 0x03 && a[n - 6] == 0x05;
            if (v1Shape && checksumOk(a, 0, n - 6, n - 5)) {
                Frame f = new Frame();
                f.cmd = a[2] & 0xff;
                f.seqAndCmd = new byte[] {a[1], a[2]};
                f.data = Arrays.copyOfRange(a, 3, n - 6);
                return f;
            }
            if (v2Shape || (v1Shape && !(v2Possible && v2Total > n))) return null;   // bad checksum
            if (n >= Math.max(v1Total, v2Possible ? (v2Total < 0 ? Integer.MAX_VALUE : v2Total) : -1)) {
                return null;
            }
        }
    }

    private static boolean isDigit(byte b) {
        return (b & 0xf0) == 0x30;
    }

    private static boolean isDigits(byte[] a, int from) {
        for (int i = from; i < from + 4; i++) if (!isDigit(a[i])) return false;
        return true;
    }

    private static int digits(byte[] a, int from) {
        int v = 0;
        for (int i = from; i < from + 4; i++) v = (v << 4) + (a[i] - 0x30);
        return v;
    }

    /** Sum of a[from..to] (inclusive) against the four digits at a[at]. */
    private static boolean checksumOk(byte[] a, int from, int to, int at) {
        if (!isDigits(a, at)) return false;
        int sum = 0;
        for (int i = from; i <= to; i++) sum += a[i] & 0xff;
        return (sum & 0xffff) == digits(a, at);
    }

    private static void putDigits(ByteArrayOutputStream o, int v) {
        for (int shift = 12; shift >= 0; shift -= 4) o.write(((v >> shift) & 0x0f) + 0x30);
    }

    /** 01 len(=n+43) seq cmd data 04 status(6) 05 bcc(4) 03; bcc sums len..05. */
    private byte[] replyV1(Frame f, String reply) {
        byte[] data = bytes(reply, 212);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(data.length + 43);
        body.write(f.seqAndCmd, 0, 2);
        body.write(data, 0, data.length);
        body.write(0x04);
        byte[] sb = device.statusBytes(6);
        body.write(sb, 0, sb.length);
        body.write(0x05);
        return frameWithChecksum(body);
    }

    /** 01 len(4 digits, =n+51) seq cmd(4 digits) data 04 status(8) 05 bcc(4) 03. */
    private byte[] replyV2(Frame f, String reply) {
        byte[] data = bytes(reply, 488);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        putDigits(body, data.length + 51);
        body.write(f.seqAndCmd, 0, 5);
        body.write(data, 0, data.length);
        body.write(0x04);
        byte[] sb = device.statusBytes(8);
        body.write(sb, 0, sb.length);
        body.write(0x05);
        return frameWithChecksum(body);
    }

    private static byte[] frameWithChecksum(ByteArrayOutputStream body) {
        byte[] b = body.toByteArray();
        int sum = 0;
        for (byte x : b) sum += x & 0xff;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x01);
        o.write(b, 0, b.length);
        putDigits(o, sum & 0xffff);
        o.write(0x03);
        return o.toByteArray();
    }

    private static byte[] bytes(String s, int max) {
        byte[] b = s.getBytes(CP1250);
        return b.length <= max ? b : Arrays.copyOf(b, max);
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        String model = "DP-25MX";
        File printFile = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--model": model = args[i + 1]; break;
                case "--print-file": printFile = new File(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        FiscalDeviceStub stub = new FiscalDeviceStub(port, model, printFile);
        stub.start();
        System.out.println("fiscal device stand-in " + model + " listening on 127.0.0.1:" + stub.getPort()
                + (printFile != null ? ", printing to " + printFile : ""));
        stub.thread.join();
    }
}
