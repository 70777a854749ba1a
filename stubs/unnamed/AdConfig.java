/*
 * Stand-in for the app's ad configuration, which is not rebuilt here: no ad network is here, so the
 * banner unit id is empty unless a test sets one.
 */
package unnamed;

import android.content.Context;

public class AdConfig {

	private static String testBannerUnitId = "";

	public String bannerUnitId;

	public AdConfig(Context context) {
		bannerUnitId = testBannerUnitId;
	}

	/** For tests only: the banner unit id that AdConfigs made from now on carry. */
	public static void setTestBannerUnitId(String unitId) {
		testBannerUnitId = unitId;
	}
}
