/*
 * Frames commands for a fiscal device in the second wire format and parses its replies. In this
 * format the length and command are each sent as four characters of 0x30 plus a nibble.
 * customCommand advances the shared sequence byte and calls writePacket, which sends the frame and
 * waits for acknowledgment, then readPacket, which checks the reply and keeps its eight status
 * bytes in mSB. Every socket read here passes READ_TIMEOUT. The status bytes of the latest reply
 * are exposed through isStatusBitTriggered and getStatusBytes.
 */
package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TransportProtocolV2 extends AbstractTransportProtocol
{
    /**
     * Largest payload in characters for sending, and also the size of the reply data buffer.
     */
    public static final int MAX_DATA_SIZE = 488;

    /**
     * Eight status bytes from the last reply, replaced in place by each readPacket.
     */
    private byte[] mSB = new byte[8];

    public TransportProtocolV2(FiscalSocket socket) {
        super(socket);
        // Starting at the space character makes the first command go out with sequence 0x21.
        mPackageSequance = ' ';
    }

    public TransportProtocolV2(FiscalSocket socket, int encoding) {
        super(socket, encoding);
        mPackageSequance = ' ';
    }

    public TransportProtocolV2(InputStream in, OutputStream out, int encoding) {
        super(in, out, encoding);
        mPackageSequance = ' ';
    }

    @Override
    public String customCommand(int cmd, String data) throws IOException
    {
        // The sequence byte cycles through 0x20..0x7F and returns to 0x20 after 0x7F.
        mPackageSequance++;
        if (mPackageSequance > 127) {
            mPackageSequance = ' ';
        }

        mSocket.clear();

        LOGGER.severe(String.format("> (%d) %s", cmd, data));

        StopWatch timer = new StopWatch();
        writePacket(cmd, data);
        String out = readPacket();
        LOGGER.severe(String.format("< (%d) returned in %dms: \"%s\"", cmd, timer.getElapsedTime(), out));

        return out;
    }

    @Override
    protected void writePacket(int cmd, String data) throws IOException
    {
        // A 0x15 reply rebuilds and resends the frame once more, and two refusals in a row end the
        // loop with an IOException.
        for (int try_ = 0; try_ < 2; try_++)
        {
            // Room for the data plus the framing bytes.
            final byte[] buffer = new byte[MAX_DATA_SIZE + 16];
            int dataSize = ((data != null) ? data.length() : 0);

            if (dataSize > MAX_DATA_SIZE) {
                throw new IllegalArgumentException("Lenght of the packet exceeds the limits!");
            }

            // Preamble
            buffer[0] = 0x01;

            // Length
            int length = dataSize + 42;
            // The length is the payload plus 42, split into four nibbles each offset by 0x30; e.g.
            // 3 characters give 45 = 0x002D, sent as 0x30, 0x30, 0x32, 0x3D.
            buffer[1] = (byte)(((length >> 12) & 0x0f) + 0x30);
            buffer[2] = (byte)(((length >> 8) & 0x0f) + 0x30);
            buffer[3] = (byte)(((length >> 4) & 0x0f) + 0x30);
            buffer[4] = (byte)(((length >> 0) & 0x0f) + 0x30);

            // Packet sequance number.
            buffer[5] = (byte)mPackageSequance;

            // Command.
            buffer[6] = (byte)(((cmd >> 12) & 0x0f) + 0x30);
            // The command number is encoded the same way, so only its low 16 bits are sent.
            buffer[7] = (byte)(((cmd >> 8) & 0x0f) + 0x30);
            buffer[8] = (byte)(((cmd >> 4) & 0x0f) + 0x30);
            buffer[9] = (byte)(((cmd >> 0) & 0x0f) + 0x30);

            // Data
            toAnsi(data, buffer, 10, mEncoding);

            // End
            buffer[10 + dataSize] = 0x05;

            // Checksum
            int bcc = 0;
            // The checksum covers everything from the first length digit through the 0x05
            // terminator, leaving out the leading 0x01, and is written as four nibble digits like
            // the length.
            for (int i = 1; i < 10 + dataSize + 1; i++) {
                bcc += buffer[i] & 0xff;
            }
            buffer[10 + dataSize + 1] = (byte)(((bcc >> 12) & 0x0f) + 0x30);
            buffer[10 + dataSize + 2] = (byte)(((bcc >> 8) & 0x0f) + 0x30);
            buffer[10 + dataSize + 3] = (byte)(((bcc >> 4) & 0x0f) + 0x30);
            buffer[10 + dataSize + 4] = (byte)(((bcc >> 0) & 0x0f) + 0x30);

            // Postamble
            buffer[10 + dataSize + 5] = 0x03;

            // The frame is the data plus 16 framing bytes: preamble, four length digits, sequence,
            // four command digits, terminator, four checksum digits and postamble.
            mSocket.write(buffer, 0, 16 + dataSize);
            mSocket.flush();

            // Packet acknowledgemnt.
            byte b;
            // Idle bytes 0x16 are skipped, and the first other byte decides between retry, success
            // and failure.
            do
            {
                mSocket.read(buffer, 0, 1, READ_TIMEOUT);
                b = buffer[0];

            } while ((b & 0xff) == 0x16);

            if (b == 0x15)
            {
                // Pacekt negative acknowledgment received.
                // Exit and try to send the packet again.
                continue;
            }
            else if (b == 1)
            {
                // Packet positive acknowledgment received.
                return;
            }
            else
            {
                throw new IOException("Invalid data received!");
            }
        }

        throw new IOException("Invalid packet checksum!");
    }

    @Override
    protected String readPacket() throws IOException
    {
        final byte[] buffer = new byte[MAX_DATA_SIZE];

        int c;
        int bcc = 0;

        // Length
        int dataSize = 0;
        for (int i = 0; i < 4; i++)
        {
            c = mSocket.read(READ_TIMEOUT);
            bcc += c;
            // Reassembles the four length digits into one number, e.g. 0x30, 0x30, 0x34, 0x3B give
            // 0x4B = 75; the digits also enter the checksum.
            dataSize = (dataSize << 4) + (c - 0x30);
        }
        // Subtracting 51 leaves the data size, so 75 means 24 bytes; sizes outside 0..488 are
        // rejected.
        dataSize -= 51;
        if (dataSize < 0 || dataSize > buffer.length) {
            throw new IOException("Invalid data received!");
        }

        // Packet sequance number.
        c = mSocket.read(READ_TIMEOUT);
        bcc += c;

        // Command.
        for (int i = 0; i< 4; i++)
        {
            c = mSocket.read(READ_TIMEOUT);
            bcc += c;
        }

        // Data
        mSocket.read(buffer, 0, dataSize, READ_TIMEOUT);
        // Data bytes are added as unsigned values, and the 0x04 separator, the eight status bytes
        // and 0x05 follow them in the sum.
        for (int i = 0; i < dataSize; i++) {
            bcc += buffer[i] & 0xff;
        }

        // Data end.
        c = mSocket.read(READ_TIMEOUT);
        if (c != 0x04) {
            throw new IOException("Invalid data received!");
        }
        bcc += c;

        // Statut Bytes
        mSocket.read(mSB, 0, mSB.length, READ_TIMEOUT);
        for (byte b : mSB)
        {
            bcc += b & 0xff;
        }

        // Packet end.
        c = mSocket.read(READ_TIMEOUT);
        if (c != 0x05) {
            throw new IOException("Invalid data received!");
        }
        bcc += c;

        // Checksum
        bcc -= ((mSocket.read(READ_TIMEOUT) - 0x30) << 12);
        bcc -= ((mSocket.read(READ_TIMEOUT) - 0x30) << 8);
        bcc -= ((mSocket.read(READ_TIMEOUT) - 0x30) << 4);
        bcc -= ((mSocket.read(READ_TIMEOUT) - 0x30) << 0);

        // After the four received checksum digits are subtracted, a zero sum means they encode
        // exactly the computed total.
        if (bcc != 0) {
            throw new IOException("Invalid CRC!");
        }

        // Postamble
        c = mSocket.read(READ_TIMEOUT);

        if (c != 0x03) {
            throw new IOException("Invalid data received!");
        }

        return toUnicode(buffer, 0, dataSize, mEncoding);
    }

    @Override
    public boolean isStatusBitTriggered(int byteNumber, int bitNumber)
    {
        // byteNumber must be 0..7; a set bit 7 also reports true because the masked int is 0x80.
        return (mSB[byteNumber] & (0x1 << bitNumber)) > 0;
    }

    @Override
    public byte[] getStatusBytes() {
        // Returns the internal array, not a copy, so later replies overwrite what the caller
        // holds.
        return mSB;
    }


}
