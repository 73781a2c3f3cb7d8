/*
 * Implements the empty Tracker contract; the no-argument constructor lets Dagger inject it.
 */
package com.talvivia.android.soloclean.main.contract.impl;

import com.talvivia.android.soloclean.main.contract.Tracker;

import javax.inject.Inject;

public final class TrackerImpl implements Tracker {

    @Inject
    public TrackerImpl() {
    }
}
