/*
 * Handles the saving-mode Cancel button. It hands back the launching intent with flags 0 under
 * RESULT_OK and finishes, leaving every device setting unchanged.
 */
package velvano.fastcharging.saver;

import android.app.Activity;
import android.view.View;

class SavingModeCancelListener implements View.OnClickListener {
	
	final Dialog_SavingMode savingModeDialog;

	SavingModeCancelListener(Dialog_SavingMode d) {
		savingModeDialog = d;
	}

	@Override
	public void onClick(View v) {
		savingModeDialog.resultIntent.setFlags(0);
		savingModeDialog.setResult(Activity.RESULT_OK, savingModeDialog.resultIntent);
		savingModeDialog.finish();
		
	}
	
}
