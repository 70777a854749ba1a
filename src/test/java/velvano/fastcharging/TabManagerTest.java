/*
 * Launches TabManager under the "large" screen qualifier and checks that it opens on tab 1, stores
 * devicesize_flag 3 and builds both tabs, and that the flagCharger extra opens tab 0 instead.
 */
package velvano.fastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TabManagerTest {

	@Test
	@Config(qualifiers = "large")
	public void startsChargeAndControlsTabsOnTheRightOneAndStoresTheSizeClass() {
		TabManager plain = TestApp.launch(null);
		assertEquals(1, plain.getTabHost().getCurrentTab());
		// A large screen is stored as size class 3, the value SaverDialogsTest writes to get the
		// larger-device layout.
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(plain).getInt("devicesize_flag", 0));
		assertNotNull(TestApp.tab(plain, "charge", QuickChargeActivity.class).setup().get()
				.findViewById(R.id.waveLoadingView_ram));
		assertNotNull(TestApp.tab(plain, "controls", MainActivity.class).setup().get()
				.findViewById(R.id.battery_graph));

		Intent atPlugIn = new Intent(RuntimeEnvironment.getApplication(), TabManager.class).putExtra("flagCharger", 1);
		assertEquals(0, TestApp.launch(atPlugIn).getTabHost().getCurrentTab());
	}
}
