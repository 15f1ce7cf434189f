/*
 * Starts background work, then sends the user to a password screen. onCreate starts
 * AppCheckServices and schedules a repeating broadcast to AlarmReceiver_applock. It then shows a
 * full-screen background built in code. After SPLASH_TIME_OUT it opens ActivityPassword if
 * "is_password_set" is true in "MyPreferences", or ActivitySetPassword otherwise, and finishes.
 */
package team.dev.antitheft;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;

import team.dev.antitheft.broadcastreceiver.AlarmReceiver_applock;

public class SplashActivity extends AppCompatActivity
{
    /**
     * The value is in milliseconds, so the next screen opens one second after onCreate.
     */
    private static int SPLASH_TIME_OUT = 1000;
    SharedPreferences sharedPreferences;
    Context context;
    String TAG = "SplashActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();

        startService(new Intent(SplashActivity.this, AppCheckServices.class));

        try
        {
            Intent alarmIntent = new Intent(context, AlarmReceiver_applock.class);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 999, alarmIntent, 0);
            // 21600000 ms is six hours between broadcasts.
            int interval = 21600000;
            if (manager != null)
            {
                // Cancelling this same PendingIntent first drops the schedule left by an earlier
                // launch, so each launch restarts the cycle from now.
                manager.cancel(pendingIntent);
            }
            // RTC_WAKEUP with the current time as the start fires the first broadcast right away
            // and wakes the device for each later one.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
        }
        catch (Exception e)
        {
            // Any failure while scheduling is only printed, and the splash continues.
            e.printStackTrace();
        }


        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundResource(R.drawable.welcome_bg2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);

        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        final boolean
                isPasswordSet = sharedPreferences.getBoolean("is_password_set", false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // This method will be executed once the timer is over

                if (isPasswordSet) {
                    Intent i = new Intent(SplashActivity.this, ActivityPassword.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(SplashActivity.this, ActivitySetPassword.class);
                    startActivity(i);
                }

                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);


    }

    /**
     * These lifecycle overrides only call the superclass and add no behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
