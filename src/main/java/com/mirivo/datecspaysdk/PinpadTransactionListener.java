package com.mirivo.datecspaysdk;

import androidx.annotation.NonNull;

/**
 * Receives the TLV data the PIN pad sends when a transaction finishes.
 */
public interface PinpadTransactionListener {

    void onTransactionComplete(@NonNull byte[] data);
}
