/*
 * Robolectric tests of the background pieces: each sends system broadcasts, idles the main looper
 * so every receiver runs, then checks preferences, started or stopped services, notifications and
 * the BatteryInfo the feed resends.
 */
package velvano.fastcharging;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ChargeTimeEstimator;
import velvano.fastcharging.charge.ChargingService;
import velvano.fastcharging.charge.Settings2;
import velvano.fastcharging.servicer.AppService;
import velvano.fastcharging.ui.data.BatteryInfo;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private Application app;
	/**
	 * Every BatteryInfo the feed has resent, in arrival order, filled by startFeed's receiver.
	 */
	private final List<BatteryInfo> sent = new ArrayList<>();

	@Before
	public void setUp() {
		TestApp.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Creating AppService registers the feed through its onCreate; the recording receiver listens
	 * for the feed's ACTION_BATTERY_CHANGED_SEND.
	 */
	private void startFeed() {
		Robolectric.buildService(AppService.class).create();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				sent.add((BatteryInfo) i.getSerializableExtra("battery_info"));
			}
		}, new IntentFilter("ACTION_BATTERY_CHANGED_SEND"));
	}

	/**
	 * Sends a reading with scale 100, 250 tenths (25.0 °C) and 4100 mV, idles so the feed's resend
	 * arrives, and returns the newest entry; if nothing was resent, sent.get(-1) throws.
	 */
	private BatteryInfo battery(int level, int status, int plugged) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
				.putExtra("temperature", 250).putExtra("voltage", 4100).putExtra("status", status)
				.putExtra("plugged", plugged).putExtra("technology", "Li-ion"));
		shadowOf(Looper.getMainLooper()).idle();
		return sent.get(sent.size() - 1);
	}

	/**
	 * Before any write the getters give their defaults, 10, 10, true, "unknown" and false; after
	 * writing, the stored values come back.
	 */
	@Test
	public void settingsReturnDefaultsThenStoredValues() {
		assertEquals(10, Settings2.getRate(app));
		assertEquals(10, Settings2.getBrightness(app));
		assertTrue(Settings2.isEnableSound(app));
		assertEquals("unknown", Settings2.getTimeHistory(app));
		assertFalse(Settings2.isWifi(app));
		Settings2.setWifi(app, true);
		Settings2.setRate(app, 3);
		Settings2.setTimeHistory(app, "noon");
		assertTrue(Settings2.isWifi(app));
		assertEquals(3, Settings2.getRate(app));
		assertEquals("noon", Settings2.getTimeHistory(app));
	}

	@Test
	public void feedResendsBatteryStateWithEstimateOnceRegistered() {
		startFeed();
		// A second AppService and a direct register call must still leave exactly one receiver for
		// ACTION_BATTERY_CHANGED.
		Robolectric.buildService(AppService.class).create();
		ScreenBroadCastReciever.register(app);
		long feeds = shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)).count();
		assertEquals(1, feeds);

		BatteryInfo info = battery(40, 2, 1);
		// Status 2 with plugged 1 is charging on AC, so the estimate is (100 − 40) × 1.5 = 90
		// minutes, sent as 1 hour and 30 minutes.
		int m = ChargeTimeEstimator.chargeMinutes(app, 40);
		assertEquals(1, sent.size());
		assertEquals(40, info.level);
		assertEquals(100, info.scale);
		assertEquals(250, info.temperature);
		assertEquals(4100, info.voltage);
		assertEquals(2, info.status);
		assertEquals("Li-ion", info.technology);
		assertEquals(m / 60, info.hours);
		assertEquals(m % 60, info.minutes);

		// ACTION_BATTERY_NEED_UPDATE makes the feed resend the last reading without a new battery
		// broadcast.
		app.sendBroadcast(new Intent("ACTION_BATTERY_NEED_UPDATE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, sent.size());
		assertEquals(40, sent.get(1).level);
	}

	/**
	 * Boot completion must start AppService, which keeps the feed registered.
	 */
	@Test
	public void bootStartsAppService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void plugInOpensAppUnlessDisabledAndUnplugStopsCharging() {
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Charger", false));
		// The charger launch carries flagCharger 1, so TabManager stays on the charge tab, and
		// FLAG_ACTIVITY_NEW_TASK because it starts from outside an activity.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(TabManager.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("flagCharger", 0));
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// With cbopen false a plug-in opens nothing; getNextStartedActivity already took the first
		// launch, so null means no launch was queued since.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cbopen", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(ChargingService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void unplugWithoutControlsScreenStoresTimeAndNotifies() {
		// With no activity running, unplugging must still store a time in place of "unknown" and
		// post one notification.
		startFeed();
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("unknown", Settings2.getTimeHistory(app));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void fullChargeRingsOnceUntilServiceDestroyed() {
		// Registers the default notification sound with Robolectric's media player so the ringtone
		// can play, and sets a non-zero ring volume.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ServiceController<ChargingService> service = Robolectric.buildService(ChargingService.class).create();
		// These broadcasts carry only a level; level 99 must not start a ringtone.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 99));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ReflectionHelpers.getField(service.get(), "ringtone"));

		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
		shadowOf(Looper.getMainLooper()).idle();
		Ringtone ringtone = ReflectionHelpers.getField(service.get(), "ringtone");
		assertTrue(ringtone.isPlaying());
		assertTrue(Settings2.isTimeUp(app));

		// A second full reading keeps the same Ringtone instance, so the sound starts only once;
		// destroying the service clears isTimeUp.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(ringtone, ReflectionHelpers.getField(service.get(), "ringtone"));
		service.destroy();
		assertFalse(Settings2.isTimeUp(app));
	}

	@Test
	public void eachBatteryChangeReplacesTheLevelNotification() {
		startFeed();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Status 3 with plugged 0 is discharging; after each reading exactly one notification
		// exists, and its title holds that level followed by a percent sign.
		for (int level : new int[] {42, 77}) {
			battery(level, 3, 0);
			List<Notification> all = shadowOf(nm).getAllNotifications();
			assertEquals(1, all.size());
			assertTrue(all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(level + "%"));
		}
	}

	@Test
	public void estimateFollowsChargerAndDischarge() {
		startFeed();
		// At level 30, AC gives 70 × 1.5 = 105, USB 70 × 3 = 210 and discharge 30 × 9 = 270
		// minutes, so 1:45, 3:30 and 4:30.
		int ac = ChargeTimeEstimator.chargeMinutes(app, 30);
		int usb = ChargeTimeEstimator.usbChargeMinutes(app, 30);
		int off = ChargeTimeEstimator.dischargeMinutes(app, 30);
		assertTrue(usb > ac);
		// Each row is status, plugged and expected minutes; usb > ac above ensures the AC and USB
		// rows can't both pass with one rate.
		int[][] cases = {{2, 1, ac}, {2, 2, usb}, {3, 0, off}};
		for (int[] c : cases) {
			BatteryInfo info = battery(30, c[0], c[1]);
			assertEquals(c[2] / 60, info.hours);
			assertEquals(c[2] % 60, info.minutes);
		}
	}
}
