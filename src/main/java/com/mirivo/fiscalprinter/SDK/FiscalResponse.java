package com.mirivo.fiscalprinter.SDK;

import java.util.HashMap;

/**
 * The named fields of one reply. A name that the reply does not hold reads as "".
 */
public class FiscalResponse {

    private final HashMap<String, String> mFields = new HashMap<>();

    public FiscalResponse(int errorCode) {
        put("ErrorCode", String.valueOf(errorCode));
    }

    void put(String name, String value) {
        mFields.put(name, value);
    }

    public String get(String name) {
        String value = mFields.get(name);
        return value == null ? "" : value;
    }

    public String getString(String name) {
        return get(name);
    }

    /**
     * Throws NumberFormatException when the field is not integer text.
     */
    public int getInt(String name) {
        return Integer.parseInt(get(name).trim());
    }

    public int getInt(String name, int defaultValue) {
        try {
            return getInt(name);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double getDouble(String name) {
        return Double.parseDouble(get(name).trim());
    }
}
