package com.mirivo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Amounts kept as whole cents.
 */
public class StringUtils {

    /**
     * 1234 gives "12.34", -5 gives "-0.05".
     */
    public static String amountToString(int cents) {
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents / 100), Math.abs(cents % 100));
    }

    /**
     * "12.34" gives 1234 and "12.3" gives 1230; a third decimal is rounded half up.
     */
    public static int convertDecimalStringToInt(String value) {
        return new BigDecimal(value.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
    }
}
