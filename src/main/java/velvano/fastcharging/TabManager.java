/*
 * Builds the two tabs in a fixed order, charge at index 0 and controls at index 1, and picks the
 * visible one from the launch intent.
 */
package velvano.fastcharging;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

/**
 * The launcher: a charge tab (QuickChargeActivity) and a controls tab (MainActivity). A plain
 * launch shows the controls; ChargeReceiver's launch with flagCharger 1 stays on the charge tab.
 */
@SuppressWarnings("deprecation")
public class TabManager extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen size class, read by the charge screen and the saver dialogs; 3 or more
		// (SCREENLAYOUT_SIZE_LARGE) marks a larger device.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("devicesize_flag",
				getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK).commit();
		// The size class is committed before any tab is added, so the tab activities read the
		// current value.
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("charge").setIndicator(getString(R.string.tab_charge))
				.setContent(new Intent(this, QuickChargeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("controls").setIndicator(getString(R.string.tab_controls))
				.setContent(new Intent(this, MainActivity.class)));
		// A missing extra reads as 0, so any launch without flagCharger 1 switches to the controls
		// tab at index 1.
		if (getIntent().getIntExtra("flagCharger", 0) != 1) {
			tabHost.setCurrentTab(1);
		}
	}
}
