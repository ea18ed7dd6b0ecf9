/*
 * Runs the network connector against a server socket on 127.0.0.1. The first test connects,
 * accepts, and exchanges one byte each way through the streams the receiver was given, then checks
 * that onConnect was reported. The second test connects to a port that has no listener. The
 * failure must arrive only as an onDisconnect message, with no onConnect and no streams.
 */
package com.mirivo.adude.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectorTest {

    @Test
    public void connectHandsOverTheSocketStreams() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 queues the connector's
        // connection until accept runs.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            NetworkConnector connector = new NetworkConnector(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort());
            RecordingReceiver receiver = RecordingReceiver.attachTo(connector);
            connector.connect();
            // Accepting after connect works because the queued connection is already complete on
            // the client side.
            try (Socket device = server.accept()) {
                receiver.out.write(0x01);
                assertEquals(0x01, device.getInputStream().read());
                device.getOutputStream().write(0x16);
                assertEquals(0x16, receiver.in.read());
            }
            assertTrue(receiver.connected);
        }
    }

    @Test
    public void refusedConnectionReachesOnDisconnect() throws Exception {
        int port;
        // The socket is closed at once, so its port was free a moment ago and now nothing listens
        // on it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        NetworkConnector connector = new NetworkConnector(RuntimeEnvironment.getApplication(), "127.0.0.1", port);
        RecordingReceiver receiver = RecordingReceiver.attachTo(connector);
        // connect returns without throwing; the refusal is seen only through the receiver's
        // fields.
        connector.connect();
        assertNotNull(receiver.error);
        assertFalse(receiver.connected);
        assertNull(receiver.in);
    }
}
