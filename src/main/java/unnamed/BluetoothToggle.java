/*
 * Switches the default Bluetooth adapter through ToggleBase, fetching the adapter anew on each
 * call; isAvailable reports whether one exists, and ToggleBase passes that to every listener so
 * the control can be shown as unusable.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import velvano.fastcharging.R;

/**
 * The default Bluetooth adapter; a device without one is never on and nothing is applied.
 */
public class BluetoothToggle extends ToggleBase {

	private static BluetoothToggle instance;

	public static synchronized BluetoothToggle getInstance(Context context) {
		if (instance == null) {
			instance = new BluetoothToggle(context);
		}
		return instance;
	}

	private BluetoothToggle(Context context) {
		super(context, R.drawable.bluetooth, R.drawable.bluetooth_chon);
	}

	@Override
	public boolean isEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	@Override
	protected void apply(boolean state) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		if (state) {
			// enable and disable return before the radio has changed, so isEnabled read right
			// after may still give the old state.
			adapter.enable();
		} else {
			adapter.disable();
		}
	}

	@Override
	protected boolean isAvailable() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}
}
