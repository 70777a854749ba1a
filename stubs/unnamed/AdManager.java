/*
 * Stand-in for the app's ad network manager, which is not rebuilt here: no ad network is reached,
 * so each call does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AdManager {

	public AdManager(Context context) {
	}

	public void initialize(Activity activity) {
	}

	public void showBanner(Activity activity) {
	}

	public void preload(Activity activity) {
	}
}
