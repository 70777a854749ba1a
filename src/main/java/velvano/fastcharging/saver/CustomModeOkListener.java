/*
 * Applies the saved custom-mode choices to the device when OK is tapped. It reads each choice from
 * Settings2 and writes into the fields of the owning DialogCustomMode. Brightness is switched to
 * manual and set to the stored level first. On devices whose size flag is below 3, the ringer mode
 * and mobile data are set next. Wi‑Fi, Bluetooth and a 30-second screen timeout follow for every
 * device. Most steps catch their own exceptions, so a failing step does not stop the later ones.
 * The listener ends by returning the launching intent with flags 1 and finishing the dialog.
 */
package velvano.fastcharging.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import velvano.fastcharging.charge.ChargeMonitor;
import velvano.fastcharging.charge.Settings2;

class CustomModeOkListener implements View.OnClickListener {
	
	final DialogCustomMode customModeDialog;

	CustomModeOkListener(DialogCustomMode d) {
		customModeDialog = d;
	}
	

	@Override
	public void onClick(View v) {
		// Manual mode is set first so that the explicit SCREEN_BRIGHTNESS value written below
		// takes effect instead of automatic brightness.
		android.provider.Settings.System.putInt(customModeDialog.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		try {
			// The current level is kept in savedBrightness before it is replaced. If this read
			// throws, the write on the next line is skipped too and savedBrightness falls back to
			// 0.
			customModeDialog.savedBrightness = android.provider.Settings.System.getInt(customModeDialog.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
			android.provider.Settings.System.putInt(customModeDialog.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, Settings2.getBrightness(customModeDialog.getApplicationContext()));
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("SettingNotFoundException", e.toString());
			customModeDialog.savedBrightness = 0;
		}
		// The ringer and mobile-data changes run only when devicesize_flag is below 3 (0 when
		// unset); larger values go straight to Wi‑Fi.
		if(customModeDialog.deviceSizeFlag < 3){
			try {
				// Vibrate takes priority: if both vibrate and sound are stored as true, the ringer
				// goes to vibrate, and if neither is true it goes silent.
				if(Settings2.isVis(customModeDialog.getApplicationContext())){
					customModeDialog.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}else if(Settings2.isSound(customModeDialog.getApplicationContext())){
					customModeDialog.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}else{
					customModeDialog.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
			} catch (Exception e) {
			}

			try {
				// Mobile data is switched only when its current state differs from the stored
				// choice, so a matching state makes no call.
				boolean isMobileDataEnable = ChargeMonitor.isMobileDataEnabled(customModeDialog);
				if(Settings2.isData(customModeDialog.getApplicationContext())){
					if(!isMobileDataEnable){
						ChargeMonitor.setMobileDataEnabled(true, customModeDialog.context);
					}
				}else{
					if(isMobileDataEnable){
						ChargeMonitor.setMobileDataEnabled(false, customModeDialog.context);
					}
				}
			} catch (Exception e) {			
				Log.e("mobiledata", e.toString());
			}


		}

		//CONNECTIVITY SETTINGS

		//WIFI
		if(!Settings2.isWifi(customModeDialog.getApplicationContext())){
			// Both branches fetch the WifiManager and force Wi‑Fi to match the stored choice,
			// calling setWifiEnabled only when the state differs.
			customModeDialog.wifiManager = (WifiManager) customModeDialog.getSystemService(Context.WIFI_SERVICE);
			if (customModeDialog.wifiManager.isWifiEnabled()){
				customModeDialog.wifiManager.setWifiEnabled(false);
			}
		}else{
			customModeDialog.wifiManager = (WifiManager) customModeDialog.getSystemService(Context.WIFI_SERVICE);
			if (!customModeDialog.wifiManager.isWifiEnabled()){
				customModeDialog.wifiManager.setWifiEnabled(true);
			}
		}



		//BLUETOOTH
		try {
			// A null adapter means the device has no Bluetooth, and the block does nothing. Only
			// STATE_ON and STATE_OFF lead to a change, so an adapter that is turning on or off is
			// left alone.
			customModeDialog.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (customModeDialog.bluetoothAdapter!=null) {
				if (!Settings2.isBluetooth(customModeDialog.getApplicationContext())) {
					if(customModeDialog.bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						customModeDialog.bluetoothAdapter.disable();
					}
				}else if(Settings2.isBluetooth(customModeDialog.getApplicationContext()) && customModeDialog.bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					customModeDialog.bluetoothAdapter.enable();
				}
			}
		} catch (Exception e) {
		}

		
		// The timeout is fixed at 30000 ms (30 seconds), whatever preferences are stored.
		customModeDialog.sleepTimeoutMillis = 30000;

		// currentScreenTimeout first holds the old timeout and is then overwritten by re-reading
		// the setting, so after this block it holds the new value (30000 if the write took
		// effect).
		try {
			// get current value
			customModeDialog.currentScreenTimeout = android.provider.Settings.System.getInt(customModeDialog.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
			// set new value
			android.provider.Settings.System.putInt(customModeDialog.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, customModeDialog.sleepTimeoutMillis);
			// get new value
			customModeDialog.currentScreenTimeout = android.provider.Settings.System.getInt(customModeDialog.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("screenTimeoutMillis",customModeDialog. currentScreenTimeout+"");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("screenTimeoutMillis SettingNotFoundException ",e.toString());
		}
		
		// Flags 1 marks the OK path. OK and Cancel both return RESULT_OK, so the flags value is
		// what tells them apart.
		customModeDialog.resultIntent.setFlags(1);		
		customModeDialog.setResult(Activity.RESULT_OK, customModeDialog.resultIntent);
		customModeDialog.finish();
	}
	
}
