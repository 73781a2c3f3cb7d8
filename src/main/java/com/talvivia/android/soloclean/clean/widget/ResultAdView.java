/*
 * A FrameLayout that stores an AdLoadCallback given through its setter; that callback interface
 * declares no methods.
 */
package com.talvivia.android.soloclean.clean.widget;

import android.widget.FrameLayout;

public class ResultAdView extends FrameLayout {
    private AdLoadCallback adLoadCallback;

    protected ResultAdView() {
        super(null);
    }

    public void setAdLoadCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    public interface AdLoadCallback {
    }
}
