/*
 * Switches the device to the fixed power-saving profile when OK is tapped in Dialog_SavingMode.
 * Brightness is set to manual at 25 percent, for both the dialog window and the system. On devices
 * whose size flag is below 3, it also sets the ringer to vibrate and turns mobile data off. On
 * builds before API 17, it turns airplane mode off if it was on, for any size flag. Wi‑Fi and
 * Bluetooth are then turned off and the screen timeout is set to 30 seconds, and the dialog
 * finishes with flags 1.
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

class SavingModeOkListener implements View.OnClickListener {
	
	final Dialog_SavingMode savingModeDialog;

	SavingModeOkListener(Dialog_SavingMode d) {
		savingModeDialog = d;
	}

	@Override
	public void onClick(View v) {
		Settings.System.putInt(savingModeDialog.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		try {
			// The previous level is saved before it is changed. If this read throws, the window
			// and system writes below are skipped and savedBrightness becomes 0.
			savingModeDialog.savedBrightness = Settings.System.getInt(savingModeDialog.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			// 25 / 100f gives 0.25, which is applied to this window's own brightness. The system
			// value is scaled to the 0 to 255 range: 255 times 0.25 is 63.75, which the int cast
			// truncates to 63.
			float app_brightness = (25 / 100f);
			savingModeDialog.windowParams.screenBrightness = app_brightness;  
			savingModeDialog.window.setAttributes(savingModeDialog.windowParams);
			int brightness = (int) (255 * app_brightness);
			Log.e("SysBackLightValue", brightness + "");
			Settings.System.putInt(savingModeDialog.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				Log.e("SettingNotFoundException", e.toString());
				savingModeDialog.savedBrightness = 0;
			}

		// The ringer and mobile-data changes run only when devicesize_flag is below 3. The
		// airplane-mode step that follows is the same in both branches.
		if(savingModeDialog.deviceSizeFlag < 3){
			try {
				savingModeDialog.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} catch (Exception e) {
			}
			
			try {
				// Mobile data is only ever turned off here, and only when it is currently enabled.
				boolean isMobileDataEnable = ChargeMonitor.isMobileDataEnabled(savingModeDialog);
				if(isMobileDataEnable){
					ChargeMonitor.setMobileDataEnabled(false, savingModeDialog);
				}
			} catch (Exception e) {			
				Log.e("mobiledata", e.toString());
			}

			// Writing AIRPLANE_MODE_ON through Settings.System is limited to builds before API 17
			// (JELLY_BEAN_MR1), where the setting lives in that table. On newer builds the step is
			// skipped.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
				try {
					savingModeDialog.airplaneModeOn = Settings.System.getInt(savingModeDialog.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					Log.e("flightmode_enable", savingModeDialog.airplaneModeOn + "");
					// Only an enabled airplane mode is acted on. In that case the ternary always
					// writes 0, and the broadcast carries state false, so receivers see airplane
					// mode turned off.
					if(savingModeDialog.airplaneModeOn){
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(savingModeDialog.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, savingModeDialog.airplaneModeOn ? 0 : 1);

							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !savingModeDialog.airplaneModeOn);
							savingModeDialog.sendBroadcast(intent);

							Log.e("if", "if");
						}
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}
			}
			
		}else{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
				try {
					savingModeDialog.airplaneModeOn = Settings.System.getInt(savingModeDialog.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					Log.e("flightmode_enable", savingModeDialog.airplaneModeOn + "");
					if(savingModeDialog.airplaneModeOn){
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(savingModeDialog.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, savingModeDialog.airplaneModeOn ? 0 : 1);

							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !savingModeDialog.airplaneModeOn);
							savingModeDialog.sendBroadcast(intent);

							Log.e("if", "if");
						}
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}
			}

		}

		//WIFI
		savingModeDialog.wifiManager = (WifiManager) savingModeDialog.getSystemService(Context.WIFI_SERVICE);
		// Wi‑Fi is turned off whenever it is on, whatever the device size.
		if (savingModeDialog.wifiManager.isWifiEnabled())
			savingModeDialog.wifiManager.setWifiEnabled(false);

		try {
			savingModeDialog.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Only an adapter in STATE_ON is disabled. A null adapter or any other state leaves
			// Bluetooth untouched.
			if (savingModeDialog.bluetoothAdapter!=null) {
				if(savingModeDialog.bluetoothAdapter.getState()==BluetoothAdapter.STATE_ON) {
					savingModeDialog.bluetoothAdapter.disable();
				}else if(savingModeDialog.bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
					savingModeDialog.bluetoothAdapter.getState();
				}
			}
		} catch (Exception e) {
		}
		
		// The 30000 ms timeout is stored on the dialog. currentScreenTimeout first logs the old
		// value and is then overwritten by re-reading the setting after the write.
		savingModeDialog.screenTimeoutMillis = 30000;

		try {
			savingModeDialog.currentScreenTimeout = Settings.System.getInt(savingModeDialog.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("newTimeoutTime", savingModeDialog.screenTimeoutMillis+"");
			Log.e("screenTimeoutMillis", savingModeDialog.currentScreenTimeout+"");			
			Settings.System.putInt(savingModeDialog.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savingModeDialog.screenTimeoutMillis);
			savingModeDialog.currentScreenTimeout = Settings.System.getInt(savingModeDialog.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("screenTimeoutMillis", savingModeDialog.currentScreenTimeout+"");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("screenTimeoutMillis SettingNotFoundException ",e.toString());
		}
		// Flags 1 is what separates this OK result from Cancel, which also returns RESULT_OK but
		// with flags 0.
		savingModeDialog.resultIntent.setFlags(1);
		savingModeDialog.setResult(Activity.RESULT_OK, savingModeDialog.resultIntent);
		savingModeDialog.finish();
	}
	
}
