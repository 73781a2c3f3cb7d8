// Replacement for the maker's boost library (not available): the same SizeFormatter under the util package.
package com.talvivia.android.boostlibrary.util;

public class SizeFormatter extends com.talvivia.android.boostlibrary.utils.SizeFormatter {
}
