package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.logging.Logger;

/**
 * Base of the framing protocols: one command out, one reply in, over a FiscalSocket. The
 * encoding is a Windows code page number (1250 = windows-1250).
 */
public abstract class AbstractTransportProtocol {

    protected static final Logger LOGGER = Logger.getLogger(AbstractTransportProtocol.class.getName());

    /**
     * Limit in milliseconds of every read() below.
     */
    protected static final int READ_TIMEOUT = 1900;

    protected FiscalSocket mSocket;
    protected int mEncoding;
    protected int mPackageSequance;

    public AbstractTransportProtocol(InputStream in, OutputStream out, int encoding) {
        this(new FiscalSocket(in, out), encoding);
    }

    public AbstractTransportProtocol(FiscalSocket socket, int encoding) {
        mSocket = socket;
        mEncoding = encoding;
    }

    public AbstractTransportProtocol(FiscalSocket socket) {
        this(socket, 1250);
    }

    /**
     * Sends one command and returns the DATA of its reply.
     */
    public abstract String customCommand(int cmd, String data) throws IOException;

    protected abstract void writePacket(int cmd, String data) throws IOException;

    protected abstract String readPacket() throws IOException;

    public abstract boolean isStatusBitTriggered(int byteNumber, int bitNumber);

    public abstract byte[] getStatusBytes();

    protected int read() throws IOException {
        return mSocket.read(READ_TIMEOUT);
    }

    protected void read(byte[] buffer, int offset, int length) throws IOException {
        mSocket.read(buffer, offset, length, READ_TIMEOUT);
    }

    /**
     * Writes data in the code page into buffer from offset; null writes nothing.
     */
    protected static void toAnsi(String data, byte[] buffer, int offset, int encoding) {
        if (data != null) {
            byte[] bytes = data.getBytes(charset(encoding));
            System.arraycopy(bytes, 0, buffer, offset, bytes.length);
        }
    }

    protected static String toUnicode(byte[] buffer, int offset, int length, int encoding) {
        return new String(buffer, offset, length, charset(encoding));
    }

    private static Charset charset(int encoding) {
        return Charset.forName("windows-" + encoding);
    }
}
