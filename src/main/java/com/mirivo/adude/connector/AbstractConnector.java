package com.mirivo.adude.connector;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A link to a fiscal device. connect() opens it on the caller's thread and hands its two streams
 * to the receiver.
 */
public abstract class AbstractConnector {

    protected final Context mContext;
    protected int mRssi;
    protected InputStream mInput;
    protected OutputStream mOutput;
    private ConnectorReceiver mReceiver;

    protected AbstractConnector(Context context) {
        mContext = context;
    }

    public void setReceiver(ConnectorReceiver receiver) {
        mReceiver = receiver;
    }

    /**
     * Opens the link, then reports onConnect and onDeviceReady; a failure is reported as
     * onDisconnect with its message instead.
     */
    public void connect() {
        try {
            open();
        } catch (IOException e) {
            mReceiver.onDisconnect(e.getMessage());
            return;
        }
        mReceiver.onConnect();
        mReceiver.onDeviceReady(mInput, mOutput);
    }

    /**
     * Opens the link and sets mInput and mOutput.
     */
    protected abstract void open() throws IOException;

    public abstract String getName();

    public abstract String getAddress();

    public Object getDevice() {
        return null;
    }

    public int getRSSI() {
        return mRssi;
    }
}
