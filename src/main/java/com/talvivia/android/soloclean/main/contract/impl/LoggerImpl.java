/*
 * Implements the empty Logger contract; the no-argument constructor lets Dagger inject it.
 */
package com.talvivia.android.soloclean.main.contract.impl;

import com.talvivia.android.soloclean.main.contract.Logger;

import javax.inject.Inject;

public final class LoggerImpl implements Logger {

    @Inject
    public LoggerImpl() {
    }
}
