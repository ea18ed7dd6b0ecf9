package com.mirivo.datecspaysdk;

/**
 * Told when the link to the PIN pad ends (end of stream, read error or close).
 */
public interface PinpadConnectionListener {

    void onDisconnect();
}
