/*
 * Starts the lock service each time the broadcast arrives. If the service is already running, this
 * only calls onStartCommand again, which AppCheckServices skips after its first start.
 */
package team.dev.antitheft.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import team.dev.antitheft.AppCheckServices;

/**
 * Fired by the repeating alarm that SplashActivity schedules: it starts the app lock service again
 * in case the system stopped it.
 */
public class AlarmReceiver_applock extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AppCheckServices.class));
    }
}
