/*
 * Two static entry points, each starting one service with an explicit intent; starting a service
 * that is already running repeats only onStartCommand, not onCreate.
 */
package velvano.fastcharging;

import android.content.Context;
import android.content.Intent;

import velvano.fastcharging.charge.ChargingService;
import velvano.fastcharging.servicer.AppService;

/**
 * Starts the app's background services.
 */
public class BaseService {

	/** Starts AppService, which keeps the battery feed registered. */
	public static void start(Context context) {
		context.startService(new Intent(context, AppService.class));
	}

	/** Starts ChargingService, which rings at full charge; ChargeReceiver stops it on unplug. */
	public static void init(Context context) {
		context.startService(new Intent(context, ChargingService.class));
	}
}
