/*
 * Receives a ToggleBase's state both at registration and after each change.
 */
package unnamed;

/**
 * Told of a toggle's state: checked is the state, drawable its icon, and enabled whether the device
 * has the feature.
 */
public interface ToggleListener {

	void onStateChanged(ToggleBase toggleBase, boolean checked, int drawable, boolean enabled);
}
