// Replacement for the maker's boost library (not available): the same AccessibilityHelper under the name AccessibilityHelper2.
package com.talvivia.android.boostlibrary.utils;

public class AccessibilityHelper2 extends AccessibilityHelper {
}
