package com.talvivia.android.soloclean.main.contract;

/**
 * Marker interface with no methods; SessionImpl is its only implementation.
 */
public interface Session {

}
