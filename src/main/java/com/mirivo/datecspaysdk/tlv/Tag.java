package com.mirivo.datecspaysdk.tlv;

import java.nio.ByteBuffer;

/**
 * A BER-TLV tag of one to four bytes, kept as the int of its bytes: 0x81, 0x9F04, 0xDF8004.
 */
public class Tag {

    private final int value;

    public Tag(int value) {
        this.value = value;
    }

    /**
     * Reads one tag: a first byte whose low five bits are all set is followed by bytes up to and
     * including the first one without bit 8.
     */
    public static Tag read(ByteBuffer buffer) {
        int b = buffer.get() & 0xFF;
        int value = b;
        if ((b & 0x1F) == 0x1F) {
            do {
                b = buffer.get() & 0xFF;
                value = (value << 8) | b;
            } while ((b & 0x80) != 0);
        }
        return new Tag(value);
    }

    public int toIntValue() {
        return value;
    }

    public byte[] getBytes() {
        int size = (value >>> 24) != 0 ? 4 : (value >>> 16) != 0 ? 3 : (value >>> 8) != 0 ? 2 : 1;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >>> (8 * (size - 1 - i)));
        }
        return bytes;
    }
}
