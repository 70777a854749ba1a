/*
 * Background service that owns the battery-full listener: it registers BatteryFullReceiver for
 * battery-changed broadcasts while alive, holds the ringtone that receiver plays, and on
 * destruction resets the timeUp latch so the next charge can alert again.
 */
package velvano.fastcharging.charge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.net.Uri;
import android.os.IBinder;

public class ChargingService extends Service {
    Uri ringtoneUri;
    Ringtone ringtone;
    int batteryLevel = 0;
    private BroadcastReceiver batteryReceiver = new BatteryFullReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Settings2.setTimeUp(getApplicationContext(),false);
        unregisterReceiver(batteryReceiver);
    }

}
