/*
 * Drives the controls tab, MainActivity, inside a freshly launched TabManager under Robolectric.
 * Each test clicks the screen's rows and buttons, then checks the device state through the
 * shadowed system services, along with the icons and texts shown and the intents started. setUp
 * launches the host through TestApp.launch, which first clears shared singletons, then sets up the
 * charge tab. controls() then builds a new controls tab with that host as its parent. Battery and
 * power broadcasts go to the application context and reach the screen's receivers only after the
 * main looper is idled.
 */
package velvano.fastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import velvano.fastcharging.charge.Settings2;
import unnamed.ChargeTimeEstimator;
import unnamed.SoundToggle;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context ctx;
	private TabManager host;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		host = TestApp.launch(null);
		TestApp.tab(host, "charge", QuickChargeActivity.class).setup();
	}

	/**
	 * Each call builds a new MainActivity for the "controls" tab. ratePromptOnCounts5And20Only
	 * relies on this to reopen the screen after changing the stored count.
	 */
	private MainActivity controls() {
		return TestApp.tab(host, "controls", MainActivity.class).setup().get();
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, read through Robolectric's
	 * shadow, so icons can be compared with R.drawable ids.
	 */
	private static int icon(MainActivity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the row twice, so both directions are covered whatever the start state. Each click
	 * must invert the value read from on, and the icon must then be onRes if the value became
	 * true, else off. Example: Wi-Fi starting off expects enabled with wifi_chon after the first
	 * click, then disabled with wifi after the second.
	 */
	private static void flip(MainActivity a, int row, int img, BooleanSupplier on, int off, int onRes) {
		for (int i = 0; i < 2; i++) {
			boolean before = on.getAsBoolean();
			a.findViewById(row).performClick();
			assertEquals(!before, on.getAsBoolean());
			assertEquals(before ? off : onRes, icon(a, img));
		}
	}

	/**
	 * TestApp.tab makes the host the parent of each tab, so starts from either tab are recorded on
	 * the host. getNextStartedActivity removes the intent it returns, so each call yields the next
	 * one.
	 */
	private Intent started() {
		return shadowOf(host).getNextStartedActivity();
	}

	/**
	 * The scale of 100 makes level a plain percentage. Temperature is sent in tenths of a degree,
	 * so 305 is checked as "30.5". The main looper is idled so the receivers have run before
	 * anything is asserted.
	 */
	private void battery(int status, int level) {
		ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status)
				.putExtra("level", level).putExtra("scale", 100).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra("temperature", 305).putExtra("voltage", 4100).putExtra("technology", "Li-ion"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rowsFlipDeviceStateAndIcons() {
		MainActivity a = controls();
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		ContentResolver cr = ctx.getContentResolver();
		flip(a, R.id.wifi, R.id.imwifi, wifi::isWifiEnabled, R.drawable.wifi, R.drawable.wifi_chon);
		flip(a, R.id.rela_sound, R.id.sound, () -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL,
				R.drawable.sound, R.drawable.sound_chon);
		flip(a, R.id.rela_blutooth, R.id.im_blutooth,
				() -> BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_ON,
				R.drawable.bluetooth, R.drawable.bluetooth_chon);
		flip(a, R.id.rela_gps, R.id.im_gps, () -> Settings.Secure.getInt(cr, Settings.Secure.LOCATION_MODE,
				0) != Settings.Secure.LOCATION_MODE_OFF, R.drawable.gps, R.drawable.gps_chon);

		// 51 of the 0–255 system range matches the 0.2 window brightness expected below, after the
		// mode is switched back to manual.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 51);
		BooleanSupplier auto = () -> Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
				0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		flip(a, R.id.rela_screen, R.id.im_screen, auto, R.drawable.screen, R.drawable.screen_chon);
		// The two flips leave the mode as it began, manual, so this click turns automatic on.
		// Automatic clears the window override to BRIGHTNESS_OVERRIDE_NONE, and the next click
		// restores the stored level.
		a.findViewById(R.id.rela_screen).performClick();
		assertTrue(auto.getAsBoolean());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
				host.getWindow().getAttributes().screenBrightness, 0f);
		a.findViewById(R.id.rela_screen).performClick();
		assertEquals(0.2f, host.getWindow().getAttributes().screenBrightness, 1e-6f);
	}

	@Test
	public void dataAndAirRowsOpenSystemSettings() {
		// Set before controls() so the data icon already shows the on state when the screen is
		// created. The data and airplane rows start system settings screens rather than flipping
		// state.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
		MainActivity a = controls();
		assertEquals(R.drawable.g_chon, icon(a, R.id.im_data));
		a.findViewById(R.id.rela_data).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started().getAction());
		a.findViewById(R.id.rela_air).performClick();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, started().getAction());
	}

	@Test
	public void flashRowTogglesTorchOrToastsWithoutCamera() {
		MainActivity a = controls();
		// Robolectric reports no camera feature until one is set, so this first click only shows
		// the R.string.flash toast and leaves the icon off.
		a.findViewById(R.id.flash).performClick();
		assertEquals(ctx.getString(R.string.flash), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.flash, icon(a, R.id.im_flash));

		shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		a.findViewById(R.id.flash).performClick();
		assertEquals(R.drawable.flash_chon, icon(a, R.id.im_flash));
		// Reads MainActivity's private field "camera" by name, so renaming that field breaks this
		// test.
		Camera camera = ReflectionHelpers.getField(a, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		a.findViewById(R.id.flash).performClick();
		assertEquals(R.drawable.flash, icon(a, R.id.im_flash));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	@Test
	public void destroyedScreenStopsFollowingToggles() {
		ActivityController<MainActivity> c = TestApp.tab(host, "controls", MainActivity.class).setup();
		int before = icon(c.get(), R.id.sound);
		c.destroy();
		// Flips the SoundToggle singleton, after destroy, to the opposite of what the icon showed.
		// The icon must stay the same, proving the destroyed screen no longer follows the toggle.
		SoundToggle.getInstance(ctx).setEnabled(before == R.drawable.sound, false);
		assertEquals(before, icon(c.get(), R.id.sound));
	}

	@Test
	public void historyButtonOpensPowerUsage() {
		controls().findViewById(R.id.history).performClick();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
	}

	@Test
	public void chargingBroadcastFillsBatteryArea() {
		MainActivity a = controls();
		battery(BatteryManager.BATTERY_STATUS_CHARGING, 50);
		String details = text(a, R.id.home_mid_area);
		// The details text must carry the percent, the temperature in degrees, the voltage and the
		// technology from the broadcast.
		for (String part : new String[] {"50%", "30.5", "4100", "Li-ion"}) {
			assertTrue(details, details.contains(part));
		}
		assertEquals(ctx.getString(R.string.battery_info_value_charging_timer_left),
				text(a, R.id.battery_info_remaining_time_label));
		// The expected time comes from ChargeTimeEstimator for level 50, formatted as
		// hours:minutes with two-digit minutes; for example, 95 minutes gives "1:35".
		int m = ChargeTimeEstimator.chargeMinutes(ctx, 50);
		assertEquals(String.format("%d:%02d", m / 60, m % 60), text(a, R.id.battery_info_remaining_time_value));
		assertEquals(View.GONE, a.findViewById(R.id.status).getVisibility());
	}

	@Test
	public void fullShowsStatusAndDischargingShowsTimeLeft() {
		MainActivity a = controls();
		battery(BatteryManager.BATTERY_STATUS_FULL, 100);
		assertEquals(View.VISIBLE, a.findViewById(R.id.status).getVisibility());
		// INVISIBLE rather than GONE, so the value keeps its space while the battery is full.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.battery_info_remaining_time_value).getVisibility());
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
		assertEquals(ctx.getString(R.string.battery_info_value_timer_left),
				text(a, R.id.battery_info_remaining_time_label));
		assertEquals(View.GONE, a.findViewById(R.id.status).getVisibility());
	}

	@Test
	public void unplugRecordsLastUnplugTime() {
		MainActivity a = controls();
		// TestApp.reset clears MainActivity.timeHistoryText, so before any unplug the label reads
		// "unknown".
		assertEquals("unknown", text(a, R.id.time_history));
		ctx.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(text(a, R.id.time_history).equals("unknown"));
		// After the disconnect broadcast, the label shows exactly the time that Settings2 stored.
		assertEquals(Settings2.getTimeHistory(ctx), text(a, R.id.time_history));
	}

	@Test
	public void ratePromptOnCounts5And20Only() {
		controls();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Storing 19, and later 4, before reopening makes the prompt appear, which matches the
		// counts 20 and 5 in the test name once the opening itself is counted.
		Settings2.setRate(ctx, 19);
		controls();
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(later.isShowing());
		// Cancel only closes the dialog, and no intent is started.
		later.findViewById(R.id.btnrateCancel).performClick();
		assertFalse(later.isShowing());

		Settings2.setRate(ctx, 4);
		controls();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.btnRate).performClick();
		Intent market = started();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The rate button opens this package's market URI and then closes the dialog.
		assertEquals("market://details?id=velvano.fastcharging", market.getDataString());
		assertFalse(rate.isShowing());
	}
}
