// Replacement for the maker's boost library (not available): the same SizeFormatter under the process package.
package com.talvivia.android.boostlibrary.process;

public class SizeFormatter extends com.talvivia.android.boostlibrary.utils.SizeFormatter {
}
