/*
 * A static, lock-guarded holder: the first register call builds and registers the receiver, and
 * later calls find it already set and return.
 */
package velvano.fastcharging;

import android.content.Context;

import velvano.fastcharging.receiver.ReceiverStatusBattery;

/**
 * Keeps one ReceiverStatusBattery registered for the whole process, however often register is
 * called.
 */
public class ScreenBroadCastReciever {

	private static ReceiverStatusBattery receiver;

	public static synchronized void register(Context context) {
		if (receiver == null) {
			receiver = new ReceiverStatusBattery();
			receiver.register(context);
		}
	}
}
