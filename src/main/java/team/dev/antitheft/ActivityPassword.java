/*
 * Unlocks with a drawn pattern that is checked against the "password" string in the same
 * "MyPreferences" file that ActivityBackgroudSetting writes. A match stops the shared alarm player
 * held in AppCheckServices, opens LoadingActivity and finishes this screen. Each miss shows a
 * toast and increments a counter. The fifth miss opens ActivityRecovery and, if SOUND_ALERT is on,
 * starts a looping alarm, then restarts the count.
 */
package team.dev.antitheft;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.takwolf.android.lock9.Lock9View;

import team.dev.antitheft.model.AntiModel;

public class ActivityPassword  extends AppCompatActivity{
    Context context;
    Lock9View lock;
    SharedPreferences sharedPreferences;
    private AdView mAdView;
    /**
     * Instance field, so the count resets to 0 whenever the activity is recreated. It is also
     * reset after a success and after the fifth miss.
     */
    int wrongAttempts =0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context= getApplicationContext();
        setContentView(R.layout.activity_password);
        mAdView= (AdView) findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        lock=(Lock9View) findViewById(R.id.lock);
        // Applied to the pattern view itself. The helper reads the preference on its own, so it
        // does not depend on sharedPreferences, which is assigned on the next line.
        ActivityBackgroudSetting.applySavedBackground(lock);
        sharedPreferences=getSharedPreferences("MyPreferences",MODE_PRIVATE);

        lock.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {

                // A missing password defaults to the empty string.
                if (sharedPreferences.getString("password","").matches(password)){
                    // The player is a static field shared with AppCheckServices. It is released
                    // and set to null so that the next alarm creates a fresh player instead of
                    // reusing a released one.
                    if (AppCheckServices.player != null && AppCheckServices.player.isPlaying()){
                        AppCheckServices.player.stop();
                        AppCheckServices.player.release();
                        AppCheckServices.player = null;
                    }

                    wrongAttempts =0;
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Success_Password_Match),Toast.LENGTH_SHORT).show();
                    Intent i= new Intent(ActivityPassword.this,LoadingActivity.class);
                    startActivity(i);
                    finish();
                }
                else {
                    final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                    // The current music volume as a share of its maximum. For example, 7 out of 15
                    // gives about 0.467. It is computed on every miss but used only by the alarm
                    // branch.
                    float volume_level= audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    wrongAttempts ++;
                    // after five wrong patterns open recovery and start the alarm
                    if (wrongAttempts == 5){
                        Intent i = new Intent(ActivityPassword.this,ActivityRecovery.class);

                        // NEW_TASK starts ActivityRecovery in a new task, without this screen
                        // being on its back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(i);
                        if (sharedPreferences.getBoolean("SOUND_ALERT",true)){
                            // A null check avoids starting a second player while an alarm is
                            // already looping.
                            if(AppCheckServices.player == null){
                                AppCheckServices.player = MediaPlayer.create(ActivityPassword.this.getApplicationContext(), R.raw.bai1);
                                AppCheckServices.player.setLooping(true);
                                // SOUND_MODE defaults to true and uses a fixed level. Otherwise
                                // the current music stream level is passed as a share of its maximum.
                                if (sharedPreferences.getBoolean(AntiModel.SOUND_MODE,true)){
                                    AppCheckServices.player.setVolume(100,100);
                                }else {
                                    AppCheckServices.player.setVolume(volume_level,volume_level);
                                }
                                AppCheckServices.player.start();
                            }

                        }
                        // Resetting here starts a new cycle, so the recovery screen opens again on
                        // the tenth miss, the fifteenth, and so on.
                        wrongAttempts = 0;
                    }


                    // Shown on every miss, including the fifth one that also opened recovery.
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Wrong_Pattern),Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onStop() {
        super.onStop();
        super.onStop();

    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
