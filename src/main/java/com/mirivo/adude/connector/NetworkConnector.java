/*
 * Connects a TCP socket to a host and port checked at construction, waiting at most
 * CONNECT_TIMEOUT, and uses the socket's streams as the link; the name is the host and the address
 * is "host:port".
 */
package com.mirivo.adude.connector;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A fiscal device reached over TCP. An empty host or a port outside 1-65535 is refused.
 */
public class NetworkConnector extends AbstractConnector {

    /**
     * Milliseconds to wait for the TCP connection.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private final String mHost;
    private final int mPort;

    public NetworkConnector(Context context, String host, int port) {
        super(context);
        // Example: port 0 or 70000 is refused, as is an empty host; a null host throws a
        // NullPointerException from isEmpty().
        if (host.isEmpty() || port < 1 || port > 65535) throw new IllegalArgumentException("Invalid host or port");
        mHost = host;
        mPort = port;
    }

    @Override
    protected void open() throws IOException {
        Socket socket = new Socket();
        // A timeout or refusal raises an IOException, which connect() reports as a disconnect.
        socket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
        mInput = socket.getInputStream();
        mOutput = socket.getOutputStream();
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public String getName() {
        return mHost;
    }

    @Override
    public String getAddress() {
        return mHost + ":" + mPort;
    }
}
