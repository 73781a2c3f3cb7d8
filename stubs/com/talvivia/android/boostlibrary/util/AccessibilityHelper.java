// Replacement for the maker's boost library (not available): the same AccessibilityHelper under util.AccessibilityHelper.
package com.talvivia.android.boostlibrary.util;

public class AccessibilityHelper extends com.talvivia.android.boostlibrary.utils.AccessibilityHelper {
}
