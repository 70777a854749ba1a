/*
 * Locale.US keeps the digits ASCII on any device locale; minutes are padded, so 1 and 5 give 1:05,
 * but not wrapped, so callers pass 0 to 59.
 */
package velvano.fastcharging.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows hours and minutes as a digital time, such as 2:15.
 */
public class TimeDisplayDigital extends TextView {

	public TimeDisplayDigital(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTime(int hours, int minutes) {
		setText(String.format(Locale.US, "%d:%02d", hours, minutes));
	}
}
