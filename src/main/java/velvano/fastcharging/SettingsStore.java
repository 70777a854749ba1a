/*
 * Thin typed wrappers over the default SharedPreferences, with one overload per value type,
 * reachable from subclasses and from the same package.
 */
package velvano.fastcharging;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Saves and loads single values in the default SharedPreferences, the same preferences the rest of
 * the app reads through PreferenceManager. load returns its last argument while nothing is stored.
 */
public class SettingsStore {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	protected static void save(Context context, String key, boolean value) {
		// commit blocks the calling thread until the value is written.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	protected static void save(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	protected static void save(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * A key must keep one type: reading a key that was stored as another type throws
	 * ClassCastException.
	 */
	protected static boolean load(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	protected static int load(Context context, String key, int defaultValue) {
		return prefs(context).getInt(key, defaultValue);
	}

	protected static String load(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}
}
