/*
 * Turns numeric result codes into user-facing text by looking up Android string resources through
 * the supplied Context, so the wording follows whatever resources the app provides for the current
 * configuration. There are two independent static lookups, getPinpadError and getHostError. Each
 * is a single switch with one return per case. Neither keeps state or caches anything, so callers
 * may use them in any order and as often as needed. The two differ for codes outside their tables:
 * getPinpadError appends the raw number to a generic text, while getHostError returns one fixed
 * message without the number.
 */
package com.caltaTia.pinpad;

import android.content.Context;

/**
 * Has no fields, so every result depends only on the code passed in and the Context's resources.
 */
public class Translate {
    /**
     * Every branch, including the default, calls getString on context, so a null Context throws
     * NullPointerException whatever the code. Every case returns, so no case falls through to the
     * next.
     */
    public static String getPinpadError(Context context, int error_code) {
        switch (error_code) {
            // The codes are written in hex, but the resource suffixes are their decimal values.
            // For 0x01 to 0x09 the two spellings match; from 0x0A on they differ.
            case 0x01:
                return context.getString(R.string.pinpad_error_01);
            case 0x02:
                return context.getString(R.string.pinpad_error_02);
            case 0x03:
                return context.getString(R.string.pinpad_error_03);
            case 0x04:
                return context.getString(R.string.pinpad_error_04);
            case 0x05:
                return context.getString(R.string.pinpad_error_05);
            case 0x06:
                return context.getString(R.string.pinpad_error_06);
            case 0x07:
                return context.getString(R.string.pinpad_error_07);
            case 0x08:
                return context.getString(R.string.pinpad_error_08);
            case 0x09:
                return context.getString(R.string.pinpad_error_09);
            // 0x0A is decimal 10, hence pinpad_error_10. Likewise 0x1F is 31 and maps to _31. When
            // adding a code, convert its hex value to decimal to pick the resource name.
            case 0x0A:
                return context.getString(R.string.pinpad_error_10);
            case 0x0B:
                return context.getString(R.string.pinpad_error_11);
            case 0x0C:
                return context.getString(R.string.pinpad_error_12);
            case 0x0D:
                return context.getString(R.string.pinpad_error_13);
            case 0x0E:
                return context.getString(R.string.pinpad_error_14);
            case 0x0F:
                return context.getString(R.string.pinpad_error_15);
            case 0x10:
                return context.getString(R.string.pinpad_error_16);
            case 0x11:
                return context.getString(R.string.pinpad_error_17);
            case 0x12:
                return context.getString(R.string.pinpad_error_18);
            case 0x13:
                return context.getString(R.string.pinpad_error_19);
            case 0x14:
                return context.getString(R.string.pinpad_error_20);
            case 0x15:
                return context.getString(R.string.pinpad_error_21);
            case 0x16:
                return context.getString(R.string.pinpad_error_22);
            case 0x17:
                return context.getString(R.string.pinpad_error_23);
            case 0x18:
                return context.getString(R.string.pinpad_error_24);
            case 0x19:
                return context.getString(R.string.pinpad_error_25);
            case 0x1A:
                return context.getString(R.string.pinpad_error_26);
            case 0x1B:
                return context.getString(R.string.pinpad_error_27);
            case 0x1C:
                return context.getString(R.string.pinpad_error_28);
            case 0x1D:
                return context.getString(R.string.pinpad_error_29);
            case 0x1E:
                return context.getString(R.string.pinpad_error_30);
            case 0x1F:
                return context.getString(R.string.pinpad_error_31);
            case 0x20:
                return context.getString(R.string.pinpad_error_32);
            case 0x21:
                return context.getString(R.string.pinpad_error_33);
            case 0x22:
                return context.getString(R.string.pinpad_error_34);
            case 0x23:
                return context.getString(R.string.pinpad_error_35);
            case 0x24:
                return context.getString(R.string.pinpad_error_36);
            case 0x25:
                return context.getString(R.string.pinpad_error_37);
            case 0x26:
                return context.getString(R.string.pinpad_error_38);
            case 0x27:
                return context.getString(R.string.pinpad_error_39);
            case 0x28:
                return context.getString(R.string.pinpad_error_40);
            case 0x29:
                return context.getString(R.string.pinpad_error_41);
            case 0x2A:
                return context.getString(R.string.pinpad_error_42);
            case 0x2B:
                return context.getString(R.string.pinpad_error_43);
            case 0x2C:
                return context.getString(R.string.pinpad_error_44);
            case 0x2D:
                return context.getString(R.string.pinpad_error_45);
            case 0x2E:
                return context.getString(R.string.pinpad_error_46);
            case 0x2F:
                return context.getString(R.string.pinpad_error_47);
            case 0x30:
                return context.getString(R.string.pinpad_error_48);
            case 0x31:
                return context.getString(R.string.pinpad_error_49);
            case 0x32:
                return context.getString(R.string.pinpad_error_50);
            case 0x33:
                return context.getString(R.string.pinpad_error_51);
            case 0x34:
                return context.getString(R.string.pinpad_error_52);
            // 0xCD is decimal 205 and is the only listed code outside the contiguous block 0x01 to
            // 0x34 (1 to 52). Codes 0x35 to 0xCC have no case and reach the default branch.
            case 0xCD:
                return context.getString(R.string.pinpad_error_205);
            // Unlisted codes land here, including 0 and negative values. The returned text still
            // carries the code, appended after a single space.
            default:
                // The 10000 threshold picks which generic prefix is used. For example, 53 gives
                // the pinpad unspecified string followed by " 53". A code of 10000 or more, such
                // as 10023, gives the other unspecified string followed by " 10023". The int is
                // appended in plain decimal, so -5 yields " -5".
                if (error_code < 10000)
                    return context.getString(R.string.pinpad_error_unspecified) + " " + error_code;
                else
                    return context.getString(R.string.borica_error_unspecified) + " " + error_code;
        }
    }

    /**
     * Maps each code from 0 to 99 to the resource whose name ends in that code padded to two
     * digits, e.g. 7 to _07 and 42 to _42. Any other value, negative or 100 and above, gets the
     * single unrecognized_code string, with no number appended. As in getPinpadError, every branch
     * calls getString, so context must not be null.
     */
    public static String getHostError(Context context, int error_code) {
        switch (error_code) {
            // The literals 00 through 07 have a leading zero, which makes them octal in Java.
            // Their values still equal 0 through 7, so these cases match the plain decimal codes.
            case 00:
                return context.getString(R.string.borica_error_00);
            case 01:
                return context.getString(R.string.borica_error_01);
            case 02:
                return context.getString(R.string.borica_error_02);
            case 03:
                return context.getString(R.string.borica_error_03);
            case 04:
                return context.getString(R.string.borica_error_04);
            case 05:
                return context.getString(R.string.borica_error_05);
            case 06:
                return context.getString(R.string.borica_error_06);
            case 07:
                return context.getString(R.string.borica_error_07);
            // From 8 on the leading zero is dropped, because 08 and 09 are not valid octal
            // literals and would not compile. Any new case must also be written without a leading
            // zero, or it will either fail to compile or silently take an octal value.
            case 8:
                return context.getString(R.string.borica_error_08);
            case 9:
                return context.getString(R.string.borica_error_09);
            case 10:
                return context.getString(R.string.borica_error_10);
            case 11:
                return context.getString(R.string.borica_error_11);
            case 12:
                return context.getString(R.string.borica_error_12);
            case 13:
                return context.getString(R.string.borica_error_13);
            case 14:
                return context.getString(R.string.borica_error_14);
            case 15:
                return context.getString(R.string.borica_error_15);
            case 16:
                return context.getString(R.string.borica_error_16);
            case 17:
                return context.getString(R.string.borica_error_17);
            case 18:
                return context.getString(R.string.borica_error_18);
            case 19:
                return context.getString(R.string.borica_error_19);
            case 20:
                return context.getString(R.string.borica_error_20);
            case 21:
                return context.getString(R.string.borica_error_21);
            case 22:
                return context.getString(R.string.borica_error_22);
            case 23:
                return context.getString(R.string.borica_error_23);
            case 24:
                return context.getString(R.string.borica_error_24);
            case 25:
                return context.getString(R.string.borica_error_25);
            case 26:
                return context.getString(R.string.borica_error_26);
            case 27:
                return context.getString(R.string.borica_error_27);
            case 28:
                return context.getString(R.string.borica_error_28);
            case 29:
                return context.getString(R.string.borica_error_29);
            case 30:
                return context.getString(R.string.borica_error_30);
            case 31:
                return context.getString(R.string.borica_error_31);
            case 32:
                return context.getString(R.string.borica_error_32);
            case 33:
                return context.getString(R.string.borica_error_33);
            case 34:
                return context.getString(R.string.borica_error_34);
            case 35:
                return context.getString(R.string.borica_error_35);
            case 36:
                return context.getString(R.string.borica_error_36);
            case 37:
                return context.getString(R.string.borica_error_37);
            case 38:
                return context.getString(R.string.borica_error_38);
            case 39:
                return context.getString(R.string.borica_error_39);
            case 40:
                return context.getString(R.string.borica_error_40);
            case 41:
                return context.getString(R.string.borica_error_41);
            case 42:
                return context.getString(R.string.borica_error_42);
            case 43:
                return context.getString(R.string.borica_error_43);
            case 44:
                return context.getString(R.string.borica_error_44);
            case 45:
                return context.getString(R.string.borica_error_45);
            case 46:
                return context.getString(R.string.borica_error_46);
            case 47:
                return context.getString(R.string.borica_error_47);
            case 48:
                return context.getString(R.string.borica_error_48);
            case 49:
                return context.getString(R.string.borica_error_49);
            case 50:
                return context.getString(R.string.borica_error_50);
            case 51:
                return context.getString(R.string.borica_error_51);
            case 52:
                return context.getString(R.string.borica_error_52);
            case 53:
                return context.getString(R.string.borica_error_53);
            case 54:
                return context.getString(R.string.borica_error_54);
            case 55:
                return context.getString(R.string.borica_error_55);
            case 56:
                return context.getString(R.string.borica_error_56);
            case 57:
                return context.getString(R.string.borica_error_57);
            case 58:
                return context.getString(R.string.borica_error_58);
            case 59:
                return context.getString(R.string.borica_error_59);
            case 60:
                return context.getString(R.string.borica_error_60);
            case 61:
                return context.getString(R.string.borica_error_61);
            case 62:
                return context.getString(R.string.borica_error_62);
            case 63:
                return context.getString(R.string.borica_error_63);
            case 64:
                return context.getString(R.string.borica_error_64);
            case 65:
                return context.getString(R.string.borica_error_65);
            case 66:
                return context.getString(R.string.borica_error_66);
            case 67:
                return context.getString(R.string.borica_error_67);
            case 68:
                return context.getString(R.string.borica_error_68);
            case 69:
                return context.getString(R.string.borica_error_69);
            case 70:
                return context.getString(R.string.borica_error_70);
            case 71:
                return context.getString(R.string.borica_error_71);
            case 72:
                return context.getString(R.string.borica_error_72);
            case 73:
                return context.getString(R.string.borica_error_73);
            case 74:
                return context.getString(R.string.borica_error_74);
            case 75:
                return context.getString(R.string.borica_error_75);
            case 76:
                return context.getString(R.string.borica_error_76);
            case 77:
                return context.getString(R.string.borica_error_77);
            case 78:
                return context.getString(R.string.borica_error_78);
            case 79:
                return context.getString(R.string.borica_error_79);
            case 80:
                return context.getString(R.string.borica_error_80);
            case 81:
                return context.getString(R.string.borica_error_81);
            case 82:
                return context.getString(R.string.borica_error_82);
            case 83:
                return context.getString(R.string.borica_error_83);
            case 84:
                return context.getString(R.string.borica_error_84);
            case 85:
                return context.getString(R.string.borica_error_85);
            case 86:
                return context.getString(R.string.borica_error_86);
            case 87:
                return context.getString(R.string.borica_error_87);
            case 88:
                return context.getString(R.string.borica_error_88);
            case 89:
                return context.getString(R.string.borica_error_89);
            case 90:
                return context.getString(R.string.borica_error_90);
            case 91:
                return context.getString(R.string.borica_error_91);
            case 92:
                return context.getString(R.string.borica_error_92);
            case 93:
                return context.getString(R.string.borica_error_93);
            case 94:
                return context.getString(R.string.borica_error_94);
            case 95:
                return context.getString(R.string.borica_error_95);
            case 96:
                return context.getString(R.string.borica_error_96);
            case 97:
                return context.getString(R.string.borica_error_97);
            case 98:
                return context.getString(R.string.borica_error_98);
            // With this case the table covers 0 to 99 without gaps, so only values outside that
            // range reach the default.
            case 99:
                return context.getString(R.string.borica_error_99);

            // Both 100 and -1 return the same unrecognized_code text. A caller cannot tell which
            // out-of-range code occurred from the result alone.
            default:
                return context.getString(R.string.unrecognized_code);
        }
    }
}
