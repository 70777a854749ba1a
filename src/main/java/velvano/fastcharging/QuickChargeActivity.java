/*
 * Shows battery charge as a wave with a percentage and a three-stage indicator: fast up to 80%,
 * full from 81 to 99%, trickle at 100%. The figures come from shared static state in
 * ChargeMonitor. A QuickChargeReceiver is registered for the system battery broadcast in onResume
 * and unregistered in onPause, and onResume renders the current values at once. The optimise
 * button starts a new OptimizeTask given this activity. optimizeDevice kills other apps'
 * background processes and switches off Wi-Fi, Bluetooth and mobile data. onCreate also sets up
 * ads, starts BaseService and registers a screen receiver.
 */
package velvano.fastcharging;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velvano.fastcharging.charge.ChargeMonitor;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdManager;

public class QuickChargeActivity extends Activity implements OnClickListener {
	private Button optimusButton, shareButton;
	private PlusOneButton plusOneButton;
	private Intent serviceIntent;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Animation fadeAnimation;
	Animation chargeAnimation;

	// WaveLoad view
	private int ramTotal;
	private WaveLoadingView chargeWave;
	private Handler handler;
	/**
	 * Last computed percentage. It keeps its previous value when level or scale is zero, and the
	 * stage logic reads it rather than the arguments.
	 */
	int chargePercent;
	private int deviceSizeFlag;
	private TextView statusText;
	private ImageView fastChargeIcon, fullChargeIcon, trickleIcon;
	ImageView fastCheckIcon, fullCheckIcon, trickleCheckIcon;
	Ringtone ringtone;
	Uri ringtoneUri;

	boolean isCharging;
	String chargeSource;
	int chargeLevel, chargeScale, remainingMinutes, pluggedType, voltage,
			temperature, batteryState;
	int lastPercent = 0;
	boolean chargeState = false;
	ProgressDialog progressDialog = null;

	/**
	 * Integer percentage with the wave filled inversely. For example, level 45 of scale 50 gives
	 * 90, the title "90%" and a progress value of 10. Stage selection: at most 80 is fast, 81 to
	 * 99 is full, exactly 100 is trickle; any value above 100 leaves the icons as they were.
	 */
	@SuppressLint("ResourceAsColor")
	void updateChargeProgress(int level, int scale) {
		int kc = (ramTotal * level) / scale;
		int chargePercentage;
		// Skipping on zero avoids dividing by scale 0; the wave keeps its last state.
		if (level == 0 || scale == 0) {

		} else {
			chargePercentage = (level * 100) / scale;
			chargePercent = chargePercentage;
			chargeWave.setCenterTitle(chargePercent + "%");
			chargeWave.setProgressValue(100 - chargePercentage);

		}
		// A fresh animation is loaded on each call and attached only to the active stage icon.
		chargeAnimation = AnimationUtils.loadAnimation(this, R.anim.ani);
		// Both statics must be set; otherwise the stage icons are left untouched.
		if (ChargeMonitor.batteryStatus != null
				&& ChargeMonitor.statusNames != null) {
			// Status 0 and discharging clear all three stages: no highlight, no check mark, no
			// animation, and no status text.
			if (ChargeMonitor.batteryStatus.getStatus() == 0
					|| ChargeMonitor.batteryStatus.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
				trickleIcon.setAnimation(null);
				fastChargeIcon.setAnimation(null);
				fullChargeIcon.setAnimation(null);
				fastCheckIcon.setVisibility(View.INVISIBLE);
				fullCheckIcon.setVisibility(View.INVISIBLE);
				trickleCheckIcon.setVisibility(View.INVISIBLE);
				fastChargeIcon.setImageResource(R.drawable.xacnhanh);
				fullChargeIcon.setImageResource(R.drawable.xacday);
				trickleIcon.setImageResource(R.drawable.xacnhogiot);
				statusText.setVisibility(View.GONE);
			} else {
				int status = ChargeMonitor.batteryStatus.getStatus();
				String statusName = ChargeMonitor.statusNames.get(""+status);
				// For example, 80% still counts as fast; 81% moves to the full stage.
				if (chargePercent <= 80) {
					fastChargeIcon.setImageResource(R.drawable.xacday_chon);
					fullChargeIcon.setImageResource(R.drawable.xacday);
					trickleIcon.setImageResource(R.drawable.xacnhogiot);
					fastCheckIcon.setVisibility(View.VISIBLE);
					fullCheckIcon.setVisibility(View.INVISIBLE);
					trickleCheckIcon.setVisibility(View.INVISIBLE);
					statusText.setVisibility(View.VISIBLE);
					statusText
							.setText(getResources().getString(R.string.fast_change));
					trickleIcon.setAnimation(null);
					fastChargeIcon.setAnimation(chargeAnimation);
					fullChargeIcon.setAnimation(null);

				} else {
					if (chargePercent < 100) {
						fastChargeIcon.setImageResource(R.drawable.xacnhanh);
						fullChargeIcon.setImageResource(R.drawable.xacday_chon);
						trickleIcon.setImageResource(R.drawable.xacnhogiot);
						fastCheckIcon.setVisibility(View.INVISIBLE);
						fullCheckIcon.setVisibility(View.VISIBLE);
						trickleCheckIcon.setVisibility(View.INVISIBLE);
						statusText.setVisibility(View.VISIBLE);
						statusText
								.setText(getResources().getString(R.string.full_change));
						trickleIcon.setAnimation(null);
						fastChargeIcon.setAnimation(null);
						fullChargeIcon.setAnimation(chargeAnimation);

					} else {
						// Reached only for values of 100 or more, and it acts only on exactly 100.
						if (chargePercent == 100) {
							fastChargeIcon.setImageResource(R.drawable.xacnhanh);
							fullChargeIcon.setImageResource(R.drawable.xacday);
							trickleIcon
									.setImageResource(R.drawable.xacnhogiot_chon);
							trickleIcon.setAnimation(chargeAnimation);
							fastChargeIcon.setAnimation(null);
							fullChargeIcon.setAnimation(null);
							statusText.setVisibility(View.VISIBLE);
							statusText
									.setText(getResources().getString(R.string.trickle));
							fastCheckIcon.setVisibility(View.INVISIBLE);
							fullCheckIcon.setVisibility(View.INVISIBLE);
							trickleCheckIcon.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Registered in onResume and unregistered in onPause; the pair must stay balanced or
	 * unregisterReceiver throws.
	 */
	private BroadcastReceiver chargeReceiver = new QuickChargeReceiver(this);

	/**
	 * Reads the private mService field of ConnectivityManager through reflection and invokes its
	 * non-public setMobileDataEnabled(boolean). Any exception, such as a missing field or method
	 * or a SecurityException, is printed and swallowed, so optimizeDevice continues either way.
	 */
	private void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			final ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final Class conmanClass = Class.forName(conman.getClass()
					.getName());
			final Field connectivityManagerField = conmanClass
					.getDeclaredField("mService");
			connectivityManagerField.setAccessible(true);
			final Object connectivityManager = connectivityManagerField
					.get(conman);
			final Class connectivityManagerClass = Class
					.forName(connectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = connectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(connectivityManager, enabled);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	AlertDialog optimusDialog;

	/**
	 * The dialog cannot be cancelled; only the OK button listener, given this activity, can close
	 * it, and it is reachable through optimusDialog.
	 */
	final void showOptimusDialog() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.optimus_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		Button okButton = (Button) promptsView.findViewById(R.id.btn_okop);
		okButton.setOnClickListener(new OptimusOkListener(this));
		alertDialogBuilder.setView(promptsView);
		optimusDialog = alertDialogBuilder.create();
		optimusDialog.show();
	}

	/**
	 * Order: background processes first, then Wi-Fi, Bluetooth and mobile data. getDefaultAdapter
	 * returns null on devices without Bluetooth, hence the check.
	 */
	public void optimizeDevice() {
		killBackgroundApps(this);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(false);
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null)
			mBluetoothAdapter.disable();
		setMobileDataEnabled(this, false);
	}

	/**
	 * Walks every installed application and skips only this app's own package;
	 * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
	 */
	public void killBackgroundApps(Context mContext) {
		PackageManager pm = mContext.getPackageManager();
		@SuppressWarnings("deprecation")
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		ActivityManager mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ApplicationInfo packageInfo : packages) {
			if ((packageInfo.packageName).equals(mContext.getPackageName()))
				continue;
			mActivityManager.killBackgroundProcesses(packageInfo.packageName);
		}
	}

	/**
	 * Tries four fixed package names in priority order, scanning every resolved handler for each;
	 * the first one installed receives the intent directly. If none is installed, a web sharing
	 * address with the text appended as is opens in a viewer.
	 */
	public final void shareText(final String sharedText) {
		final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedText);

		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent,
				0);

		for (ResolveInfo app : resInfo) {
			if (app.activityInfo.packageName.equals("com.facebook.katana")) {

				sendIntent.setPackage(app.activityInfo.packageName);
				startActivity(sendIntent);

				return;
			}
		}

		for (ResolveInfo app : resInfo) {
			if (app.activityInfo.packageName.equals("com.google.android.apps.plus")) {
                sendIntent.setPackage(app.activityInfo.packageName);
                startActivity(sendIntent);
                return;
            }
		}

		for (ResolveInfo app : resInfo) {
			if (app.activityInfo.packageName.equals("com.instagram.android")){
				sendIntent.setPackage(app.activityInfo.packageName);
				startActivity(sendIntent);
				return;
			}
		}

		for (ResolveInfo app : resInfo) {
			if (app.activityInfo.packageName.equals("com.twitter.android")) {

				sendIntent.setPackage(app.activityInfo.packageName);
				startActivity(sendIntent);

				return;
			}
		}


		final String appPackageName = "https://www.facebook.com/sharer/sharer.php?u="
				+ sharedText;
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(appPackageName)));
	}

	/**
	 * Matches the public void method(View) signature used by layout onClick attributes.
	 */
	public void share(View view) {
		shareText("https://play.google.com/store/apps/details?id="
				+ getPackageName());
	}

	/**
	 * Writes a system setting, which needs the WRITE_SETTINGS permission.
	 */
	public void enableAutoBrightness() {
		Settings.System.putInt(this.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * Only optimusButton registers this listener. A new task is built per click because an
	 * AsyncTask can be executed only once.
	 */
	public void onClick(View v) {
		OptimizeTask task = new OptimizeTask(this);
		task.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_quickcharge);
		// AdManager shows a banner and preloads ads; separately, a second banner is added below
		// when AdConfig yields a non-empty unit id, otherwise its container is hidden.
		final AdManager adManager = new AdManager(this);
		adManager.initialize(this);
		adManager.showBanner(this);
		adManager.preload(this);
		// BaseService is started before init is called.
		BaseService.start(this);
		BaseService.init(this);
		ScreenBroadCastReciever.register(this);
		String admobBannerkey = new AdConfig(this).bannerUnitId;
		if (admobBannerkey != null && !admobBannerkey.equals("")) {
			LinearLayout.LayoutParams adsSize = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = (LinearLayout) findViewById(R.id.linear_ads);
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(admobBannerkey);
			layout.addView(adView, adsSize);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			findViewById(R.id.linear_ads).setVisibility(View.GONE);
		}

		fadeAnimation = AnimationUtils
				.loadAnimation(this, R.anim.fade_in_fade_out);
		chargeWave = (WaveLoadingView) findViewById(R.id.waveLoadingView_ram);
		handler = new Handler();
		ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Defaults to 0 when the preference has never been written.
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);

		optimusButton = (Button) this.findViewById(R.id.btn_optimus);
		optimusButton.setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.tx_status);

		shareButton = (Button) this.findViewById(R.id.btn_share_fb);
		fastChargeIcon = (ImageView) findViewById(R.id.imgfastcharge);
		fullChargeIcon = (ImageView) findViewById(R.id.imgfullcharge);
		trickleIcon = (ImageView) findViewById(R.id.imgtricklecharge);
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		fastCheckIcon = (ImageView) findViewById(R.id.im_chon1);
		fullCheckIcon = (ImageView) findViewById(R.id.im_chon2);
		trickleCheckIcon = (ImageView) findViewById(R.id.im_chon3);
		fastLabel = (TextView) findViewById(R.id.tv_fast);
		continuityLabel = (TextView) findViewById(R.id.tv_continuty);
		trickLabel = (TextView) findViewById(R.id.tv_trick);
	}

	TextView fastLabel, continuityLabel, trickLabel;

	/**
	 * A failure in stopping the service does not skip super.onDestroy. chargeReceiver is already
	 * unregistered by onPause.
	 */
	@Override
	public void onDestroy() {
		try {
			if (serviceIntent != null) {
				stopService(serviceIntent);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		unregisterReceiver(chargeReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		plusOneButton.initialize("https://play.google.com/store/apps/details?id="
                + getPackageName(), 0);
		// Assumes ChargeMonitor.batteryStatus is already set. It draws at once only when level and
		// scale are both non-zero, then registers for later broadcasts.
		if (ChargeMonitor.batteryStatus.getLevel() != 0
				&& ChargeMonitor.batteryStatus.getScale() != 0)
			updateChargeProgress(ChargeMonitor.batteryStatus.getLevel(),
					ChargeMonitor.batteryStatus.getScale());
		IntentFilter intentf = new IntentFilter();
		intentf.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(chargeReceiver, intentf);
	}
}
