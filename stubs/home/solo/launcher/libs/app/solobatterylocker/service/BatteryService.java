// Replacement for the maker's solobatterylocker library (not available): plain stand-in for the locker screen service.
package home.solo.launcher.libs.app.solobatterylocker.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * Runs while the battery lock is on and watches for the screen turning on while charging. The
 * charging lock screen itself belongs to the host and is not rebuilt here; the service only keeps
 * the ad placement it was started with and whether the last screen-on happened while charging.
 */
public class BatteryService extends Service {
    public static final String EXTRA_AD_PLACEMENT_ID = "extra_ad_placement_id";

    private String mAdPlacementId;
    private boolean mChargingOnScreenOn;

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent battery = context.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            mChargingOnScreenOn = plugged != 0;
        }
    };

    public static void start(Context context, String adPlacementId) {
        Intent intent = new Intent(context, BatteryService.class);
        intent.putExtra(EXTRA_AD_PLACEMENT_ID, adPlacementId);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, BatteryService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_AD_PLACEMENT_ID)) {
            mAdPlacementId = intent.getStringExtra(EXTRA_AD_PLACEMENT_ID);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
