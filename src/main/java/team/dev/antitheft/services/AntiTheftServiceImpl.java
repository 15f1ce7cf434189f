/*
 * Registers for accelerometer readings when created and does all its work in onSensorChanged.
 * Readings during the timeout are ignored; the first one after it becomes the rest reading, and
 * each later one is compared with it. The shared AntiModel.inAlarmMode flag makes the alarm start
 * only once. The looping player is kept in the static player field so it can be reached from
 * outside the service.
 */
package team.dev.antitheft.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.SystemClock;

import team.dev.antitheft.AntiTheftAlarmActivity;
import team.dev.antitheft.R;
import team.dev.antitheft.model.AntiModel;

/**
 * Motion alarm. AntiModel.TIMEOUT seconds after the start the next accelerometer reading is taken
 * as rest; a later reading that differs from it by more than 200 / AntiModel.SENSITIVITY m/s²,
 * summed over the three axes, sounds the alarm and posts notification 1.
 */
public class AntiTheftServiceImpl extends Service implements SensorEventListener {

    public static MediaPlayer player;
    private SensorManager sensorManager;
    private long startTime;
    private float[] rest;

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = SystemClock.elapsedRealtime();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // elapsedRealtime is unaffected by changes to the wall clock. With TIMEOUT 5, every
        // reading in the first 5000 ms is dropped.
        if (SystemClock.elapsedRealtime() - startTime < AntiModel.TIMEOUT * 1000L) {
            return;
        }
        if (rest == null) {
            // The values are cloned because the event's array may be reused for the next reading.
            rest = event.values.clone();
            return;
        }
        // Worked example: with rest (0, 0, 9.8) and SENSITIVITY 50 the limit is 4. A reading of
        // (1, 1, 10.8) sums to 3 and stays quiet, while (3, 3, 9.8) sums to 6 and sounds the
        // alarm.
        float move = Math.abs(event.values[0] - rest[0]) + Math.abs(event.values[1] - rest[1])
                + Math.abs(event.values[2] - rest[2]);
        if (move > 200f / AntiModel.SENSITIVITY && !AntiModel.inAlarmMode) {
            AntiModel.inAlarmMode = true;
            // The player is created only on the first trigger, because the flag blocks later ones.
            player = MediaPlayer.create(getApplicationContext(), R.raw.bai1);
            player.setLooping(true);
            player.start();
            // Tapping the notification opens AntiTheftAlarmActivity.
            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    new Intent(this, AntiTheftAlarmActivity.class), 0);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                    .setContentTitle(getString(R.string.alarm_title))
                    .setContentIntent(intent)
                    .build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // Unregistering stops readings once the service is gone. The player and the flag are left
        // untouched here.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
