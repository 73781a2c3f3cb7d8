// Replacement for the maker's boost library (not available): the same HomeKeyWatcher under the util package.
package com.talvivia.android.boostlibrary.util;

public class HomeKeyWatcher extends com.talvivia.android.boostlibrary.utils.HomeKeyWatcher {
}
