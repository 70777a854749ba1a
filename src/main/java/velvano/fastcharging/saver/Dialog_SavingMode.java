/*
 * Shows the power-saving-mode confirmation dialog and holds the state that SavingModeOkListener
 * and SavingModeCancelListener read and fill. onCreate reads devicesize_flag and keeps the
 * launching intent for the result. It also caches the AudioManager, the window and the window's
 * layout params, so that OK can dim this window directly. On devices flagged 3 or above, the
 * vibrate, phone-on and mobile-data rows are hidden. This matches the OK listener, which changes
 * the ringer and mobile data only below that flag.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import velvano.fastcharging.R;

public class Dialog_SavingMode extends Activity{
	
	
	private TextView okButton, cancelButton;
	private LinearLayout  mobileDataLayout, vibrateLayout, phoneOnLayout;
	/**
	 * Written by the OK listener: savedBrightness and currentScreenTimeout hold values read from
	 * system settings, and screenTimeoutMillis holds the 30000 ms timeout it applies.
	 */
	int savedBrightness,  screenTimeoutMillis, currentScreenTimeout, deviceSizeFlag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	Intent resultIntent;
	Window window;
	WindowManager.LayoutParams windowParams;
	AudioManager  audioManager;
	WifiManager wifiManager;
	protected BluetoothAdapter bluetoothAdapter;
	boolean airplaneModeOn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_supermode);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// A missing devicesize_flag reads as 0, so every row stays visible.
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		
		resultIntent = getIntent();
		window = getWindow();
		windowParams = window.getAttributes();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        okButton = (TextView)findViewById(R.id.btnsavingmodeok);
        cancelButton = (TextView)findViewById(R.id.btnsavingmodecancel);
        mobileDataLayout = (LinearLayout)findViewById(R.id.llmobile_data);
        vibrateLayout = (LinearLayout)findViewById(R.id.llvibrate);
        phoneOnLayout = (LinearLayout)findViewById(R.id.llphone_on);
        
        // larger devices hide the phone-only options
        if(deviceSizeFlag >=3){
        	vibrateLayout.setVisibility(View.GONE);
        	phoneOnLayout.setVisibility(View.GONE);
        	mobileDataLayout.setVisibility(View.GONE);
        }
        
        okButton.setOnClickListener(new SavingModeOkListener(this));
        cancelButton.setOnClickListener(new SavingModeCancelListener(this));
		
		
	}

}
