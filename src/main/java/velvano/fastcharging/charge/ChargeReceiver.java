/*
 * Reacts to power plug events: unplugging stops ChargingService, and plugging in records the
 * charger flag and, when the sound and open options are enabled, launches TabManager with extra
 * flagCharger set to 1.
 */
package velvano.fastcharging.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import velvano.fastcharging.TabManager;

public class ChargeReceiver extends BroadcastReceiver {

    int count=0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Intent j = new Intent(context, ChargingService.class);
            context.stopService(j);
        }
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            Settings2.setCharger(context,true);
            if(Settings2.isEnableSound(context) && Settings2.isCbOpen(context)){
                Intent i = new Intent(context, TabManager.class);
                // Starting an activity from a non-activity context needs a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("flagCharger", 1);
                context.startActivity(i);
            }
        }
    }
}
