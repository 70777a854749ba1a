/*
 * Click handler that only dismisses the activity's rateDialog, which must be set before the click.
 */
package velvano.fastcharging;

import android.view.View;

/**
 * Closes the rate prompt.
 */
class RateNoListener implements View.OnClickListener {

	final MainActivity mainActivity;

	RateNoListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.rateDialog.dismiss();
	}
}
