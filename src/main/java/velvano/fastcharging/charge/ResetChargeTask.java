/*
 * Runnable that sleeps 300000 ms (five minutes) on its own thread, then clears timeUp; if
 * interrupted it only prints the stack trace, leaving the flag set.
 */
package velvano.fastcharging.charge;

import android.content.Context;

class ResetChargeTask implements Runnable {

    final BatteryFullReceiver receiver;
    private final Context context;

    ResetChargeTask(BatteryFullReceiver batteryFullReceiver,Context context) {
        this.receiver=batteryFullReceiver;
        this.context=context;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(300000);
            Settings2.setTimeUp(context,false);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
