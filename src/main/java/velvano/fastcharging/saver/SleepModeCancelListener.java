/*
 * Handles the sleep-mode Cancel button. It returns the launching intent with flags 0 as RESULT_OK
 * and finishes without changing any device setting.
 */
package velvano.fastcharging.saver;

import android.app.Activity;
import android.view.View;

class SleepModeCancelListener implements View.OnClickListener {
	
	final DialogSleepMode sleepModeDialog;

	SleepModeCancelListener(DialogSleepMode d) {
		sleepModeDialog = d;
	}

	@Override
	public void onClick(View v) {
		sleepModeDialog.resultIntent.setFlags(0);
		sleepModeDialog.setResult(Activity.RESULT_OK, sleepModeDialog.resultIntent);
		sleepModeDialog.finish();
	}
}
