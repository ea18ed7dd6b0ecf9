/*
 * Frames commands for a fiscal device in the first wire format and parses its replies over the
 * socket or streams given to the base class. customCommand advances the shared sequence byte, then
 * calls writePacket, which builds the frame, sends it and waits for an acknowledgment, and then
 * readPacket, which validates the reply frame and stores its status bytes in mSB. A reply is read
 * only after its request has been acknowledged. The status bytes of the latest reply stay
 * available through isStatusBitTriggered and getStatusBytes.
 */
package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TransportProtocolV1 extends AbstractTransportProtocol {

    /**
     * Largest data payload in characters: writePacket rejects longer strings, and readPacket sizes
     * its reply buffer to it.
     */
    public static final int MAX_DATA_SIZE       = 218;

    /**
     * Six status bytes from the last reply, overwritten in place by each readPacket.
     */
    private byte[] mSB = new byte[6];

    public TransportProtocolV1(InputStream in, OutputStream out, int encoding) {
        super(in, out, encoding);
        // Starting at the space character makes the first command go out with sequence 0x21.
        mPackageSequance = ' ';
    }

    public TransportProtocolV1(FiscalSocket socket, int encoding) {
        super(socket, encoding);
        mPackageSequance = ' ';
    }

    public TransportProtocolV1(FiscalSocket socket) {
        super(socket);
        mPackageSequance = ' ';
    }

    @Override
    public String customCommand(int cmd, String data) throws IOException
    {
        // The sequence byte stays in 0x20..0x7F: once it passes 127 it resets to 0x20, so the
        // value sent after 0x7F is 0x20.
        mPackageSequance++;
        if (mPackageSequance > 127) {
            mPackageSequance = ' ';
        }

        mSocket.clear();

        LOGGER.severe(String.format("> (%d) %s", cmd, data));

        StopWatch timer = new StopWatch();
        writePacket(cmd, data);
        String out = readPacket();
        LOGGER.severe(String.format("< (%d) \"%s\" in %dms", cmd, out, timer.getElapsedTime()));

        return out;
    }

    @Override
    protected void writePacket(int cmd, String data) throws IOException
    {
        // Two attempts: a negative acknowledgment (0x15) rebuilds and resends the frame once, and
        // a second one ends the loop and throws.
        for (int try_ = 0; try_ < 2; try_++)
        {
            // Room for the data plus the framing bytes.
            final byte[] buffer = new byte[MAX_DATA_SIZE + 10];
            int dataSize = ((data != null) ? data.length() : 0);

            if (dataSize > MAX_DATA_SIZE) {
                throw new IllegalArgumentException("Lenght of the packet exceeds the limits!");
            }

            // Length
            buffer[0] = 0x01;
            // The length byte is the payload length plus 36, e.g. 10 data characters give 46
            // (0x2E).
            buffer[1] = (byte)(dataSize + 36);

            // Packet sequance number.
            buffer[2] = (byte)mPackageSequance;
            // Command.
            buffer[3] = (byte)cmd;

            // Data
            toAnsi(data, buffer, 4, mEncoding);
            // Offsets after the data are computed from data.length(), with the data starting at
            // index 4.
            dataSize += 4;

            // End
            buffer[dataSize++] = 0x05;

            // Checksum
            int bcc = 0;
            // The checksum covers the length byte through the 0x05 terminator and skips the
            // leading 0x01. Each nibble is sent plus 0x30, so a sum of 0x01A3 goes out as 0x30,
            // 0x31, 0x3A, 0x33.
            for (int i = 1; i < dataSize; i++) {
                // Sum all data under checksum place holder.
                bcc += buffer[i] & 0xff;
            }
            buffer[dataSize++] = (byte)(((bcc >> 12) & 0x0f) + 0x30);
            buffer[dataSize++] = (byte)(((bcc >> 8) & 0x0f) + 0x30);
            buffer[dataSize++] = (byte)(((bcc >> 4) & 0x0f) + 0x30);
            buffer[dataSize++] = (byte)(((bcc >> 0) & 0x0f) + 0x30);

            // Postamble
            buffer[dataSize++] = 0x03;

            mSocket.write(buffer, 0, dataSize);
            mSocket.flush();

            // Packet acknowledgemnt.
            while (true)
            {
                // Only 0x16 keeps the loop waiting, and any byte other than 0x15 or 0x01 aborts
                // the exchange with an IOException.
                read(buffer, 0, 1);

                if ((buffer[0] & 0xff) == 0x16) {
                    // Synchronous idle characters are received - ignore them.
                    continue;
                }
                else if (buffer[0] == 0x15)
                {
                    // Pacekt negative acknowledgment received.
                    // Exit and try to send the packet again.
                    break;
                }
                else if (buffer[0] == 1)
                {
                    // Packet positive acknowledgment received.
                    return;
                }
                else
                {
                    throw new IOException("Invalid data received!");
                }
            }
        }

        throw new IOException("Invalid packet checksum!");
    }

    @Override
    protected String readPacket() throws IOException
    {
        final byte[] buffer = new byte[MAX_DATA_SIZE];

        // Length
        int c = read();
        // The reply length byte minus 43 gives the data size, e.g. 53 means 10 data bytes;
        // anything outside 0..218 is rejected before more is read.
        int dataSize = (c - 32) - 11;
        if (dataSize < 0 || dataSize > buffer.length) {
            throw new IOException("Invalid data received!");
        }

        // Calculate checksum
        int bcc = c;

        // Packet sequance number.
        bcc += read();

        // Command.
        bcc += read();

        // Data
        read(buffer, 0, dataSize);
        // The running sum starts with the length, sequence and command bytes, then adds each data
        // byte as unsigned, the 0x04 separator, all six status bytes and the 0x05 terminator.
        for (int i = 0; i < dataSize; i++) {
            bcc += buffer[i] & 0xff;
        }

        // Data end.
        c = read();
        if (c != 0x04) {
            throw new IOException("Invalid data received!");
        }
        bcc += c;

        // Statut Bytes
        read(mSB, 0, mSB.length);
        for (byte b : mSB)
        {
            bcc += b & 0xff;
        }

        // Packet end.
        c = read();
        if (c != 0x05) {
            throw new IOException("Invalid data received!");
        }
        bcc += c;

        // Checksum
        bcc -= ((read() - 0x30) << 12);
        bcc -= ((read() - 0x30) << 8);
        bcc -= ((read() - 0x30) << 4);
        bcc -= ((read() - 0x30) << 0);

        // Subtracting the four received digits, each minus 0x30 and shifted into its nibble,
        // leaves zero only when they encode exactly the computed sum.
        if (bcc != 0) {
            throw new IOException("Invalid CRC!");
        }

        // Postamble
        c = read();
        if (c != 0x03) {
            throw new IOException("Invalid data received!");
        }

        return toUnicode(buffer, 0, dataSize, mEncoding);
    }

    @Override
    public boolean isStatusBitTriggered(int byteNumber, int bitNumber)
    {
        // byteNumber must be 0..5 or the array access throws; bit 7 also reports true because the
        // masked value is 0x80 after promotion to int.
        return (mSB[byteNumber] & (0x1 << bitNumber)) > 0;
    }

    @Override
    public byte[] getStatusBytes() {
        // Returns the internal array itself, so its contents change with the next reply.
        return mSB;
    }

}
