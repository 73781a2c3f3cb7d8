// Stand-in for the ad SDK's interstitial ad under its other short name (not served; ads are not rebuilt): reaches com.dorlelor.nativeads.c_2.
package com.a.a;

import android.content.Context;

/**
 * {@link com.dorlelor.nativeads.c_2} under the name some callers use.
 */
public class c_2 extends com.dorlelor.nativeads.c_2 {

    protected c_2(Context context, String slotId) {
        super(context, slotId);
    }

    public static c_2 a(Context context, String slotId) {
        return new c_2(context, slotId);
    }
}
