package com.mirivo.adude.connector;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The bytes a link received on another thread, handed on in order. A read waits for the first
 * byte, then takes what is there.
 */
class ReceivedInput extends InputStream {

    private final LinkedBlockingQueue<Byte> mReceived = new LinkedBlockingQueue<Byte>();

    void receive(byte[] data, int from, int to) {
        for (int i = from; i < to; i++) {
            mReceived.add(data[i]);
        }
    }

    @Override
    public int available() {
        return mReceived.size();
    }

    @Override
    public int read() throws IOException {
        try {
            return mReceived.take() & 0xff;
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        b[off] = (byte) read();
        int n = 1;
        Byte next;
        while (n < len && (next = mReceived.poll()) != null) {
            b[off + n++] = next;
        }
        return n;
    }
}
