/*
 * Shows a panel of device toggles and a live battery readout. Each toggle singleton is fetched in
 * initManagers with this activity as its listener; clicks in onClick flip a toggle, and the toggle
 * reports back through onStateChanged, which swaps the row icon. The flash row drives the camera
 * torch: the camera opens on the first click and is released in onStop. Battery data arrives
 * through a receiver listening for a custom action; onResume broadcasts a request so that data
 * follows and updateBatteryInfo renders it. onCreate also counts launches and shows a rating
 * dialog at set counts.
 */
package velvano.fastcharging;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import velvano.fastcharging.charge.Settings2;
import velvano.fastcharging.ui.BatteryInfoDetails;
import velvano.fastcharging.ui.MyBatteryGraph;
import velvano.fastcharging.ui.TimeDisplayDigital;
import velvano.fastcharging.ui.data.BatteryInfo;

import unnamed.AirplaneToggle;
import unnamed.BluetoothToggle;
import unnamed.DataToggle;
import unnamed.GpsToggle;
import unnamed.ScreenToggle;
import unnamed.SoundToggle;
import unnamed.ToggleBase;
import unnamed.ToggleListener;
import unnamed.WifiToggle;

public class MainActivity extends Activity implements OnClickListener, ToggleListener, Runnable {

	/**
	 * Toggle singletons from getInstance(this); this activity is added as a listener in
	 * initManagers and must be removed in onDestroy, because the instances may outlive it.
	 */
	WifiToggle wifiToggle;
	SoundToggle soundToggle;
	BluetoothToggle bluetoothToggle;
	ScreenToggle screenToggle;
	GpsToggle gpsToggle;
	DataToggle dataToggle;
	AirplaneToggle airplaneToggle;


	RelativeLayout wifiRow,soundRow,flashRow,bluetoothRow,screenRow,gpsRow,dataRow,airRow;
	Button  historyButton;
	/**
	 * Public and static, so it is reachable from outside any instance; it holds the view of the
	 * most recently created activity and is filled in onCreate from Settings2.
	 */
	public static TextView timeHistoryText;
	AlertDialog rateDialog;
	/**
	 * Registered in initManagers for a custom action rather than the system battery broadcast, and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver batteryReceiver = new BatteryChangeReceiver(this);
	/**
	 * flashOn is true only after torch parameters were applied; resumeFlash is read in onResume to
	 * turn the torch back on.
	 */
	private boolean flashOn, resumeFlash;
	/**
	 * Opened lazily by openCamera on a flash click and released and nulled in onStop, so the next
	 * click reopens it.
	 */
	private Camera camera;
	private Toast toast = null;
	ImageView flashIcon,dataIcon,gpsIcon,screenIcon,bluetoothIcon,airIcon;

	private void setAirIcon(int drawable) {
		airIcon = (ImageView) findViewById(R.id.im_air);
		airIcon.setImageResource(drawable);
	}

	/**
	 * Uses the checked flag rather than a drawable id, choosing between two fixed images.
	 */
	private void setDataIcon(boolean data) {
		int id = data ? R.drawable.g_chon : R.drawable.g;
		dataIcon = (ImageView) findViewById(R.id.im_data);
		dataIcon.setImageResource(id);
	}

	private void setGpsIcon(int drawable) {
		gpsIcon = (ImageView) findViewById(R.id.im_gps);
		gpsIcon.setImageResource(drawable);
	}

	private void setScreenIcon(int drawable) {
		screenIcon = (ImageView) findViewById(R.id.im_screen);
		screenIcon.setImageResource(drawable);
	}

	private void setBluetoothIcon(int drawable) {
		bluetoothIcon = (ImageView) findViewById(R.id.im_blutooth);
		bluetoothIcon.setImageResource(drawable);
	}

	/**
	 * Needs flashIcon, which onCreate assigns just before the first call.
	 */
	private void updateFlashIcon() {
		if (flashOn)
			flashIcon.setImageResource(R.drawable.flash_chon);
		else
			flashIcon.setImageResource(R.drawable.flash);
	}

	/**
	 * With no camera feature it only logs and shows a toast. Otherwise it opens a camera only when
	 * none is held, so repeated clicks reuse it. If open or getParameters throws, cameraParams
	 * stays null and both flash methods return without changing state.
	 */
	private void openCamera() {
		if (!getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			Log.e("err", "Device has no camera!");
			noopSetup();
			showToast(getResources().getString(R.string.flash));
		} else if (camera == null) {
			try {
				camera = Camera.open();
				cameraParams = camera.getParameters();
			} catch (RuntimeException e) {
				Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
			}
		}
	}

	/**
	 * Non-null only after a successful open; the flash methods treat null as "camera not ready".
	 */
	Parameters cameraParams;

	/**
	 * Parameters are fetched again before setting torch mode so the other current settings are
	 * kept. flashOn and the icon change only after the mode is applied, so a missing camera leaves
	 * the state off.
	 */
	private void turnOnFlash() {
		if (!flashOn) {
			if (camera == null || cameraParams == null)
				return;
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			camera.startPreview();
			flashOn = true;
			updateFlashIcon();
		}
	}

	/**
	 * Mirror of turnOnFlash: returns early when nothing is on or no camera is held, so it is
	 * harmless to call from onStop.
	 */
	private void turnOffFlash() {
		if (flashOn) {
			if (camera == null || cameraParams == null)
				return;
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParams);
			camera.stopPreview();
			flashOn = false;
			updateFlashIcon();
		}
	}

	void initManagers() {

		wifiToggle = WifiToggle.getInstance(this);
		wifiToggle.addListener(this);

		soundToggle = SoundToggle.getInstance(this);
		soundToggle.addListener(this);

		bluetoothToggle = BluetoothToggle.getInstance(this);
		bluetoothToggle.addListener(this);

		screenToggle = ScreenToggle.getInstance(this);
		screenToggle.addListener(this);

		gpsToggle = GpsToggle.getInstance(this);
		gpsToggle.addListener(this);

		dataToggle = DataToggle.getInstance(this);
		dataToggle.addListener(this);

		airplaneToggle = AirplaneToggle.getInstance(this);
		airplaneToggle.addListener(this);
		// Paired with the ACTION_BATTERY_NEED_UPDATE broadcast in onResume, which requests data on
		// this action.
		IntentFilter intentf = new IntentFilter();
		intentf.addAction("ACTION_BATTERY_CHANGED_SEND");
		registerReceiver(batteryReceiver, intentf);
	}

	/**
	 * Dispatches on the concrete toggle type; enabled is ignored, and the data toggle uses checked
	 * instead of drawable.
	 */
	@Override
	public void onStateChanged(ToggleBase toggleBase, boolean checked,
			int drawable, boolean enabled) {

		if (toggleBase instanceof WifiToggle) {
			setWifiIcon(drawable);
		} else if (toggleBase instanceof SoundToggle) {
			setSoundIcon(drawable);
		} else if (toggleBase instanceof BluetoothToggle) {
			setBluetoothIcon(drawable);
		} else if (toggleBase instanceof ScreenToggle) {
			setScreenIcon(drawable);
		} else if (toggleBase instanceof GpsToggle) {
			setGpsIcon(drawable);
		} else if (toggleBase instanceof DataToggle) {
			setDataIcon(checked);
		} else if (toggleBase instanceof AirplaneToggle) {
			setAirIcon(drawable);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi:
			// Each plain toggle case inverts the current isEnabled value and relies on
			// onStateChanged to refresh the icon.
			wifiToggle.setEnabled(!wifiToggle.isEnabled(), false);
			break;
		case R.id.rela_sound:
			soundToggle.setEnabled(!soundToggle.isEnabled(), false);
			break;
		case R.id.flash:
			// openCamera runs first so a camera is held before the torch is switched.
			openCamera();
			if (flashOn) {
				turnOffFlash();
			} else {
				turnOnFlash();
			}
			break;
		case R.id.rela_blutooth:
			bluetoothToggle.setEnabled(!bluetoothToggle.isEnabled(), false);
			break;
		case R.id.rela_screen:
			// getParent() supplies the window, so this case requires the activity to be embedded
			// in a parent activity.
			screenToggle.toggle(getParent().getWindow());
			break;
		case R.id.rela_gps:
			gpsToggle.setEnabled(!gpsToggle.isEnabled(), false);
			break;
		case R.id.rela_data:
			// Mobile data is not toggled here; the wireless settings screen opens instead.
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.rela_air:
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			// From API 17 apps can no longer write the airplane-mode setting, so newer devices get
			// the settings screen and older ones toggle directly.
			if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				startActivity(new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS));
			} else {
				airplaneToggle.setEnabled(!airplaneToggle.isEnabled(), false);
			}
			break;

		case R.id.history:
			Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * findBatteryViews runs before initManagers so the views exist when battery callbacks arrive.
	 * The launch counter is incremented and then read back; a stored 4 becomes 5 on this launch
	 * and shows the dialog, and likewise at 20 and 50.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findBatteryViews();
		timeHistoryText = (TextView) findViewById(R.id.time_history);
		timeHistoryText.setText(Settings2
				.getTimeHistory(getApplicationContext()));
		initManagers();
		flashIcon = (ImageView) findViewById(R.id.im_flash);
		updateFlashIcon();
		bindClickListeners();
		Settings2
				.setRate(getApplicationContext(), Settings2
						.getRate(getApplicationContext()) + 1);
		int number = Settings2.getRate(getApplicationContext());
		if (number == 5 || number == 20 || number == 50) {
			showRateDialog();
		}
		
	}
	
	public void run(){
		
	}

	/**
	 * These custom views may be null if the layout lacks them; updateBatteryInfo checks each for
	 * null.
	 */
	private void findBatteryViews() {
		remainingTimeView = ((TimeDisplayDigital) this
				.findViewById(R.id.battery_info_remaining_time_value));
		detailsView = ((BatteryInfoDetails) this
				.findViewById(R.id.home_mid_area));
		batteryGraph = ((MyBatteryGraph) this.findViewById(R.id.battery_graph));
		historyButton = (Button) findViewById(R.id.history);
	}

	TimeDisplayDigital remainingTimeView;
	BatteryInfoDetails detailsView;
	MyBatteryGraph batteryGraph;

	/**
	 * The dialog cannot be cancelled, so it closes only through the two button listeners, which
	 * each receive this activity.
	 */
	private void showRateDialog() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_rate, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		Button rateYes = (Button) promptsView.findViewById(R.id.btnRate);
		Button rateNo = (Button) promptsView.findViewById(R.id.btnrateCancel);
		RatingBar ratingBar = (RatingBar) promptsView
				.findViewById(R.id.ratingBar1);
		ratingBar.setProgress(10);
		ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFFDEC00"),
				PorterDuff.Mode.SRC_ATOP);
		rateYes.setOnClickListener(new RateYesListener(this));
		rateNo.setOnClickListener(new RateNoListener(this));
		alertDialogBuilder.setView(promptsView);
		rateDialog = alertDialogBuilder.create();
		rateDialog.show();

	}

	/**
	 * Charging and full both count as plugged. For example, charging at level 60 of scale 100 sets
	 * the charging label and shows the remaining time, while full at 100 of 100 hides the timer
	 * and shows the status view.
	 */
	void updateBatteryInfo(BatteryInfo info) {
		boolean isPlugged = false;
		if ((info.status == BatteryManager.BATTERY_STATUS_CHARGING)
				|| (info.status == BatteryManager.BATTERY_STATUS_FULL))
			isPlugged = true;
		if (this.detailsView != null) {
			this.detailsView.update(info);
		}
		if (batteryGraph != null) {
			if (isPlugged) {
				((TextView) this
						.findViewById(R.id.battery_info_remaining_time_label))
						.setText(R.string.battery_info_value_charging_timer_left);
			} else {
				((TextView) this
						.findViewById(R.id.battery_info_remaining_time_label))
						.setText(R.string.battery_info_value_timer_left);
			}
			batteryGraph.setCharging(isPlugged, info.level);
		}
		if (this.remainingTimeView != null) {
			if (isPlugged && (info.level == info.scale)) {
				remainingTimeView.setVisibility(View.INVISIBLE);
				this.findViewById(R.id.status)
						.setVisibility(View.VISIBLE);
			} else {
				this.findViewById(R.id.status)
						.setVisibility(View.GONE);
				remainingTimeView.setVisibility(View.VISIBLE);
				remainingTimeView.setTime(info.hours, info.minutes);
			}
		}
	}

	/**
	 * Undoes initManagers; unregisterReceiver throws IllegalArgumentException if the receiver was
	 * never registered.
	 */
	@Override
	protected void onDestroy() {
		wifiToggle.removeListener(this);
		soundToggle.removeListener(this);
		bluetoothToggle.removeListener(this);
		screenToggle.removeListener(this);
		gpsToggle.removeListener(this);
		dataToggle.removeListener(this);
		airplaneToggle.removeListener(this);
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeFlash)
			turnOnFlash();
		// Asks for fresh battery data, which then arrives through batteryReceiver.
		Intent intent = new Intent();
		intent.setAction("ACTION_BATTERY_NEED_UPDATE");
		sendBroadcast(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Must run before release, because turnOffFlash needs the open camera to apply
		// FLASH_MODE_OFF.
		turnOffFlash();
		// on stop release the camera
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void noopSetup() {
		return;
	}

	/**
	 * Cancels any showing toast so messages replace each other instead of queueing, and reuses it
	 * unless its view is gone.
	 */
	private void showToast(String message) {
		if (toast != null) {
			toast.cancel();
		}
		if (toast == null)
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		else if (toast.getView() == null)
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		else
			toast.setText(message);
		toast.show();
	}

	private void setWifiIcon(int id) {
		ImageView imwifi = (ImageView) this.findViewById(R.id.imwifi);
		imwifi.setImageResource(id);
	}

	private void setSoundIcon(int id) {
		ImageView imSound = (ImageView) this.findViewById(R.id.sound);
		imSound.setImageResource(id);
	}

	/**
	 * Registers the eight toggle rows whose ids onClick handles.
	 */
	private void bindClickListeners() {
		wifiRow = (RelativeLayout) findViewById(R.id.wifi);
		wifiRow.setOnClickListener(this);

		soundRow = (RelativeLayout) findViewById(R.id.rela_sound);
		soundRow.setOnClickListener(this);

		flashRow = (RelativeLayout) findViewById(R.id.flash);
		flashRow.setOnClickListener(this);

		bluetoothRow = (RelativeLayout) findViewById(R.id.rela_blutooth);
		bluetoothRow.setOnClickListener(this);

		screenRow = (RelativeLayout) findViewById(R.id.rela_screen);
		screenRow.setOnClickListener(this);

		gpsRow = (RelativeLayout) findViewById(R.id.rela_gps);
		gpsRow.setOnClickListener(this);

		dataRow = (RelativeLayout) findViewById(R.id.rela_data);
		dataRow.setOnClickListener(this);

		airRow = (RelativeLayout) findViewById(R.id.rela_air);
		airRow.setOnClickListener(this);

	
	}

}
