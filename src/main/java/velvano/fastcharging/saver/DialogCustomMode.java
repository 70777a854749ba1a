/*
 * Hosts the custom-mode dialog, where the user picks brightness, Wi‑Fi, Bluetooth, mobile data,
 * mute and vibrate choices. Each choice is saved to Settings2 as soon as its control changes.
 * onCreate binds the layout, fills every control from Settings2, and attaches CustomModeOkListener
 * and CustomModeCancelListener, which read and write this activity's package-visible fields. The
 * OK listener applies the saved choices to the device and returns flags 1, while Cancel returns
 * flags 0. Because choices are stored on each change rather than on OK, Cancel leaves them stored.
 */
package velvano.fastcharging.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import velvano.fastcharging.R;
import velvano.fastcharging.charge.Settings2;

public class DialogCustomMode extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	private TextView okButton, cancelButton;
	private LinearLayout standbyLayout, mobileDataLayout;
	private RelativeLayout brightnessLayout;
	private ToggleButton muteToggle, vibrateToggle, wifiToggle, bluetoothToggle, mobileDataToggle;
	private TextView  brightnessLabel, standbyLabel, standbyText, muteLabel, vibrateLabel, wifiLabel, bluetoothLabel, mobileDataLabel;
	private ImageView  brightnessArrow, standbyArrow;
	SeekBar brightnessSeekBar;
	/**
	 * These are filled by CustomModeOkListener: savedBrightness gets the brightness from before OK
	 * replaced it, and currentScreenTimeout and sleepTimeoutMillis get the screen timeout values.
	 * deviceSizeFlag is read in onCreate and controls whether the ringer and mobile-data steps
	 * run.
	 */
	int savedBrightness, currentScreenTimeout, sleepTimeoutMillis, deviceSizeFlag;
	private int defaultBrightness = 25, pendingFlag = 0;
	/**
	 * The intent that started this activity, reused as the result intent; its flags carry the OK
	 * or Cancel outcome.
	 */
	Intent resultIntent;
	/**
	 * Set to this activity in onCreate. The OK listener passes it when it enables or disables
	 * mobile data.
	 */
	Context context;
	WifiManager wifiManager;
	AudioManager audioManager;

	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ConnectivityManager connectivityManager;
	BluetoothAdapter bluetoothAdapter;
	@Override
	public void onClick(View v) {
		// Each branch copies the clicked toggle's new checked state into Settings2. The ids are
		// tested one by one, so a click from any other view stores nothing.
		if( v.getId() == R.id.imgbtnadvance_wifi){
			Settings2.setWifi(getApplicationContext(), wifiToggle.isChecked());
		}
		if( v.getId() == R.id.imgbtnadvance_bluetooth){
			Settings2.setBluetooth(getApplicationContext(), bluetoothToggle.isChecked());
		}
		if(v.getId() == R.id.imgbtnadvance_Mobile_data){
			Settings2.setData(getApplicationContext(), mobileDataToggle.isChecked());
		}
		// The mute toggle is stored through setSound. When that value is true and vibrate is
		// false, the OK listener puts the ringer in normal mode.
		if(v.getId() == R.id.imgbtnadvance_mute){
			Settings2.setSound(getApplicationContext(), muteToggle.isChecked());
		}
		if(v.getId() == R.id.imgbtnadvance_vibrate){
			Settings2.setVis(getApplicationContext(), vibrateToggle.isChecked());
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_mode);
		context = this;
		// The launching intent is kept so the OK and Cancel listeners can set its flags and hand
		// it back through setResult.
		resultIntent = getIntent();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// devicesize_flag defaults to 0 when it is absent. That counts as a small device and turns
		// on the ringer and mobile-data steps on OK.
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		
		okButton = (TextView)findViewById(R.id.btnadvancemodeok);
        cancelButton = (TextView)findViewById(R.id.btnadvancemodecancel);
        standbyLayout = (LinearLayout)findViewById(R.id.llstandbytime);
        brightnessLayout = (RelativeLayout)findViewById(R.id.llbrighnesssetting);
        mobileDataLayout = (LinearLayout)findViewById(R.id.llMobile_data);
        brightnessSeekBar=(SeekBar)findViewById(R.id.seekBar);
        // The listener is attached before setProgress, so setting the bar's starting value fires
        // onProgressChanged whenever the stored value differs from the bar's current progress.
        // SeekBar clamps out-of-range values to its bounds, and the clamped value is then stored
        // back.
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setProgress(Settings2.getBrightness(getApplicationContext()));
        standbyText = (TextView)findViewById(R.id.txtstandby);
        
        muteToggle = (ToggleButton)findViewById(R.id.imgbtnadvance_mute);
        vibrateToggle = (ToggleButton)findViewById(R.id.imgbtnadvance_vibrate);
        wifiToggle = (ToggleButton)findViewById(R.id.imgbtnadvance_wifi);
        wifiToggle.setOnClickListener(this);
        bluetoothToggle = (ToggleButton)findViewById(R.id.imgbtnadvance_bluetooth);
        bluetoothToggle.setOnClickListener(this);
        mobileDataToggle = (ToggleButton)findViewById(R.id.imgbtnadvance_Mobile_data);
        
        
        mobileDataLabel = (TextView)findViewById(R.id.lblMobile_data);
        wifiLabel = (TextView)findViewById(R.id.lblwifi);
        bluetoothLabel = (TextView)findViewById(R.id.lblBluetooth);
        brightnessLabel = (TextView)findViewById(R.id.lblbrighness);
        brightnessArrow = (ImageView)findViewById(R.id.imgbrighnessarrow);
        standbyLabel = (TextView)findViewById(R.id.lblStandbytime);
        standbyText = (TextView)findViewById(R.id.txtstandby);
        standbyArrow = (ImageView)findViewById(R.id.imgStandbytimearrow);
        
        muteLabel = (TextView)findViewById(R.id.lblmute);
        vibrateLabel = (TextView)findViewById(R.id.lblvibrate);
        
        
        
        wifiToggle.setOnClickListener(this);
        wifiToggle.setChecked(Settings2.isWifi(getApplicationContext()));
        
        bluetoothToggle.setOnClickListener(this);
        bluetoothToggle.setChecked(Settings2.isBluetooth(getApplicationContext()));
        
        mobileDataToggle.setOnClickListener(this);
        mobileDataToggle.setChecked(Settings2.isData(getApplicationContext()));
        
        // setChecked does not trigger the click listeners, so opening the dialog writes nothing
        // back for the toggles.
        muteToggle.setOnClickListener(this);
        muteToggle.setChecked(Settings2.isSound(getApplicationContext()));
        vibrateToggle.setOnClickListener(this);
        vibrateToggle.setChecked(Settings2.isVis(getApplicationContext()));
        
        
        
        // Both listeners keep a reference to this activity and work on its fields directly.
        okButton.setOnClickListener(new CustomModeOkListener(this));
        cancelButton.setOnClickListener(new CustomModeCancelListener(this));
		
	}
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Every change, whether from the user or from setProgress in onCreate, is stored at once.
		// The OK listener later reads it with getBrightness and writes it as the system
		// brightness.
		Settings2.setBrightness(getApplicationContext(), progress);
		}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
