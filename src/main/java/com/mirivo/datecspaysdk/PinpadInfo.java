package com.mirivo.datecspaysdk;

/**
 * Device information from the PIN pad (Pinpad.getPinpadInfo).
 */
public class PinpadInfo {

    public String model;
    public String serialNumber;
    public String version;
    public String terminalID;
    public int menuType;

    /**
     * Two decimal digits per byte, high nibble first: 00 01 23 gives "000123".
     */
    public static String bcdToString(byte[] bcd) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bcd) {
            builder.append((b >> 4) & 0x0F).append(b & 0x0F);
        }
        return builder.toString();
    }
}
