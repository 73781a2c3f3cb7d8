package com.talvivia.android.soloclean.main.contract;

/**
 * Marker interface with no methods; LoggerImpl is its only implementation.
 */
public interface Logger {


}
