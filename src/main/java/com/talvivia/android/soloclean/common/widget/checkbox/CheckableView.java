/*
 * Marker interface that adds no methods to Android's Checkable.
 */
package com.talvivia.android.soloclean.common.widget.checkbox;

import android.widget.Checkable;

public interface CheckableView extends Checkable {
}
