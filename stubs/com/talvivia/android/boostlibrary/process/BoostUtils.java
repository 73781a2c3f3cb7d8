// Replacement for the maker's boost library (not available): the same BoostUtils under the process package.
package com.talvivia.android.boostlibrary.process;

public class BoostUtils extends com.talvivia.android.boostlibrary.utils.BoostUtils {
}
