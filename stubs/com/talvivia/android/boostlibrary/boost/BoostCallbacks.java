// Replacement for the maker's boost library (not available): the same BoostEvents under the name BoostCallbacks.
package com.talvivia.android.boostlibrary.boost;

public class BoostCallbacks extends BoostEvents {
}
