/*
 * Hosts the anti-theft settings screen and turns preference edits into actions. onCreate shows the
 * preference fragment over the whole window and creates one listener. onResume and onPause attach
 * and detach that listener from the default shared preferences, so edits are acted on only while
 * this activity is in the foreground. The listener starts or stops AntiTheftServiceImpl, stops the
 * service's static player, and copies clamped timeout and sensitivity values into static fields of
 * AntiModel.
 */
package team.dev.antitheft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import team.dev.antitheft.model.AntiModel;
import team.dev.antitheft.services.AntiTheftServiceImpl;

public class AntiMainTheft extends AppCompatActivity {

  private SharedPreferences prefs;
  private PreferenceChangeListener prefListener;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.antitheft_main);

    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    prefListener = new PreferenceChangeListener();

    // Replacing android.R.id.content places the fragment over the whole window, on top of the
    // layout set just above.
    getFragmentManager().beginTransaction()
        .replace(android.R.id.content, new SettingsFragment())
        .commit();
  }

  @Override protected void onResume() {
    super.onResume();
    prefs.registerOnSharedPreferenceChangeListener(prefListener);
  }

  @Override protected void onPause() {
    super.onPause();
    prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
  }

  public static class SettingsFragment extends PreferenceFragment {
    @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.preferences);
    }
  }

  private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      Intent intent;
      switch (key) {
        case "activate":
          boolean active = prefs.getBoolean(key, false);
          // When the switch is turned off, the player is stopped, released and cleared only if it
          // is playing, and then the service is stopped.
          if (active) {
            intent = new Intent(getApplicationContext(), AntiTheftServiceImpl.class);
            startService(intent);
          }
          else {
            if (AntiTheftServiceImpl.player != null && AntiTheftServiceImpl.player.isPlaying()) {
              AntiTheftServiceImpl.player.stop();
              AntiTheftServiceImpl.player.release();
              AntiTheftServiceImpl.player = null;
            }
            stopService(new Intent(getApplicationContext(), AntiTheftServiceImpl.class));
          }
          break;
        case "timeout":
          // The value is stored as text, and parseInt throws NumberFormatException for anything
          // that is not a whole number. The result is clamped to 0..60, so "90" gives 60 and "-5"
          // gives 0.
          String timeoutString = prefs.getString(key, "0");
          int timeout = Integer.parseInt(timeoutString);
          if (timeout > 60) timeout = 60;
          else if (timeout < 0) timeout = 0;

          AntiModel.TIMEOUT = timeout;
          break;
        case "sensitivity":
          String sensitivityString = prefs.getString(key, "1");
          // Clamped to 20..200, so the default "1" becomes 20 and "500" becomes 200.
          int sensitivity = Integer.parseInt(sensitivityString);
          if (sensitivity > 200) sensitivity = 200;
          else if (sensitivity < 20) sensitivity = 20;

          AntiModel.SENSITIVITY = sensitivity;
          break;
      }
    }
  }

}
