/*
 * Ends a running alarm as soon as it opens. onCreate clears AntiModel.inAlarmMode, stops and
 * releases the service's static player if it is playing, and cancels the notification posted with
 * id 1. Its two buttons either open the settings screen or close this one.
 */
package team.dev.antitheft;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import team.dev.antitheft.model.AntiModel;
import team.dev.antitheft.services.AntiTheftServiceImpl;

public class AntiTheftAlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_alarm);

        AntiModel.inAlarmMode = false;
        Log.d("###", "Disable alarm");
        if (AntiTheftServiceImpl.player != null && AntiTheftServiceImpl.player.isPlaying()) {
            AntiTheftServiceImpl.player.stop();
            AntiTheftServiceImpl.player.release();
            // Nulling the static reference after release means later checks, which test for null
            // first, never call into a released player.
            AntiTheftServiceImpl.player = null;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    public void onSettingsClick(View v) {
        Intent intent = new Intent(this, AntiMainTheft.class);
        startActivity(intent);
    }

    public void onCloseClick(View v) {
        finish();
    }

}
