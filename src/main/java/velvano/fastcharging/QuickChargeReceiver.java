/*
 * Sets the screen's fields, then the shared BatteryStatus, and calls updateChargeProgress last, so
 * every value of one reading is stored before the screen redraws.
 */
package velvano.fastcharging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import velvano.fastcharging.charge.BatteryStatus;
import velvano.fastcharging.charge.ChargeMonitor;

/**
 * Takes each ACTION_BATTERY_CHANGED for the charge screen: stores the readings in
 * ChargeMonitor.batteryStatus and in the screen's fields, then updates the wave and stages.
 */
class QuickChargeReceiver extends BroadcastReceiver {

	final QuickChargeActivity quickChargeActivity;

	QuickChargeReceiver(QuickChargeActivity activity) {
		quickChargeActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		QuickChargeActivity a = quickChargeActivity;
		// A missing level reads as 0; every other missing value reads as -1.
		a.chargeLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		a.chargeScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		a.batteryState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		a.pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		a.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		a.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		// Full counts as charging: status 5 (full) gives true, while status 3 (discharging) or 4
		// (not charging) gives false.
		a.isCharging = a.batteryState == BatteryManager.BATTERY_STATUS_CHARGING
				|| a.batteryState == BatteryManager.BATTERY_STATUS_FULL;

		BatteryStatus status = ChargeMonitor.batteryStatus;
		status.setLevel(a.chargeLevel);
		status.setScale(a.chargeScale);
		status.setStatus(a.batteryState);
		status.setPlugged(a.pluggedType);
		status.setVoltage(a.voltage);
		status.setTemperature(a.temperature);
		// Health and technology go only to BatteryStatus; technology may be null when the extra is
		// missing.
		status.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
		status.setTechnology(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));

		// Level and scale go through as raw numbers, not as a percent.
		a.updateChargeProgress(a.chargeLevel, a.chargeScale);
	}
}
