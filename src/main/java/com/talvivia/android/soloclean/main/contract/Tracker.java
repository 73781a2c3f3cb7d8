package com.talvivia.android.soloclean.main.contract;

/**
 * Marker interface with no methods; TrackerImpl is its only implementation shown.
 */
public interface Tracker {
}
