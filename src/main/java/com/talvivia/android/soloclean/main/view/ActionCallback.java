/*
 * Declares a single no-argument callback, onAction, for signalling an action.
 */
package com.talvivia.android.soloclean.main.view;

public interface ActionCallback {
    void onAction();
}
