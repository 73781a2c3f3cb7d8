// Replacement for the maker's boost library (not available): tells when the home key is pressed.
package com.talvivia.android.boostlibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey", which the system sends when the
 * home key is pressed. The receiver is held by the application context, so register and
 * unregister may be given different contexts of the same app.
 */
public class HomeKeyWatcher {

    public interface HomeKeyListener {
        void onHomePressed();
    }

    private BroadcastReceiver receiver;

    public void register(Context context, final HomeKeyListener listener) {
        unregister(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                        && "homekey".equals(intent.getStringExtra("reason")) && listener != null) {
                    listener.onHomePressed();
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregister(Context context) {
        if (receiver != null) {
            BroadcastReceiver registered = receiver;
            receiver = null;
            context.getApplicationContext().unregisterReceiver(registered);
        }
    }
}
