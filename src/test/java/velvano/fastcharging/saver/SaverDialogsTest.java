/*
 * Tests the saving, sleep and custom mode dialogs, each started as a plain activity. Every OK or
 * cancel click must finish with RESULT_OK and a result intent whose flags are 1 for OK and 0 for
 * cancel. The OK paths are checked against wifi, Bluetooth, mobile data, ringer, brightness and
 * screen-off timeout as seen through Robolectric's shadows. setUp resets static state and stores
 * brightness 200 and a 60000 ms timeout, so values a dialog writes are distinguishable. Custom
 * mode keeps its profile in Settings2 and applies it only on OK.
 */
package velvano.fastcharging.saver;

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static android.media.AudioManager.RINGER_MODE_VIBRATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velvano.fastcharging.R;
import velvano.fastcharging.TestApp;
import velvano.fastcharging.charge.Settings2;

@RunWith(RobolectricTestRunner.class)
public class SaverDialogsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
	/**
	 * The custom mode toggles, clicked and later read back in this order.
	 */
	private static final int[] TOGGLES = {R.id.imgbtnadvance_wifi, R.id.imgbtnadvance_bluetooth,
			R.id.imgbtnadvance_Mobile_data, R.id.imgbtnadvance_mute, R.id.imgbtnadvance_vibrate};

	@Before
	public void setUp() {
		TestApp.reset();
		put(Settings.System.SCREEN_BRIGHTNESS, 200);
		put(Settings.System.SCREEN_OFF_TIMEOUT, 60000);
	}

	private void put(String key, int value) {
		Settings.System.putInt(app.getContentResolver(), key, value);
	}

	private int sys(String key) throws Exception {
		return Settings.System.getInt(app.getContentResolver(), key);
	}

	private <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
	}

	private WifiManager wifi(Activity a) {
		return (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
	}

	private TelephonyManager tel(Activity a) {
		return (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private AudioManager audio(Activity a) {
		return (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Puts wifi, Bluetooth, mobile data and ringer all on or all off, so each OK path starts from
	 * a known state.
	 */
	private void device(Activity a, boolean on) {
		wifi(a).setWifiEnabled(on);
		if (on) {
			bt.enable();
		} else {
			bt.disable();
		}
		tel(a).setDataEnabled(on);
		audio(a).setRingerMode(on ? RINGER_MODE_NORMAL : RINGER_MODE_SILENT);
	}

	/**
	 * Cancel also returns RESULT_OK. Only the flags, 0 or 1, tell the two buttons apart.
	 */
	private void click(Activity a, int id, int flags) {
		a.findViewById(id).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(flags, shadowOf(a).getResultIntent().getFlags());
	}

	@Test
	public void savingModeOkDimsToAQuarterAndSwitchesAllOffCancelChangesNothing() throws Exception {
		Dialog_SavingMode cancelled = start(Dialog_SavingMode.class);
		device(cancelled, true);
		click(cancelled, R.id.btnsavingmodecancel, 0);
		assertTrue(wifi(cancelled).isWifiEnabled());
		// Cancel leaves the 60000 ms timeout from setUp in place.
		assertEquals(60000, sys(Settings.System.SCREEN_OFF_TIMEOUT));

		Dialog_SavingMode d = start(Dialog_SavingMode.class);
		device(d, true);
		click(d, R.id.btnsavingmodeok, 1);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, sys(Settings.System.SCREEN_BRIGHTNESS_MODE));
		// 63 is a quarter of the full 255 range rounded down (63.75), not of the stored 200. The
		// window gets the matching 0.25.
		assertEquals(63, sys(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(0.25f, d.getWindow().getAttributes().screenBrightness, 0.001f);
		// On the default size class, OK sets vibrate and switches data off. The larger-device test
		// below expects neither.
		assertEquals(RINGER_MODE_VIBRATE, audio(d).getRingerMode());
		assertFalse(tel(d).isDataEnabled());
		assertFalse(wifi(d).isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, bt.getState());
		assertEquals(30000, sys(Settings.System.SCREEN_OFF_TIMEOUT));
	}

	@Test
	public void savingModeOnLargerDeviceHidesPhoneRowsAndKeepsRingerAndData() {
		// The flag is read when the dialog is created, so it is committed before start.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("devicesize_flag", 3).commit();
		Dialog_SavingMode d = start(Dialog_SavingMode.class);
		for (int id : new int[] {R.id.llvibrate, R.id.llphone_on, R.id.llmobile_data}) {
			assertEquals(View.GONE, d.findViewById(id).getVisibility());
		}
		device(d, true);
		click(d, R.id.btnsavingmodeok, 1);
		assertEquals(RINGER_MODE_NORMAL, audio(d).getRingerMode());
		assertTrue(tel(d).isDataEnabled());
		assertFalse(wifi(d).isWifiEnabled());
	}

	@Test
	public void sleepModeOkSilencesDarkensAndSwitchesAllOffCancelChangesNothing() throws Exception {
		DialogSleepMode cancelled = start(DialogSleepMode.class);
		device(cancelled, true);
		click(cancelled, R.id.btnsleepmodecancel, 0);
		assertEquals(RINGER_MODE_NORMAL, audio(cancelled).getRingerMode());
		assertEquals(60000, sys(Settings.System.SCREEN_OFF_TIMEOUT));

		DialogSleepMode d = start(DialogSleepMode.class);
		device(d, true);
		click(d, R.id.btnsleepmodeok, 1);
		assertEquals(RINGER_MODE_SILENT, audio(d).getRingerMode());
		// The system brightness becomes 0, yet the window is held at 0.1 rather than fully dark.
		assertEquals(0, sys(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(0.1f, d.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(tel(d).isDataEnabled());
		assertFalse(wifi(d).isWifiEnabled());
		assertFalse(bt.isEnabled());
		assertEquals(10000, sys(Settings.System.SCREEN_OFF_TIMEOUT));
	}

	@Test
	public void customModeStoresEachChangeAtOnceAndShowsItWhenReopened() {
		DialogCustomMode d = start(DialogCustomMode.class);
		for (int id : TOGGLES) {
			d.findViewById(id).performClick();
		}
		// brightnessSeekBar is a field read directly. setProgress fires its listener, so the value
		// is stored at once, without OK.
		d.brightnessSeekBar.setProgress(120);
		// One click each leaves all five stored true, so every toggle starts unchecked on a fresh
		// profile.
		assertTrue(Settings2.isWifi(app) && Settings2.isBluetooth(app) && Settings2.isData(app)
				&& Settings2.isSound(app) && Settings2.isVis(app));
		assertEquals(120, Settings2.getBrightness(app));

		DialogCustomMode reopened = start(DialogCustomMode.class);
		for (int id : TOGGLES) {
			assertTrue(((ToggleButton) reopened.findViewById(id)).isChecked());
		}
		assertEquals(120, ((SeekBar) reopened.findViewById(R.id.seekBar)).getProgress());
	}

	@Test
	public void customModeOkAppliesTheStoredProfileCancelOnlyCloses() throws Exception {
		// Profile: wifi, data and sound on, brightness 150, with Bluetooth never set. Cancel is
		// clicked first and must apply none of it.
		Settings2.setWifi(app, true);
		Settings2.setData(app, true);
		Settings2.setSound(app, true);
		Settings2.setBrightness(app, 150);
		click(start(DialogCustomMode.class), R.id.btnadvancemodecancel, 0);

		DialogCustomMode d = start(DialogCustomMode.class);
		device(d, false);
		// Bluetooth is switched on so OK can be seen turning it off, matching the profile's unset
		// Bluetooth value.
		bt.enable();
		click(d, R.id.btnadvancemodeok, 1);
		assertTrue(wifi(d).isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, bt.getState());
		assertTrue(tel(d).isDataEnabled());
		assertEquals(RINGER_MODE_NORMAL, audio(d).getRingerMode());
		assertEquals(150, sys(Settings.System.SCREEN_BRIGHTNESS));
		// OK also sets the 30000 ms timeout, the same value saving mode writes.
		assertEquals(30000, sys(Settings.System.SCREEN_OFF_TIMEOUT));
	}
}
