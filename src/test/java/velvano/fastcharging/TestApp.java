/*
 * Helpers that launch TabManager, or build one of its tab activities from the intent its TabHost
 * spec carries. launch always calls reset first, so tests that use it start with no toggle
 * singletons, no ScreenBroadCastReciever receiver, an empty BatteryStatus and no time history
 * text. Tests that start activities directly call reset themselves. tab leaves the controller
 * unstarted, so callers run setup().
 */
package velvano.fastcharging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import velvano.fastcharging.charge.BatteryStatus;
import velvano.fastcharging.charge.ChargeMonitor;

import unnamed.AirplaneToggle;
import unnamed.BluetoothToggle;
import unnamed.DataToggle;
import unnamed.GpsToggle;
import unnamed.ScreenToggle;
import unnamed.SoundToggle;
import unnamed.WifiToggle;

/** Starts the app as the system does, and clears its process-wide state between tests. */
public final class TestApp {

	/** Each Robolectric test has a new application: singletons made for an earlier one are dropped. */
	public static void reset() {
		for (Class<?> toggle : new Class<?>[] {WifiToggle.class, SoundToggle.class, BluetoothToggle.class,
				ScreenToggle.class, GpsToggle.class, DataToggle.class, AirplaneToggle.class}) {
			// Writes a static field named "instance" in each toggle by reflection, so renaming it
			// in any toggle makes reset throw.
			ReflectionHelpers.setStaticField(toggle, "instance", null);
		}
		ReflectionHelpers.setStaticField(ScreenBroadCastReciever.class, "receiver", null);
		// A new BatteryStatus stops a reading from an earlier test from reaching the next charge
		// tab.
		ChargeMonitor.batteryStatus = new BatteryStatus();
		MainActivity.timeHistoryText = null;
	}

	/** Launches TabManager with the given intent (null for a plain launch). */
	public static TabManager launch(Intent intent) {
		reset();
		return Robolectric.buildActivity(TabManager.class, intent).setup().get();
	}

	/** The tab's intent, as TabHost would start it, with the tab host as parent. */
	public static <T extends Activity> ActivityController<T> tab(TabManager host, String tag, Class<T> type) {
		// The activity gets exactly the extras that TabManager put in the spec's content intent.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// Set before setup(), so getParent() already returns the host while the tab is created.
		shadowOf(controller.get()).setParent(host);
		return controller;
	}
}
