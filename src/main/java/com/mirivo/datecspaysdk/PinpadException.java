package com.mirivo.datecspaysdk;

import java.io.IOException;

/**
 * An answer from the PIN pad carrying a non-zero error code (8: no more data, 21: incorrect
 * password).
 */
public class PinpadException extends IOException {

    private final int errorCode;

    public PinpadException(int errorCode) {
        super("Pinpad error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
