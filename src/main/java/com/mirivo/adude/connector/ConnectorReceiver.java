package com.mirivo.adude.connector;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Receives the events of AbstractConnector.connect(), on the thread that called connect().
 */
public abstract class ConnectorReceiver {

    public abstract void onConnect();

    public abstract void onDisconnect(String message);

    public abstract void onDeviceReady(InputStream in, OutputStream out);
}
