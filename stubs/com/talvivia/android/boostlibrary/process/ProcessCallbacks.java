// Replacement for the maker's boost library (not available): the same ProcessCallbacks under the process package.
package com.talvivia.android.boostlibrary.process;

public class ProcessCallbacks extends com.talvivia.android.boostlibrary.utils.ProcessCallbacks {
}
