// Replacement for the maker's boost library (not available): the same DeviceUtils under the util package.
package com.talvivia.android.boostlibrary.util;

public class DeviceUtils extends com.talvivia.android.boostlibrary.utils.DeviceUtils {
}
