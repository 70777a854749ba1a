/*
 * Tests the charge tab, QuickChargeActivity. Battery broadcasts move its wave view and light one
 * of three charging stages. The optimize button runs a background task that kills other apps'
 * processes and switches the radios off. The tab also holds a share button and an ad area. Each
 * open() launches a new TabManager through TestApp, which resets shared state, then builds the
 * charge tab with that host as parent. AsyncTask bodies are made to run inline, while posted
 * results arrive only once the main looper is idled.
 */
package velvano.fastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class QuickChargeActivityTest {

	private static final String LINK = "https://play.google.com/store/apps/details?id=velvano.fastcharging";

	private static QuickChargeActivity open() {
		return TestApp.tab(TestApp.launch(null), "charge", QuickChargeActivity.class).setup().get();
	}

	/**
	 * Sends only level, scale and status, so the screen must derive the percentage from level over
	 * scale: 45 of 50 is shown as "90%".
	 */
	private static void battery(int level, int scale, int status) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
				.putExtra(BatteryManager.EXTRA_STATUS, status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only the stage at index lit may show its check mark and on icon. Every other row shows its
	 * off icon with the check INVISIBLE. The status text shows the lit stage's string, or is GONE
	 * when lit is -1.
	 */
	private static void assertStage(QuickChargeActivity a, int lit) {
		int[] checks = {R.id.im_chon1, R.id.im_chon2, R.id.im_chon3};
		int[] icons = {R.id.imgfastcharge, R.id.imgfullcharge, R.id.imgtricklecharge};
		int[] off = {R.drawable.xacnhanh, R.drawable.xacday, R.drawable.xacnhogiot};
		// The fast stage's on icon is xacday_chon, the same drawable as the full stage's, not a
		// xacnhanh variant.
		int[] on = {R.drawable.xacday_chon, R.drawable.xacday_chon, R.drawable.xacnhogiot_chon};
		int[] texts = {R.string.fast_change, R.string.full_change, R.string.trickle};
		for (int i = 0; i < 3; i++) {
			assertEquals(i == lit ? View.VISIBLE : View.INVISIBLE, a.findViewById(checks[i]).getVisibility());
			assertEquals((i == lit ? on : off)[i],
					shadowOf(((ImageView) a.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
		}
		TextView status = a.findViewById(R.id.tx_status);
		assertEquals(lit < 0 ? View.GONE : View.VISIBLE, status.getVisibility());
		if (lit >= 0) {
			assertEquals(a.getString(texts[lit]), status.getText().toString());
		}
	}

	private static void assertWave(QuickChargeActivity a, String title, int progress) {
		View wave = a.findViewById(R.id.waveLoadingView_ram);
		// centerTitle and progressValue are private fields of the wave view read by name, so
		// renaming them breaks these asserts.
		assertEquals(title, ReflectionHelpers.getField(wave, "centerTitle"));
		assertEquals(progress, (int) (Integer) ReflectionHelpers.getField(wave, "progressValue"));
	}

	@Test
	public void batteryBroadcastMovesWaveAndStageAndReopenedScreenShowsLastReading() {
		QuickChargeActivity a = open();
		battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
		// The asserted progress 10 equals 100 minus the 90 percent shown.
		assertWave(a, "90%", 10);
		assertStage(a, 1);

		// A second charge tab on the same host gets no new broadcast, so the reading must outlive
		// the first activity. TestApp.reset, which replaces ChargeMonitor.batteryStatus, runs only
		// in launch, not here.
		QuickChargeActivity again = TestApp.tab((TabManager) a.getParent(), "charge", QuickChargeActivity.class)
				.setup().get();
		assertWave(again, "90%", 10);
		assertStage(again, 1);
	}

	@Test
	public void stagesFollowPercentBoundsAndDischargingClearsThem() {
		QuickChargeActivity a = open();
		// Boundaries: 80% is still the fast stage (0), 81 to 99 are full (1), and 100 is trickle
		// (2). Discharging at 100 lights no stage.
		int[][] cases = {{80, 0}, {81, 1}, {99, 1}, {100, 2}};
		for (int[] c : cases) {
			battery(c[0], 100, BatteryManager.BATTERY_STATUS_CHARGING);
			assertStage(a, c[1]);
		}
		battery(100, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertStage(a, -1);
	}

	@Test
	public void optimizeKillsOtherAppsTurnsRadiosOffAndShowsClosableDialog() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		bt.enable();
		// AsyncTask bodies run on the calling thread, yet the progress dialog is still showing
		// after the click and closes only once the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		QuickChargeActivity a = open();
		PackageInfo other = new PackageInfo(), own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		// The own package is removed and installed again after the other one, so it is listed
		// last. ShadowActivityManager keeps only the last package killed, so expecting
		// com.example.other proves the own package is skipped.
		shadowOf(app.getPackageManager()).removePackage(own.packageName);
		shadowOf(app.getPackageManager()).installPackage(own);

		a.findViewById(R.id.btn_optimus).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());

		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertEquals("com.example.other",
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		assertFalse(wifi.isWifiEnabled());
		assertFalse(bt.isEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, bt.getState());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(done.isShowing());
		done.findViewById(R.id.btn_okop).performClick();
		assertFalse(done.isShowing());
	}

	@Test
	public void optimizeWithoutBluetoothStillFinishes() {
		// With no Bluetooth adapter, the task must still reach its result dialog.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		QuickChargeActivity a = open();
		a.findViewById(R.id.btn_optimus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.optimusDialog.isShowing());
	}

	private static Intent share(QuickChargeActivity a) {
		a.findViewById(R.id.btn_share_fb).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Registers a fake ACTION_SEND text/plain handler for pkg, so the share button's package query
	 * finds it.
	 */
	private static void install(QuickChargeActivity a, String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Share";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	@Test
	public void shareUsesFirstListedInstalledAppElseWebPage() {
		QuickChargeActivity a = open();
		Intent web = share(a);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// With no share handler installed, the click falls back to Facebook's web sharer with the
		// Play link.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + LINK, web.getDataString());

		install(a, "com.twitter.android");
		Intent send = share(a);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.twitter.android", send.getPackage());
		assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));

		install(a, "com.instagram.android");
		// Adding Instagram after Twitter changes the target, so the app's own order of preferred
		// packages decides, not the order of install.
		assertEquals("com.instagram.android", share(a).getPackage());
	}

	@Test
	public void adBannerShownOnlyWithUnitId() {
		// AdConfig's banner unit id is empty by default, which hides the area. A set id shows it
		// with exactly one child. The finally restores "" because the id is static and would carry
		// into later tests.
		assertEquals(View.GONE, open().findViewById(R.id.linear_ads).getVisibility());
		AdConfig.setTestBannerUnitId("x");
		try {
			LinearLayout ads = open().findViewById(R.id.linear_ads);
			assertEquals(View.VISIBLE, ads.getVisibility());
			assertEquals(1, ads.getChildCount());
		} finally {
			AdConfig.setTestBannerUnitId("");
		}
	}
}
