/*
 * Runs a once-a-second poll on a main-thread Handler. Each poll scans the last ten seconds of
 * usage events, keeps the package of the newest move-to-foreground, and covers it with a Lock9View
 * overlay when the package is in the locked set from ApplicationListAdapter. The overlay's
 * callback compares each drawing with the saved pattern. On a match it removes the window and
 * remembers the package in unlockedApp, so later polls leave that app be. lockView also serves as
 * the flag that a window is showing, so at most one is ever added.
 */
package team.dev.antitheft;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.Toast;

import com.takwolf.android.lock9.Lock9View;

import team.dev.antitheft.adapter.ApplicationListAdapter;

/**
 * App lock. About once a second it reads which app came to the front last; a locked one gets a
 * full-screen pattern window over it until the saved pattern is drawn.
 */
public class AppCheckServices extends Service {
    /**
     * The alarm of five wrong patterns, shared with ActivityPassword.
     */
    public static MediaPlayer player;
    private Handler handler;
    private WindowManager windowManager;
    private Lock9View lockView;
    /**
     * The app in front, as the newest foreground event said.
     */
    private String foregroundApp;
    /**
     * The locked app last unlocked: it is let be until another app comes to the front.
     */
    private String unlockedApp;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            // Re-posting after each check keeps the poll going until onDestroy removes it. The
            // one-second gap counts from the end of each check.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs again on every startService, as from the repeating alarm. The
        // null-handler guard means only the first start begins the poll, so a second chain of
        // checks is never posted.
        if (handler == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            handler = new Handler();
            handler.post(check);
        }
        // START_STICKY asks the system to recreate the service if it kills it.
        return START_STICKY;
    }

    private void checkForegroundApp() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Ten seconds span several polls, so an app brought forward between two polls is still
        // seen. If no move-to-foreground falls in the window, foregroundApp keeps its value from
        // an earlier poll.
        UsageEvents events = usageStatsManager.queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events are read in time order, so the last match left in foregroundApp is the newest
            // one.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundApp = event.getPackageName();
            }
        }
        // While the unlocked app stays in front, each poll returns here and adds no window.
        if (foregroundApp == null || foregroundApp.equals(unlockedApp)) {
            return;
        }
        // Any other app in front ends the free pass, so returning to the unlocked app later asks
        // for the pattern again.
        unlockedApp = null;
        // The lockView check stops a second window from being added on the next poll while one
        // already covers the screen.
        if (lockView == null && ApplicationListAdapter.getLockedApps(this).contains(foregroundApp)) {
            showLockWindow();
        }
    }

    private void showLockWindow() {
        lockView = new Lock9View(this);
        ActivityBackgroudSetting.applySavedBackground(lockView);
        lockView.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // The saved pattern is read afresh at each drawing, so a pattern changed while the
                // window is up is the one checked.
                if (getSharedPreferences("MyPreferences", MODE_PRIVATE).getString("password", "").equals(password)) {
                    windowManager.removeView(lockView);
                    lockView = null;
                    // The app that was in front when the right pattern was drawn becomes the one
                    // let be.
                    unlockedApp = foregroundApp;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.Wrong_Pattern, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The window is full-screen, opaque and drawn over other apps. The overlay type changed at
        // Android O, so older releases use TYPE_PHONE. With flags 0 the window takes focus and
        // touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                0, PixelFormat.OPAQUE);
        windowManager.addView(lockView, params);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(check);
        }
        // A window still showing is removed so that it does not outlive the service.
        if (lockView != null) {
            windowManager.removeView(lockView);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
