/*
 * Handles the custom-mode Cancel button. It returns the launching intent with flags 0 as a
 * RESULT_OK result and closes the dialog without changing any device setting.
 */
package velvano.fastcharging.saver;

import android.app.Activity;
import android.view.View;

class CustomModeCancelListener implements View.OnClickListener {
	
	final DialogCustomMode customModeDialog;

	CustomModeCancelListener(DialogCustomMode d) {
		customModeDialog = d;
	}

	@Override
	public void onClick(View v) {
		customModeDialog.resultIntent.setFlags(0);
		customModeDialog.setResult(Activity.RESULT_OK, customModeDialog.resultIntent);
		customModeDialog.finish();
	}
}
