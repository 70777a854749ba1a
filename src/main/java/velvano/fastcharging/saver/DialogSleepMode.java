/*
 * Shows the sleep-mode confirmation dialog and holds the state that SleepModeOkListener and
 * SleepModeCancelListener work on. onCreate reads devicesize_flag (0 when unset) and keeps the
 * launching intent for the result. It also caches the AudioManager, the window and the window's
 * layout params, so that OK can silence the ringer and dim this window. The mobile-data, vibrate
 * and phone-on rows are left visible for every size flag.
 */
package velvano.fastcharging.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import velvano.fastcharging.R;

public class DialogSleepMode extends Activity {
	
	private TextView okButton, cancelButton;
	private LinearLayout mobileDataLayout, vibrateLayout, phoneOnLayout;
	/**
	 * savedBrightness receives the system brightness read just before OK lowers it. deviceSizeFlag
	 * decides whether the OK listener runs its mobile-data step.
	 */
	int savedBrightness, deviceSizeFlag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	Intent resultIntent;
	Window window;
	WindowManager.LayoutParams windowParams;
	AudioManager audioManager;
	boolean airplaneModeOn;
	
	protected WifiManager wifiManager;
	protected BluetoothAdapter bluetoothAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sleep_mode);
		resultIntent = getIntent();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		okButton = (TextView)findViewById(R.id.btnsleepmodeok);
        cancelButton = (TextView)findViewById(R.id.btnsleepmodecancel);
        mobileDataLayout = (LinearLayout)findViewById(R.id.llmobile_data);
        vibrateLayout = (LinearLayout)findViewById(R.id.llvibrate);
        phoneOnLayout = (LinearLayout)findViewById(R.id.llphone_on);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        window = getWindow();
        // The OK listener edits these params and applies them again with setAttributes to dim only
        // this window.
        windowParams = window.getAttributes();
        
        okButton.setOnClickListener(new  SleepModeOkListener(this));
        cancelButton.setOnClickListener(new SleepModeCancelListener(this));
		
	}
	
	
}
