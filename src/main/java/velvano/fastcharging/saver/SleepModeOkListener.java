/*
 * Puts the device into the fixed sleep profile when OK is tapped in DialogSleepMode. For every
 * device it sets manual brightness and silences the ringer. It dims the dialog window to 10
 * percent and writes a system brightness of 0. It turns mobile data off when the size flag is
 * below 3. On builds before API 17, it turns airplane mode on if it was off. Wi‑Fi and Bluetooth
 * are then turned off and the screen timeout is set to 10 seconds, and the dialog finishes with
 * flags 1.
 */
package velvano.fastcharging.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import velvano.fastcharging.charge.ChargeMonitor;

class SleepModeOkListener implements View.OnClickListener {
	
	final DialogSleepMode sleepModeDialog;

	SleepModeOkListener(DialogSleepMode d) {
		sleepModeDialog = d;
	}
	
	/**
	 * These live on the listener rather than the dialog: the timeout applied (10000 ms) and the
	 * value read back after writing it.
	 */
	private int sleepTimeoutMillis;
	private int currentScreenTimeout;

	@Override
	public void onClick(View v) {
		Settings.System.putInt(sleepModeDialog.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// The ringer goes silent for every size flag, before the brightness step runs.
		sleepModeDialog.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		try {
			// If reading the old brightness throws, the window dimming and the system write are
			// skipped and savedBrightness becomes 0.
			sleepModeDialog.savedBrightness = Settings.System.getInt(sleepModeDialog.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			// 10 / 100f gives 0.1, which is applied to this window only. The scaled value, 255
			// times 0.1 = 25.5 cast to 25, is only logged; the system brightness itself is written
			// as 0.
			float app_brightness = (10 / 100f);
			sleepModeDialog.windowParams.screenBrightness = app_brightness; 
			sleepModeDialog.window.setAttributes(sleepModeDialog.windowParams);
			
			int sysbackLightValue = (int) (255 * app_brightness);
			Log.e("SysBackLightValue", sysbackLightValue + "");
			
			Settings.System.putInt(sleepModeDialog.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("SettingNotFoundException", e.toString());
			sleepModeDialog.savedBrightness = 0;
		}

		// Only the mobile-data step depends on the size flag. The airplane-mode step runs the same
		// way in both branches.
		if(sleepModeDialog.deviceSizeFlag < 3){
			try {
				boolean isMobileDataEnable = ChargeMonitor.isMobileDataEnabled(sleepModeDialog);
				if(isMobileDataEnable){
					ChargeMonitor.setMobileDataEnabled(false, sleepModeDialog);
				}
			} catch (Exception e) {			
				Log.e("mobiledata", e.toString());
			}
			
			// The airplane step runs only before API 17 (JELLY_BEAN_MR1), where AIRPLANE_MODE_ON
			// can still be written through Settings.System.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
				try {
					sleepModeDialog.airplaneModeOn = Settings.System.getInt(sleepModeDialog.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					Log.e("flightmode_enable", sleepModeDialog.airplaneModeOn + "");
					// Only a disabled airplane mode is acted on, so the ternary always writes 1
					// and the broadcast carries state true.
					if(!sleepModeDialog.airplaneModeOn){
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(sleepModeDialog.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, sleepModeDialog.airplaneModeOn ? 0 : 1);

							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !sleepModeDialog.airplaneModeOn);
							sleepModeDialog.sendBroadcast(intent);
						}
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}		
			}	
				
		}
		else{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
				try {
					sleepModeDialog.airplaneModeOn = Settings.System.getInt(sleepModeDialog.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					Log.e("flightmode_enable", sleepModeDialog.airplaneModeOn + "");
					if(!sleepModeDialog.airplaneModeOn){
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(sleepModeDialog.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, sleepModeDialog.airplaneModeOn ? 0 : 1);

							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !sleepModeDialog.airplaneModeOn);
							sleepModeDialog.sendBroadcast(intent);
						}
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}		
			
		}

		}
		//WIFI
		sleepModeDialog.wifiManager = (WifiManager) sleepModeDialog.getSystemService(Context.WIFI_SERVICE);
		// Wi‑Fi is turned off whenever it is on, for every device size.
		if (sleepModeDialog.wifiManager.isWifiEnabled())
			sleepModeDialog.wifiManager.setWifiEnabled(false);
		
		try {
			sleepModeDialog.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (sleepModeDialog.bluetoothAdapter!=null) {
				// Only STATE_ON leads to disable. A missing adapter or a state that is changing is
				// left as it is.
				if(sleepModeDialog.bluetoothAdapter.getState()==BluetoothAdapter.STATE_ON) {
					sleepModeDialog.bluetoothAdapter.disable();
				}else if(sleepModeDialog.bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
					sleepModeDialog.bluetoothAdapter.getState();
				}
			}
		} catch (Exception e) {
		}
		
		// The sleep timeout is 10000 ms (10 seconds), a third of the 30 seconds the other two
		// modes use.
		sleepTimeoutMillis = 10000;

		try {
			currentScreenTimeout = Settings.System.getInt(sleepModeDialog.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("newTimeoutTime", sleepTimeoutMillis+"");
			Log.e("screenTimeoutMillis", currentScreenTimeout+"");
			Settings.System.putInt(sleepModeDialog.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, sleepTimeoutMillis);
			currentScreenTimeout = Settings.System.getInt(sleepModeDialog.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("screenTimeoutMillis", currentScreenTimeout+"");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("screenTimeoutMillis SettingNotFoundException ",e.toString());
		}			
		// Flags 1 marks the OK outcome; Cancel returns the same RESULT_OK with flags 0.
		sleepModeDialog.resultIntent.setFlags(1);
		sleepModeDialog.setResult(Activity.RESULT_OK, sleepModeDialog.resultIntent);
		sleepModeDialog.finish();
	}
}
