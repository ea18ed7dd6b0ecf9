/*
 * Tag numbers of the PIN pad's transaction TLV data, each written as the int of its tag bytes in
 * the form Tag keeps them, so they compare directly with Tag.toIntValue().
 */
package com.mirivo.datecspaysdk.app;

/**
 * Tags of the PIN pad's transaction data.
 */
public interface CaltaTiaTags {

    /**
     * 0x81 has its low five bits unset, so Tag.read takes it as a one-byte tag.
     */
    int TAG_AMOUNT = 0x81;
    int TAG_AMOUNT_OTHER = 0x9F04;
    int TAG_TRANSACTION_DATE = 0x9A;
    int TAG_TRANSACTION_TIME = 0x9F21;
    int TAG_TERMINAL_ID = 0x9F1C;
    int TAG_MERCHANT_ID = 0x9F16;
    int TAG_RECEIPT_NUMBER = 0x9F41;
    int TAG_REFERENCE_NUMBER_IN = 0xDF01;
    int TAG_AUTHORIZATION_CODE_IN = 0xDF02;
    int TAG_RESULT = 0xDF05;
    int TAG_ERROR = 0xDF06;
    int TAG_REFERENCE_NUMBER = 0xDF07;
    int TAG_AUTHORIZATION_CODE = 0xDF08;
    int TAG_HOST_CODE = 0xDF09;
    int TAG_MASKED_PAN = 0xDF0A;
    int TAG_TRANSACTION_TYPE = 0xDF10;
    int TAG_TO_TYPE = 0xDF12;
    int TAG_SIGNATURE = 0xDF23;
    int TAG_CURRENCY_NAME = 0xDF27;
    int TAG_BATCH_NUMBER = 0xDF61;
    int TAG_SERVICE = 0xDF63;
    int TAG_CARD_SCHEME = 0xDF79;
    /**
     * Three bytes: 0xDF has its low five bits set and 0x80 has bit 8 set, so Tag.read reads on
     * through the 0x04.
     */
    int TAG_MAX_AMOUNT = 0xDF8004;
    int TAG_MAX_AMOUNT_CURRENCY = 0xDF8005;
}
