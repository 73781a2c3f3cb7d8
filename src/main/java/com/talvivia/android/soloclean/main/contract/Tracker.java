package com.talvivia.android.soloclean.main.contract;

/**
 * Marker interface with no methods; TrackerImpl is its only implementation.
 */
public interface Tracker {
}
