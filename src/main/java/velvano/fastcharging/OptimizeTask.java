/*
 * Runs the optimize work as an AsyncTask: the progress dialog and the result dialog are handled on
 * the UI thread, and the device work runs on a worker thread between them.
 */
package velvano.fastcharging;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * The optimize button's work: a progress dialog while background apps are killed, the radios
 * turned off and automatic brightness set, then the "optimized" dialog.
 */
@SuppressWarnings("deprecation")
class OptimizeTask extends AsyncTask<Void, Void, Void> {

	final QuickChargeActivity quickChargeActivity;

	OptimizeTask(QuickChargeActivity activity) {
		quickChargeActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Indeterminate and not cancelable by the user; kept in the activity's field so
		// onPostExecute can dismiss it.
		quickChargeActivity.progressDialog = ProgressDialog.show(quickChargeActivity, null,
				quickChargeActivity.getString(R.string.optimizing), true, false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		quickChargeActivity.optimizeDevice();
		quickChargeActivity.enableAutoBrightness();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		quickChargeActivity.progressDialog.dismiss();
		quickChargeActivity.showOptimusDialog();
	}
}
