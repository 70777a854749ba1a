/*
 * Listens for screen, power and battery broadcasts through the application context and republishes
 * battery readings as ACTION_BATTERY_CHANGED_SEND with a BatteryInfo extra. Each battery change
 * refreshes the cached BatteryInfo and its charge or discharge time estimate, and
 * ACTION_BATTERY_NEED_UPDATE resends the cached copy on demand. Power disconnect stores the
 * current time. Every broadcast then passes the cached level to BatteryLevelUpdater.
 */
package velvano.fastcharging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import velvano.fastcharging.MainActivity;
import velvano.fastcharging.charge.Settings2;
import velvano.fastcharging.servicer.AppService;
import velvano.fastcharging.ui.data.BatteryInfo;

import java.text.DateFormat;
import java.util.Date;

import unnamed.BatteryLevelUpdater;
import unnamed.ChargeTimeEstimator;

public class ReceiverStatusBattery extends BroadcastReceiver {

	/**
	 * Shared between calls, so fields from the last battery change persist and are what a
	 * need-update request returns.
	 */
	BatteryInfo batteryInfo = new BatteryInfo();
	Context appContext = null;

	public final void register(Context context)
	{
		// Stored because onReceive sends with it and the estimator reads it; register must run
		// before any broadcast arrives.
		appContext = context.getApplicationContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction("ACTION_BATTERY_NEED_UPDATE");
		appContext.registerReceiver(this, filter);
	}

	public final void unregister(Context context)
	{
		if (context != null)
		{
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		boolean isUsb = false;
		if (action.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			batteryInfo.level = intent.getIntExtra("level",0);
			batteryInfo.scale = intent.getIntExtra("scale", -1);
			batteryInfo.temperature = intent.getIntExtra("temperature", -1);
			batteryInfo.voltage = intent.getIntExtra("voltage", -1);
			batteryInfo.technology = intent.getStringExtra("technology");
			batteryInfo.status = intent.getIntExtra("status", -1);

			
			//case discharing
			
			int estimatedMinutes = 0;
			boolean isDischarging = false;
			
			// Any status other than charging or full, including unknown or -1, counts as
			// discharging.
			if (batteryInfo.status != BatteryManager.BATTERY_STATUS_CHARGING && batteryInfo.status != BatteryManager.BATTERY_STATUS_FULL)
			{
				isDischarging = true;
			}
			
			if (isDischarging == false)
			{
				// plugged is read only while charging, so it keeps its earlier value while
				// discharging.
				batteryInfo.plugged = intent.getIntExtra("plugged", -1);

				isUsb = batteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_USB;
				
				if (isUsb)
				{
					estimatedMinutes = ChargeTimeEstimator.usbChargeMinutes(appContext, batteryInfo.level);
				}
				else
				{
					estimatedMinutes = ChargeTimeEstimator.chargeMinutes(appContext, batteryInfo.level);
				}
				
				// Splits minutes into hours and remainder, e.g. 135 gives 2 hours 15 minutes.
				batteryInfo.hours = estimatedMinutes / 60;
				batteryInfo.minutes = estimatedMinutes % 60;
			}
			else
			{
				estimatedMinutes = ChargeTimeEstimator.dischargeMinutes(appContext, batteryInfo.level);

				batteryInfo.hours = estimatedMinutes / 60;
				batteryInfo.minutes = estimatedMinutes % 60;
			}
			
			// The incoming intent is reused, so its original extras travel with the new action and
			// battery_info.
			intent.setAction("ACTION_BATTERY_CHANGED_SEND");
			intent.putExtra("battery_info", batteryInfo);
			
			appContext.sendBroadcast(intent);
		}
		else if (action.equals("ACTION_BATTERY_NEED_UPDATE"))
		{
			intent.setAction("ACTION_BATTERY_CHANGED_SEND");
			intent.putExtra("battery_info", batteryInfo);
			
			appContext.sendBroadcast(intent);
		}
        else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Settings2.setTimeHistory(context,DateFormat.getDateTimeInstance().format(new Date()));
            if (MainActivity.timeHistoryText != null)
                MainActivity.timeHistoryText.setText(Settings2.getTimeHistory(context)); }
        else if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
            Intent i=new Intent(context,AppService.class);
            context.startService(i);
        }
        // Runs for every received action, including screen events, with the last cached level.
        BatteryLevelUpdater.update(context, batteryInfo.level);
    }
}
