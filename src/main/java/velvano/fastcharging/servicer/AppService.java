/*
 * Not bindable; its only work is in onCreate, which registers the shared battery receiver through
 * ScreenBroadCastReciever.
 */
package velvano.fastcharging.servicer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import velvano.fastcharging.ScreenBroadCastReciever;

/**
 * Keeps the battery feed (ReceiverStatusBattery) registered while the app runs, from boot on.
 */
public class AppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ScreenBroadCastReciever.register(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system recreates the service after killing it, and onCreate registers
		// again.
		return START_STICKY;
	}
}
