/*
 * Turns a battery percent into whole minutes by multiplying the percent still to gain, or still
 * left, by a fixed rate and rounding.
 */
package unnamed;

import android.content.Context;

/**
 * Estimates the minutes left from the battery level in percent, at a fixed rate per percent: to
 * full on a charger or by USB, or to empty.
 */
public class ChargeTimeEstimator {

	/** About 2.5 hours from empty to full on a charger. */
	static final float CHARGE_MINUTES_PER_PERCENT = 1.5f;
	/** About 5 hours from empty to full by USB. */
	static final float USB_CHARGE_MINUTES_PER_PERCENT = 3f;
	/** About 15 hours from full to empty. */
	static final float DISCHARGE_MINUTES_PER_PERCENT = 9f;

	public static int chargeMinutes(Context context, int level) {
		// Level 40 gives (100 − 40) × 1.5 = 90 minutes, or 1:30; by USB the same level gives 180,
		// and discharging gives 40 × 9 = 360.
		return Math.round((100 - level) * CHARGE_MINUTES_PER_PERCENT);
	}

	public static int usbChargeMinutes(Context context, int level) {
		return Math.round((100 - level) * USB_CHARGE_MINUTES_PER_PERCENT);
	}

	public static int dischargeMinutes(Context context, int level) {
		return Math.round(level * DISCHARGE_MINUTES_PER_PERCENT);
	}
}
