/*
 * Static holders shared by the whole process: one mutable BatteryStatus that QuickChargeReceiver
 * overwrites on each broadcast, a table from code to name, and thin calls to TelephonyManager's
 * data switch.
 */
package velvano.fastcharging.charge;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The last battery readings the charge screen received, the names of the battery status codes,
 * and the mobile data switch. A refusal from the system throws to the caller.
 */
public class ChargeMonitor {

	public static BatteryStatus batteryStatus = new BatteryStatus();

	/** BatteryManager's status codes, as text, to their names. */
	public static Map<String, String> statusNames = new HashMap<String, String>();

	static {
		// Keys are the codes as strings, so a lookup must pass String.valueOf(status); an Integer
		// key finds nothing.
		statusNames.put("1", "Unknown");
		statusNames.put("2", "Charging");
		statusNames.put("3", "Discharging");
		statusNames.put("4", "Not charging");
		statusNames.put("5", "Full");
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isMobileDataEnabled(Context context) {
		// The TelephonyManager is fetched anew on each call.
		return telephony(context).isDataEnabled();
	}

	public static void setMobileDataEnabled(boolean enabled, Context context) {
		telephony(context).setDataEnabled(enabled);
	}
}
