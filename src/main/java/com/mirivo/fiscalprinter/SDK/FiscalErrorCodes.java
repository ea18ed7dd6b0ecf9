package com.mirivo.fiscalprinter.SDK;

/**
 * Marker interface of FiscalException. The error texts live in FiscalException.locale, so no code
 * needs a name here.
 */
public interface FiscalErrorCodes {
}
