/*
 * Robolectric tests of the motion alarm, driven through the settings screen. Ticking the activate
 * box must start AntiTheftServiceImpl, fake accelerometer readings are sent to its listener, and
 * the alarm screen opened from the notification must silence it. A second test writes out-of-range
 * timeout and sensitivity strings to the default preferences and checks that AntiModel ends up
 * with clamped values. AntiModel and the player are static, so setUp resets them before each test.
 */
package team.dev.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import team.dev.antitheft.model.AntiModel;
import team.dev.antitheft.services.AntiTheftServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AntiMainTheft settings;

    @Before
    public void setUp() {
        // Gives every media source a 1000 ms length with no preparation delay, so
        // MediaPlayer.create can prepare and play in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Static state survives between tests in one process, so the defaults and the flag are
        // reset here.
        AntiModel.TIMEOUT = 5;
        AntiModel.SENSITIVITY = 50;
        AntiModel.inAlarmMode = false;
        AntiTheftServiceImpl.player = null;
        settings = Robolectric.buildActivity(AntiMainTheft.class).setup().get();
    }

    /**
     * Delivers one accelerometer reading with the given x, y and z to every registered listener.
     */
    private static void move(SensorManager sensors, float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build());
    }

    @Test
    public void activatedServiceSoundsOnALargeMoveAfterTheTimeoutUntilSilenced() {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        CheckBoxPreference activate = (CheckBoxPreference) fragment.findPreference("activate");
        activate.setChecked(true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AntiTheftServiceImpl.class.getName(), start.getComponent().getClassName());

        // The shadow sensor manager has no accelerometer until one is added, and it must exist
        // before the service's onCreate registers for it.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AntiTheftServiceImpl service = Robolectric.buildService(AntiTheftServiceImpl.class, start)
                .create().startCommand(0, 1).get();
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        // Both readings arrive before the 5-second timeout, so even the large second one is
        // ignored and no rest reading is set.
        move(sensors, 0, 0, 9.8f);
        move(sensors, 20, 20, 20);
        assertFalse(AntiModel.inAlarmMode);

        // Moves the clock past the timeout, so the next reading becomes the rest reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        move(sensors, 0, 0, 9.8f);
        // The sum 1 + 1 + 1 = 3 is under the limit of 200 / 50 = 4.
        move(sensors, 1, 1, 10.8f);
        assertFalse(AntiModel.inAlarmMode);
        // The sum 3 + 3 + 0 = 6 is over 4.
        move(sensors, 3, 3, 9.8f);
        assertTrue(AntiModel.inAlarmMode);
        MediaPlayer player = AntiTheftServiceImpl.player;
        assertTrue(player.isPlaying() && player.isLooping());
        // A further large move while the alarm is on must not replace the player.
        move(sensors, 9, 9, 9);
        assertSame(player, AntiTheftServiceImpl.player);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AntiTheftAlarmActivity.class.getName(), open.getComponent().getClassName());
        // Opening the alarm screen is expected to clear the flag, drop the player and cancel
        // notification 1.
        AntiTheftAlarmActivity alarm = Robolectric.buildActivity(AntiTheftAlarmActivity.class, open).setup().get();
        assertFalse(AntiModel.inAlarmMode);
        assertNull(AntiTheftServiceImpl.player);
        assertNull(shadowOf(notifications).getNotification(1));
        // The settings button must open the settings screen, and the close button must finish the
        // alarm screen.
        Screens.click(alarm, R.string.settings);
        assertTrue(Screens.open(alarm) instanceof AntiMainTheft);
        Screens.click(alarm, R.string.close);
        assertTrue(alarm.isFinishing());

        // Unticking the box must stop the service.
        activate.setChecked(false);
        assertEquals(AntiTheftServiceImpl.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void timeoutAndSensitivityAreClamped() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // No call follows the commit, so the test expects AntiModel to be updated as soon as the
        // preferences change.
        prefs.edit().putString("timeout", "90").putString("sensitivity", "500").commit();
        assertEquals(60, AntiModel.TIMEOUT);
        assertEquals(200, AntiModel.SENSITIVITY);
        // Below range, -5 is raised to 0 and 1 is raised to 20. A floor of 20 keeps the movement
        // limit 200 / SENSITIVITY at no more than 10.
        prefs.edit().putString("timeout", "-5").putString("sensitivity", "1").commit();
        assertEquals(0, AntiModel.TIMEOUT);
        assertEquals(20, AntiModel.SENSITIVITY);
    }
}
