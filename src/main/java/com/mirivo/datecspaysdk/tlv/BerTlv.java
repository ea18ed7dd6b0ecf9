/*
 * Builds, parses and serialises single BER-TLV objects. create(ByteBuffer) reads a tag through
 * Tag.read, then the length and the value, and toByteArray writes the same three parts in the form
 * create reads. The getters turn the raw value into a number, text or hex.
 */
package com.mirivo.datecspaysdk.tlv;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One BER-TLV object: tag, length (short form below 128, else 0x81 / 0x82 followed by the length)
 * and value.
 */
public class BerTlv {

    private final Tag tag;
    private final byte[] value;

    public BerTlv(int tag, byte[] value) {
        this(new Tag(tag), value);
    }

    private BerTlv(Tag tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public static BerTlv create(Tag tag, byte[] value) {
        return new BerTlv(tag, value);
    }

    /**
     * Reads one object at the buffer position and moves past it. Truncated data throws
     * BufferUnderflowException.
     */
    public static BerTlv create(ByteBuffer buffer) {
        Tag tag = Tag.read(buffer);
        int length = buffer.get() & 0xFF;
        // Above 0x80 the low seven bits count the length bytes that follow, so 0x82 0x01 0x2C
        // gives 300. A byte of exactly 0x80 is not above it and reads as a length of 128.
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (buffer.get() & 0xFF);
            }
        }
        byte[] value = new byte[length];
        buffer.get(value);
        return new BerTlv(tag, value);
    }

    public static BerTlv create(byte[] data) {
        return create(ByteBuffer.wrap(data));
    }

    /**
     * Concatenates each object's encoding in list order; an empty list gives an empty array.
     */
    public static byte[] listToByteArray(List<BerTlv> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BerTlv tlv : list) {
            byte[] bytes = tlv.toByteArray();
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    public Tag getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * The value as an unsigned big-endian number; of a value longer than four bytes only the last
     * four count.
     */
    public int getValueInt() {
        int result = 0;
        for (byte b : value) {
            // Each byte shifts the total left by eight: 0x01 0x2C gives 300 and an empty value
            // gives 0. Four bytes whose first byte is 0x80 or above give a negative int.
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    public String getValueString() {
        // ISO-8859-1 maps each byte to one char, so no byte is lost or replaced.
        return new String(value, StandardCharsets.ISO_8859_1);
    }

    public String getValueString(String charsetName) {
        return new String(value, Charset.forName(charsetName));
    }

    public String getValueHexString() {
        StringBuilder builder = new StringBuilder();
        for (byte b : value) {
            // Two uppercase digits per byte, zero-padded: 0x0A gives "0A".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tagBytes = tag.getBytes();
        out.write(tagBytes, 0, tagBytes.length);
        // Picks the shortest form create reads back: 127 gives 7F, 200 gives 81 C8 and 300 gives
        // 82 01 2C.
        if (value.length < 0x80) {
            out.write(value.length);
        } else if (value.length < 0x100) {
            out.write(0x81);
            out.write(value.length);
        } else {
            out.write(0x82);
            // write(int) keeps only the low eight bits, so these two writes give the high byte and
            // then the low byte.
            out.write(value.length >> 8);
            out.write(value.length);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }
}
