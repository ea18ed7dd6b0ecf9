/*
 * Test double that stores what each connector callback passed in package-visible fields, so tests
 * can assert on them and use the streams directly. Each field keeps its default, false or null,
 * until its callback runs.
 */
package com.mirivo.adude.connector;

import java.io.InputStream;
import java.io.OutputStream;

/** Keeps what a connector reported. */
class RecordingReceiver extends ConnectorReceiver {
    boolean connected;
    String error;
    InputStream in;
    OutputStream out;

    /**
     * Attach it before connect, or callbacks made during connect would be missed.
     */
    static RecordingReceiver attachTo(AbstractConnector connector) {
        RecordingReceiver receiver = new RecordingReceiver();
        connector.setReceiver(receiver);
        return receiver;
    }

    @Override
    public void onConnect() {
        connected = true;
    }

    @Override
    public void onDisconnect(String message) {
        error = message;
    }

    @Override
    public void onDeviceReady(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }
}
