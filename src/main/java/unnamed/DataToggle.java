/*
 * Switches mobile data through ChargeMonitor's data methods as one shared ToggleBase; a failure
 * from the system propagates out of apply, and so out of setEnabled before any listener is told.
 */
package unnamed;

import android.content.Context;

import velvano.fastcharging.R;
import velvano.fastcharging.charge.ChargeMonitor;

public class DataToggle extends ToggleBase {

	private static DataToggle instance;

	public static synchronized DataToggle getInstance(Context context) {
		if (instance == null) {
			instance = new DataToggle(context);
		}
		return instance;
	}

	private DataToggle(Context context) {
		super(context, R.drawable.g, R.drawable.g_chon);
	}

	@Override
	public boolean isEnabled() {
		return ChargeMonitor.isMobileDataEnabled(context);
	}

	@Override
	protected void apply(boolean state) {
		ChargeMonitor.setMobileDataEnabled(state, context);
	}
}
