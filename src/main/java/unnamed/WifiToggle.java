/*
 * Switches Wi-Fi through WifiManager as one shared ToggleBase, fetching the manager on each call;
 * setEnabled reports the requested state to listeners, whatever the manager does with it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import velvano.fastcharging.R;

public class WifiToggle extends ToggleBase {

	private static WifiToggle instance;

	/**
	 * The first caller's context builds the instance; later contexts are ignored.
	 */
	public static synchronized WifiToggle getInstance(Context context) {
		if (instance == null) {
			instance = new WifiToggle(context);
		}
		return instance;
	}

	private WifiToggle(Context context) {
		super(context, R.drawable.wifi, R.drawable.wifi_chon);
	}

	private WifiManager wifiManager() {
		return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public boolean isEnabled() {
		return wifiManager().isWifiEnabled();
	}

	@Override
	protected void apply(boolean state) {
		wifiManager().setWifiEnabled(state);
	}
}
