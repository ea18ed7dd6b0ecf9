/*
 * Gives wall-clock milliseconds since creation; FiscalSocket starts a new one for each chunk wait
 * to time its read limit.
 */
package com.mirivo.fiscalprinter.SDK;

/**
 * Measures the milliseconds since construction.
 */
public class StopWatch {

    private final long mStart = System.currentTimeMillis();

    public long getElapsedTime() {
        return System.currentTimeMillis() - mStart;
    }
}
