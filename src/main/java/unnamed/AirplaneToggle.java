/*
 * Exposes the airplane-mode flag as a ToggleBase: isEnabled reads the stored flag, and apply
 * writes it and broadcasts the change, after which ToggleBase tells the listeners.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import velvano.fastcharging.R;

/**
 * Airplane mode in Settings.System, where it is written below API 17; each change is broadcast.
 */
@SuppressWarnings("deprecation")
public class AirplaneToggle extends ToggleBase {

	private static AirplaneToggle instance;

	public static synchronized AirplaneToggle getInstance(Context context) {
		if (instance == null) {
			instance = new AirplaneToggle(context);
		}
		return instance;
	}

	private AirplaneToggle(Context context) {
		super(context, R.drawable.air, R.drawable.air_chon);
	}

	@Override
	public boolean isEnabled() {
		// A missing value reads as 0, so off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	@Override
	protected void apply(boolean state) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, state ? 1 : 0);
		// The write comes first, so a receiver that reads the setting back sees the new value.
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", state);
		context.sendBroadcast(intent);
	}
}
