/*
 * A plain Serializable record, so it can travel in an Intent extra; the fixed serialVersionUID
 * keeps sender and receiver agreeing on its form.
 */
package velvano.fastcharging.ui.data;

import java.io.Serializable;

/**
 * One set of battery readings with the estimated time left, as ReceiverStatusBattery sends it.
 * Temperature is in tenths of a degree Celsius and voltage in millivolts, as the broadcast gives
 * them.
 */
public class BatteryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int level, scale, temperature, voltage, status, plugged, hours, minutes;
	public String technology;
}
