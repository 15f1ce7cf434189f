/*
 * Robolectric tests of the app lock. setUp stores a pattern and a locked package, then runs
 * SplashActivity, which is expected to start AppCheckServices and schedule its restart alarm. Fake
 * move-to-foreground events are added to the usage stats shadow, and the main looper is advanced
 * so the service's polls see them. Lock windows are found among the views held by the window
 * manager shadow.
 */
package team.dev.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.takwolf.android.lock9.Lock9View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Keeps each event's time apart from the one before, as the host's events are ordered by time. */
    private int events;

    @Before
    public void setUp() {
        // The pattern 1478 and the locked package com.example.bank are what the tests draw and
        // bring to the front.
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putString("password", "1478").putBoolean("is_password_set", true)
                .putStringSet("locked_apps", Collections.singleton("com.example.bank")).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private void toFront(String packageName) {
        // Stamping the event one second back places it inside the ten-second window the service
        // queries.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                        .setTimeStamp(System.currentTimeMillis() - 1000 + events++)
                        .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // Two seconds on the main looper let at least one one-second poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The pattern windows over other apps. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof Lock9View) {
                windows.add(view);
            }
        }
        return windows;
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPattern() {
        // This is the intent SplashActivity started. The service is built from it by hand, because
        // Robolectric does not run started services.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppCheckServices.class, start).create().startCommand(0, 1);

        toFront("com.example.bank");
        assertEquals(1, windows().size());
        View lock = windows().get(0);
        // The saved background must have been applied to the window.
        assertNotNull(lock.getBackground());
        Screens.draw(lock, "123");
        assertEquals(app.getString(R.string.Wrong_Pattern), ShadowToast.getTextOfLatestToast());
        // A wrong drawing shows the toast and leaves the window in place.
        assertEquals(1, windows().size());

        Screens.draw(lock, "1478");
        assertEquals(0, windows().size());
        // Three more seconds of polls, with the bank still the newest app in front, add no window
        // because it equals unlockedApp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, windows().size());

        // Another app in front clears unlockedApp, so bringing the bank back must cover it again.
        toFront("com.example.mail");
        assertEquals(0, windows().size());
        toFront("com.example.bank");
        assertEquals(1, windows().size());
    }

    @Test
    public void theSplashAlarmRestartsTheService() throws Exception {
        // Cleared so that the next started service can only come from the alarm.
        shadowOf(app).clearStartedServices();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every six hours.
        assertEquals(6 * 60 * 60 * 1000L, alarm.interval);
        // Fires the alarm's PendingIntent by hand. Idling then delivers the broadcast, whose
        // receiver must start the service.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
