/*
 * Holds what every device toggle shares: the two icon ids and the listener list; subclasses supply
 * isEnabled and apply, and setEnabled and addListener route each state through them to the
 * listeners along with the matching icon.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A device setting that is switched on and off, with an off and an on icon, and listeners told of
 * each change.
 */
public abstract class ToggleBase {

	protected final Context context;
	private final int offDrawable, onDrawable;
	private final List<ToggleListener> listeners = new ArrayList<ToggleListener>();

	protected ToggleBase(Context context, int offDrawable, int onDrawable) {
		// Only the application context is kept, so the per-process instances don't hold an
		// activity.
		this.context = context.getApplicationContext();
		this.offDrawable = offDrawable;
		this.onDrawable = onDrawable;
	}

	/** The device's current state. */
	public abstract boolean isEnabled();

	/** Applies the state to the device. */
	protected abstract void apply(boolean state);

	/** Whether the device has the feature. */
	protected boolean isAvailable() {
		return true;
	}

	/** Adds the listener and tells it the current state at once. */
	public void addListener(ToggleListener listener) {
		listeners.add(listener);
		boolean state = isEnabled();
		listener.onStateChanged(this, state, state ? onDrawable : offDrawable, isAvailable());
	}

	public void removeListener(ToggleListener listener) {
		listeners.remove(listener);
	}

	public void setEnabled(boolean state, boolean silent) {
		// apply runs first, so if it throws, no listener is told; listeners receive the requested
		// state rather than a re-read of isEnabled, even when the device changes later or not at
		// all.
		apply(state);
		if (!silent) {
			notifyListeners(state);
		}
	}

	protected void notifyListeners(boolean state) {
		// Listeners must not add or remove listeners from onStateChanged, because this loop walks
		// the ArrayList directly; a listener added twice is told twice.
		for (ToggleListener listener : listeners) {
			listener.onStateChanged(this, state, state ? onDrawable : offDrawable, isAvailable());
		}
	}
}
