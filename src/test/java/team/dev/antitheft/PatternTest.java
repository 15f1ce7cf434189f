/*
 * Drives the pattern lock end to end under Robolectric. Each test runs the splash, follows the
 * screens it starts with Screens.open, and draws patterns on the lock view with Screens.draw. The
 * tests share the preference file the app writes: they seed it to choose the first screen, then
 * read it back to check results. The alarm player is reached through the static
 * AppCheckServices.player, which setUp clears before every test.
 */
package team.dev.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import team.dev.antitheft.model.AntiModel;

/**
 * Native graphics gives bitmaps real pixels, which the background comparison in the second test
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The field is static, so it can outlive a test; clearing it lets the null and isPlaying
        // checks see only this test's alarm.
        AppCheckServices.player = null;
        // ShadowMediaPlayer rejects a data source it has no MediaInfo for. This gives every source
        // a 1000 ms length and no preparation delay, so the alarm can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /** Runs the splash and opens the screen that it starts. */
    private Activity start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is paused, so the splash's delayed launch runs only when the clock moves
        // on; one second covers any delay up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Screens.open(splash);
    }

    @Test
    public void freshStartSetsThePatternAndReachesTheMainScreen() {
        Activity setPassword = start();
        assertTrue(setPassword instanceof ActivitySetPassword);
        View lock = setPassword.findViewById(R.id.lock);

        // First entry 1235, then a non-matching 159 brings the mismatch toast. The next 1235
        // counts as a new first entry, so nothing is saved and the screen stays open until the
        // following draw confirms it.
        Screens.draw(lock, "1235");
        Screens.draw(lock, "159");
        assertEquals(setPassword.getString(R.string.pattern_mismatch), ShadowToast.getTextOfLatestToast());
        Screens.draw(lock, "1235");
        assertFalse(prefs.contains("password"));
        assertFalse(setPassword.isFinishing());

        Screens.draw(lock, "1235");
        // The pattern is stored as the node digits in drawing order.
        assertEquals("1235", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("is_password_set", false));
        Activity loading = Screens.open(setPassword);
        assertTrue(loading instanceof LoadingActivity);
        assertTrue(Screens.open(loading) instanceof MainActivity);
    }

    @Test
    public void savedPatternUnlocksAndFiveWrongOnesSoundTheAlarm() {
        prefs.edit().putString("password", "1478").putBoolean("is_password_set", true)
                .putString("backgroud", "5").commit();
        Activity password = start();
        assertTrue(password instanceof ActivityPassword);
        View lock = password.findViewById(R.id.lock);
        // A background of "5" must show bg5, so the top-left pixels of both bitmaps must match.
        assertEquals(((BitmapDrawable) password.getDrawable(R.drawable.bg5)).getBitmap().getPixel(0, 0),
                ((BitmapDrawable) lock.getBackground()).getBitmap().getPixel(0, 0));

        // Four wrong patterns only warn; none of them starts another screen.
        for (int i = 0; i < 4; i++) {
            Screens.draw(lock, "123");
        }
        assertEquals(password.getString(R.string.Wrong_Pattern), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(password).getNextStartedActivity());
        // The fifth wrong pattern opens the recovery screen and starts a looping alarm.
        Screens.draw(lock, "123");
        Activity recovery = Screens.open(password);
        assertTrue(recovery instanceof ActivityRecovery);
        assertTrue(AppCheckServices.player.isPlaying());
        assertTrue(AppCheckServices.player.isLooping());
        // Going back closes recovery but leaves the alarm playing, so the password screen's lock
        // view is still the one to draw on.
        Screens.click(recovery, R.string.back);
        assertTrue(recovery.isFinishing());
        assertTrue(AppCheckServices.player.isPlaying());

        // The saved pattern stops the alarm, which clears the static player, and moves on to
        // loading.
        Screens.draw(lock, "1478");
        assertNull(AppCheckServices.player);
        assertTrue(Screens.open(password) instanceof LoadingActivity);
    }

    @Test
    public void alarmWithSoundModeOffPlaysAtTheMusicVolume() {
        prefs.edit().putString("password", "1478").putBoolean("is_password_set", true)
                .putBoolean(AntiModel.SOUND_MODE, false).commit();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // With sound mode off the alarm follows the music stream, so its level is set to 6 here.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        View lock = start().findViewById(R.id.lock);
        for (int i = 0; i < 5; i++) {
            Screens.draw(lock, "123");
        }
        ShadowMediaPlayer player = Shadow.extract(AppCheckServices.player);
        // The expected left volume is the music level as a fraction of the maximum; with a maximum
        // of 15 that is 6/15 = 0.4.
        assertEquals(6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), player.getLeftVolume(), 0.001f);
    }
}
