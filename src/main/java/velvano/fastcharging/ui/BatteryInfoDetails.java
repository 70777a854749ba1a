/*
 * Formats one BatteryInfo into a single line of text through the battery_details string resource.
 */
package velvano.fastcharging.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import velvano.fastcharging.R;
import velvano.fastcharging.ui.data.BatteryInfo;

/**
 * The battery's level in percent, temperature in degrees Celsius, voltage and technology.
 */
public class BatteryInfoDetails extends TextView {

	public BatteryInfoDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The percent uses integer division, so level 153 on scale 255 gives 60; a negative scale also
	 * shows the level as it is.
	 */
	public void update(BatteryInfo info) {
		// Before the first battery broadcast the scale is still 0: the level is shown as it is.
		int percent = info.scale > 0 ? info.level * 100 / info.scale : info.level;
		// A temperature of 250 tenths becomes 25.0.
		setText(getContext().getString(R.string.battery_details, percent, info.temperature / 10f,
				info.voltage, info.technology));
	}
}
