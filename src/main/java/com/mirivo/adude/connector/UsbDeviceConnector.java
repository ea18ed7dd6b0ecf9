/*
 * Opens a USB serial device with bulk endpoints. open() checks permission, opens the device, picks
 * the first interface with a bulk IN and OUT endpoint and claims it, then sets 115200 baud with a
 * vendor request for FTDI or with CDC line coding and control line requests for any other vendor.
 * Reading runs on a daemon thread that queues each IN packet into a ReceivedInput, while writes go
 * out through bulkTransfer on the caller's thread. Both threads share mConnection and the
 * endpoints chosen in open(), so open() must succeed before either stream is used.
 */
package com.mirivo.adude.connector;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.mirivo.adude.ui.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * A USB serial device driven with bulk transfers (IN through a UsbRequest): an FTDI chip
 * (MainActivity.FTDI_USB_VID), whose every IN packet starts with two status bytes, or a CDC-ACM
 * device (MainActivity.MIRIVO_USB_VID). The line is 115200 baud, 8N1.
 */
public class UsbDeviceConnector extends AbstractConnector {

    private static final int BAUD_RATE = 115200;
    /** FTDI divisor for 115200 baud: 3 MHz / 26. */
    private static final int FTDI_BAUD_115200 = 26;
    /**
     * FTDI vendor request that sets the baud rate, with the divisor in its value field.
     */
    private static final int FTDI_SET_BAUD_RATE = 3;
    /** A class request to an interface. */
    private static final int CDC_REQUEST_TYPE = UsbConstants.USB_TYPE_CLASS | 0x01;
    /**
     * CDC-ACM class requests: SET_LINE_CODING takes a 7-byte structure, SET_CONTROL_LINE_STATE a
     * bit mask in its value.
     */
    private static final int CDC_SET_LINE_CODING = 0x20;
    private static final int CDC_SET_CONTROL_LINE_STATE = 0x22;
    /**
     * Milliseconds for each control and bulk transfer.
     */
    private static final int TIMEOUT = 1000;

    protected final UsbManager mUsbManager;
    protected final UsbDevice mDevice;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint mEndpointIn;
    private UsbEndpoint mEndpointOut;

    public UsbDeviceConnector(Context context, UsbManager usbManager, UsbDevice device) {
        super(context);
        mUsbManager = usbManager;
        mDevice = device;
    }

    @Override
    protected void open() throws IOException {
        if (!mUsbManager.hasPermission(mDevice)) {
            throw new IOException("No permission for USB device " + mDevice.getDeviceName());
        }
        // openDevice returns null when the device cannot be opened.
        mConnection = mUsbManager.openDevice(mDevice);
        if (mConnection == null) {
            throw new IOException("Cannot open USB device " + mDevice.getDeviceName());
        }
        // The data interface is the first one with a bulk endpoint in each direction; a CDC-ACM
        // device takes its line settings on its communication interface.
        int controlIndex = 0;
        UsbInterface data = null;
        for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
            UsbInterface intf = mDevice.getInterface(i);
            // The last communication-class interface found sets the index; without one it stays 0.
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                controlIndex = intf.getId();
            }
            UsbEndpoint in = null, out = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = ep;
                } else {
                    out = ep;
                }
            }
            // Only the first qualifying interface is kept; within an interface the last bulk IN
            // and OUT endpoints found are used.
            if (data == null && in != null && out != null) {
                data = intf;
                mEndpointIn = in;
                mEndpointOut = out;
            }
        }
        // Claiming with force true detaches a kernel driver; on any failure the connection is
        // closed before throwing.
        if (data == null || !mConnection.claimInterface(data, true)) {
            mConnection.close();
            throw new IOException("No serial interface on USB device " + mDevice.getDeviceName());
        }

        boolean ftdi = mDevice.getVendorId() == MainActivity.FTDI_USB_VID;
        if (ftdi) {
            // 3,000,000 / 26 is about 115385 baud, 0.16% above 115200; the index 0 is used as is.
            control(UsbConstants.USB_TYPE_VENDOR, FTDI_SET_BAUD_RATE, FTDI_BAUD_115200, 0, null);
        } else {
            // The rate goes as four little-endian bytes, so 115200 (0x0001C200) gives 0x00, 0xC2,
            // 0x01, 0x00; then 0 is one stop bit, 0 no parity and 8 data bits.
            byte[] lineCoding = {(byte) BAUD_RATE, (byte) (BAUD_RATE >> 8), (byte) (BAUD_RATE >> 16),
                    (byte) (BAUD_RATE >> 24), 0, 0, 8};
            control(CDC_REQUEST_TYPE, CDC_SET_LINE_CODING, 0, controlIndex, lineCoding);
            // DTR and RTS on.
            control(CDC_REQUEST_TYPE, CDC_SET_CONTROL_LINE_STATE, 0x03, controlIndex, null);
        }
        // For FTDI a 10-byte packet yields 8 data bytes, and a 2-byte status-only packet yields
        // none.
        mInput = startReading(ftdi ? 2 : 0);
        mOutput = new UsbOutput();
    }

    private void control(int requestType, int request, int value, int index, byte[] buffer) throws IOException {
        int length = buffer == null ? 0 : buffer.length;
        // A negative result means the request failed; the connection is closed before throwing.
        if (mConnection.controlTransfer(requestType, request, value, index, buffer, length, TIMEOUT) < 0) {
            mConnection.close();
            throw new IOException("USB setup request " + request + " failed");
        }
    }

    @Override
    public String getName() {
        return mDevice.getProductName();
    }

    @Override
    public String getAddress() {
        return mDevice.getDeviceName();
    }

    @Override
    public Object getDevice() {
        return mDevice;
    }

    /**
     * Starts a reader thread that queues the bytes of each IN packet received through a
     * UsbRequest, less its first skip bytes, and returns the stream that hands them on.
     */
    private InputStream startReading(final int skip) throws IOException {
        final UsbRequest request = new UsbRequest();
        if (!request.initialize(mConnection, mEndpointIn)) {
            throw new IOException("Cannot read from USB device " + mDevice.getDeviceName());
        }
        final ReceivedInput received = new ReceivedInput();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer of the endpoint's maximum packet size, reused for each request.
                ByteBuffer packet = ByteBuffer.allocate(mEndpointIn.getMaxPacketSize());
                while (true) {
                    packet.clear();
                    // requestWait blocks until the queued request completes; the thread ends when
                    // queueing fails or the wait returns null.
                    if (!request.queue(packet) || mConnection.requestWait() == null) {
                        return;
                    }
                    // After completion the buffer's position is the number of bytes received, and
                    // array() works because the buffer was allocated on the heap.
                    received.receive(packet.array(), skip, packet.position());
                }
            }
        }, "usb-reader");
        // A daemon thread does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
        return received;
    }

    private class UsbOutput extends OutputStream {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // bulkTransfer may send fewer bytes than asked, so the loop moves on by n; example:
            // 100 bytes go as 64, then 36.
            while (len > 0) {
                int n = mConnection.bulkTransfer(mEndpointOut, b, off, len, TIMEOUT);
                if (n < 0) {
                    throw new IOException("USB write failed");
                }
                off += n;
                len -= n;
            }
        }
    }
}
