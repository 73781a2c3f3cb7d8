// Replacement for the maker's boost library (not available): the same AccessibilityHelper under util.AccessibilityHelper2.
package com.talvivia.android.boostlibrary.util;

public class AccessibilityHelper2 extends com.talvivia.android.boostlibrary.utils.AccessibilityHelper {
}
