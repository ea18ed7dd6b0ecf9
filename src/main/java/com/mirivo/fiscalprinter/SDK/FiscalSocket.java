package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A device link over a pair of streams. Reads wait for data at most the given number of
 * milliseconds and throw an IOException when the time runs out.
 */
public class FiscalSocket {

    private final InputStream mIn;
    private final OutputStream mOut;

    public FiscalSocket(InputStream in, OutputStream out) {
        mIn = in;
        mOut = out;
    }

    /**
     * Drops every byte already received.
     */
    public void clear() throws IOException {
        while (mIn.available() > 0) {
            mIn.skip(mIn.available());
        }
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        mOut.write(buffer, offset, length);
    }

    public void flush() throws IOException {
        mOut.flush();
    }

    public int read(int timeout) throws IOException {
        byte[] b = new byte[1];
        read(b, 0, 1, timeout);
        return b[0] & 0xff;
    }

    /**
     * Fills length bytes; the limit applies to the wait for each chunk of data.
     */
    public void read(byte[] buffer, int offset, int length, int timeout) throws IOException {
        while (length > 0) {
            StopWatch timer = new StopWatch();
            while (mIn.available() == 0) {
                if (timer.getElapsedTime() >= timeout) {
                    throw new IOException("Timeout reading from the device!");
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            int n = mIn.read(buffer, offset, Math.min(length, mIn.available()));
            if (n < 0) {
                throw new IOException("Connection closed!");
            }
            offset += n;
            length -= n;
        }
    }
}
