/*
 * Click handler that opens the store entry for the installed package through a market: link, then
 * dismisses the activity's rateDialog.
 */
package velvano.fastcharging;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page and closes the rate prompt.
 */
class RateYesListener implements View.OnClickListener {

	final MainActivity mainActivity;

	RateYesListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// getPackageName keeps the link matching the installed package id.
		mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + mainActivity.getPackageName())));
		mainActivity.rateDialog.dismiss();
	}
}
