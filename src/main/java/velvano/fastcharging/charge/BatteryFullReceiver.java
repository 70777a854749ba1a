/*
 * Plays the default notification sound when a battery update reports level 100 and the sound and
 * full-charge options are on. The stored timeUp flag latches the alert, and ResetChargeTask clears
 * it five minutes later.
 */
package velvano.fastcharging.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

class BatteryFullReceiver extends BroadcastReceiver {

    final ChargingService service;

    BatteryFullReceiver(ChargingService chargingService) {
        this.service = chargingService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.batteryLevel = intent.getIntExtra("level", -1);
        if (service.batteryLevel == 100 && Settings2.isEnableSound(context)) {
            // While timeUp is set, further level-100 updates play nothing, so the sound fires once
            // per latch.
            if(!Settings2.isTimeUp(context) && Settings2.isCbFull(context)){
                Settings2.setTimeUp(context,true);
                service.ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                service.ringtone = RingtoneManager.getRingtone(service.getApplicationContext(), service.ringtoneUri);
                service.ringtone.play();
                
                Thread task=new Thread(new ResetChargeTask(this,context));
                task.start();
            }

        }
    }
}
