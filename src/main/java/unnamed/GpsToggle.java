/*
 * Maps the location mode onto a ToggleBase: isEnabled reads the secure location-mode setting and
 * apply writes it.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import velvano.fastcharging.R;

/**
 * Location: on is any mode but LOCATION_MODE_OFF; switching on asks for high accuracy.
 */
public class GpsToggle extends ToggleBase {

	private static GpsToggle instance;

	public static synchronized GpsToggle getInstance(Context context) {
		if (instance == null) {
			instance = new GpsToggle(context);
		}
		return instance;
	}

	private GpsToggle(Context context) {
		super(context, R.drawable.gps, R.drawable.gps_chon);
	}

	@Override
	public boolean isEnabled() {
		// A missing setting reads as off; sensors-only and battery-saving modes count as on.
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
				Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
	}

	@Override
	protected void apply(boolean state) {
		// The previous mode isn't kept: off and then on ends in high accuracy, whatever mode was
		// set before.
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
				state ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
	}
}
