/*
 * Switches the brightness mode as a ToggleBase; toggle also updates the given window, which
 * setEnabled does not.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import velvano.fastcharging.R;

/**
 * Automatic screen brightness: on is automatic, off is manual.
 */
public class ScreenToggle extends ToggleBase {

	private static ScreenToggle instance;

	public static synchronized ScreenToggle getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenToggle(context);
		}
		return instance;
	}

	private ScreenToggle(Context context) {
		super(context, R.drawable.screen, R.drawable.screen_chon);
	}

	@Override
	public boolean isEnabled() {
		// A missing mode reads as manual, so off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	@Override
	protected void apply(boolean state) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				state ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/** Flips the mode and applies it to the window at once. */
	public void toggle(Window window) {
		boolean automatic = !isEnabled();
		apply(automatic);
		WindowManager.LayoutParams params = window.getAttributes();
		// Automatic hands brightness back to the system; manual sets the window from the stored
		// 0–255 brightness, for example 128 gives 128 / 255 ≈ 0.50, and a missing value gives 255,
		// full.
		params.screenBrightness = automatic ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
				: Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
		window.setAttributes(params);
		// Listeners are always told here, unlike setEnabled with silent set to true.
		notifyListeners(automatic);
	}
}
