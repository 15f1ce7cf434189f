/*
 * Robolectric test of the main screen. Fake launchable apps are added to the package manager
 * shadow, each page is turned to and its RecyclerView rows are read by label, and boxes are
 * clicked to lock apps. It checks that a lock shows on the other pages and survives recreating the
 * activity. It also checks that the lock survives a simulated new process, where the list pages'
 * static fields are cleared before restoring from saved state.
 */
package team.dev.antitheft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void install(String packageName, String label) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        // nonLocalizedLabel supplies the label that the rows show and that the sorting uses.
        app.nonLocalizedLabel = label;
        // Registered against the same MAIN/LAUNCHER intent that getListOfInstalledApp queries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
    }

    /** Turns to the page and returns the rows it shows, by app name. */
    private static List<View> rows(MainActivity main, int page) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        // Idling lets the page change, the page listener's transaction and the list's layout
        // finish before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page is found by its FragmentPagerAdapter tag, and the fragment's root view is taken
        // to be the RecyclerView.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
        List<View> rows = new ArrayList<>();
        // Only laid-out children are read, which covers every row of these short lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(MainActivity main, int page) {
        List<String> names = new ArrayList<>();
        for (View row : rows(main, page)) {
            names.add(((TextView) row.findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static void tick(MainActivity main, int page, String name) {
        for (View row : rows(main, page)) {
            if (((TextView) row.findViewById(R.id.app_name)).getText().toString().equals(name)) {
                // Clicking toggles the box, which runs the adapter's listener and writes the
                // locked set.
                row.findViewById(R.id.app_lock).performClick();
            }
        }
    }

    /** Starts the screen again from its saved state in a new process, where no static field is set yet. */
    private static MainActivity restartProcess(ActivityController<MainActivity> controller) throws Exception {
        Bundle state = new Bundle();
        // The state is saved before teardown, as the system does before it kills a process.
        controller.saveInstanceState(state).pause().stop().destroy();
        // Non-final statics of the list pages are nulled to mimic a fresh process. The restored
        // pages must then rebuild from saved state and the stored preferences.
        for (Class<?> page : Arrays.asList(FragmentApps.class, FragmentAppsLock.class, FragmentUnlockApp.class)) {
            for (Field field : page.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        return Robolectric.buildActivity(MainActivity.class).setup(state).get();
    }

    @Test
    public void pagesListTheAppsAndTheirBoxesLockThem() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.chat", "Chat");
        install("com.example.bank", "Bank");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("All apps", "Locked", "Unlocked", "Settings"), titles);
        // App Lock is this app, listed along with the installed ones, and all labels are sorted by
        // name.
        assertEquals(Arrays.asList("App Lock", "Bank", "Chat", "Mail"), names(main, 0));
        assertEquals(Arrays.asList(), names(main, 1));

        // Ticking Chat on the all-apps page must show it on the locked page and drop it from the
        // unlocked one.
        tick(main, 0, "Chat");
        assertEquals(Arrays.asList("Chat"), names(main, 1));
        assertEquals(Arrays.asList("App Lock", "Bank", "Mail"), names(main, 2));

        // recreate keeps static fields, and the lock must still show.
        main = controller.recreate().get();
        assertEquals(Arrays.asList("Chat"), names(main, 1));
        main = restartProcess(controller);
        assertEquals(Arrays.asList("App Lock", "Bank", "Chat", "Mail"), names(main, 0));
        assertEquals(Arrays.asList("Chat"), names(main, 1));
        // Unticking Chat on the locked page must move it back to the unlocked list.
        tick(main, 1, "Chat");
        assertEquals(Arrays.asList("App Lock", "Bank", "Chat", "Mail"), names(main, 2));
        assertEquals(Arrays.asList(), names(main, 1));
    }
}
