/*
 * Maps the ringer mode onto a ToggleBase, fetching AudioManager on each call.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import velvano.fastcharging.R;

/**
 * On is the normal ringer, off the silent one.
 */
public class SoundToggle extends ToggleBase {

	private static SoundToggle instance;

	public static synchronized SoundToggle getInstance(Context context) {
		if (instance == null) {
			instance = new SoundToggle(context);
		}
		return instance;
	}

	private SoundToggle(Context context) {
		super(context, R.drawable.sound, R.drawable.sound_chon);
	}

	private AudioManager audioManager() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public boolean isEnabled() {
		// Vibrate counts as off, since only the normal mode is on.
		return audioManager().getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	@Override
	protected void apply(boolean state) {
		// Off always selects silent, so a phone on vibrate toggled on and then off ends silent,
		// not on vibrate.
		audioManager().setRingerMode(state ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
	}
}
