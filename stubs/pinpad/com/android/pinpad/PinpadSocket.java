package com.android.pinpad;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * STAND-IN for the device-only vendor API com.android.pinpad (see PinpadManager): the two streams
 * of an open link to the PIN pad.
 */
public class PinpadSocket {

    private final InputStream in;
    private final OutputStream out;

    PinpadSocket(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }
}
