/*
 * Forwards the BatteryInfo in the broadcast's "battery_info" extra to the activity it was built
 * with; the key must match the sender's.
 */
package velvano.fastcharging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import velvano.fastcharging.ui.data.BatteryInfo;

/**
 * Takes ReceiverStatusBattery's ACTION_BATTERY_CHANGED_SEND to the controls screen's battery area.
 */
class BatteryChangeReceiver extends BroadcastReceiver {

	final MainActivity mainActivity;

	BatteryChangeReceiver(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra passes null on.
		mainActivity.updateBatteryInfo((BatteryInfo) intent.getSerializableExtra("battery_info"));
	}
}
