// Stand-in for the ad SDK's interstitial ad (not served; ads are not rebuilt), under the name the code calls: answers "no fill" unless a test has handed it a fill.
package com.dorlelor.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One interstitial for a slot. Without network it has none: a load reports a_2.i() (failed) on
 * the main thread, unless a test has called {@link #setTestFill}. With a fill, a load reports g()
 * (loaded); showing reports h() (shown) and, as there is nothing on screen to dismiss, f()
 * (closed).
 */
public class c_2 {

    /**
     * Hears an interstitial's events: f() closed, g() loaded, h() shown, i() failed.
     */
    public interface a_2 {
        void f();

        void g();

        void h();

        void i();
    }

    private static boolean testFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String slotId;
    private a_2 listener;
    private boolean loaded;
    private boolean showWhenLoaded;
    private boolean destroyed;

    protected c_2(Context context, String slotId) {
        this.slotId = slotId;
    }

    public static c_2 a(Context context, String slotId) {
        return new c_2(context, slotId);
    }

    /**
     * For tests only: whether later loads find an ad.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * Starts a load; the outcome reaches the listener on the main thread.
     */
    public void a() {
        final boolean fill = testFill;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = fill;
                if (!fill) {
                    showWhenLoaded = false;
                    if (listener != null) {
                        listener.i();
                    }
                    return;
                }
                if (listener != null) {
                    listener.g();
                }
                if (showWhenLoaded) {
                    showWhenLoaded = false;
                    show();
                }
            }
        });
    }

    /**
     * Destroys the ad; no callback comes after this.
     */
    public void b() {
        destroyed = true;
        loaded = false;
    }

    /**
     * Shows the ad when it is loaded, else loads it and shows it once loaded.
     */
    public void c() {
        if (loaded) {
            show();
        } else {
            showWhenLoaded = true;
            a();
        }
    }

    private void show() {
        if (destroyed || !loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.h();
        }
        if (listener != null) {
            listener.f();
        }
    }
}
