// Replacement for the maker's boost library (not available): the same DeviceUtils under the process package.
package com.talvivia.android.boostlibrary.process;

public class DeviceUtils extends com.talvivia.android.boostlibrary.utils.DeviceUtils {
}
