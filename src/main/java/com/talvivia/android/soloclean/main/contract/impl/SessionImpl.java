/*
 * Implements the empty Session contract; the no-argument constructor lets Dagger inject it.
 */
package com.talvivia.android.soloclean.main.contract.impl;

import com.talvivia.android.soloclean.main.contract.Session;

import javax.inject.Inject;

public final class SessionImpl implements Session {

    @Inject
    public SessionImpl() {
    }

}
