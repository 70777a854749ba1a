/*
 * Click handler that dismisses the activity's optimusDialog; that field must be set before the
 * button can be clicked.
 */
package velvano.fastcharging;

import android.view.View;

/**
 * Closes the "optimized" dialog.
 */
class OptimusOkListener implements View.OnClickListener {

	final QuickChargeActivity quickChargeActivity;

	OptimusOkListener(QuickChargeActivity activity) {
		quickChargeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		quickChargeActivity.optimusDialog.dismiss();
	}
}
