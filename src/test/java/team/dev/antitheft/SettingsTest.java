/*
 * Checks the settings side of the app: the last page of the main pager, the background chooser and
 * the manage-space screen. Each check acts through clicks, then reads the preference file the app
 * writes. It rebuilds or recreates the activity to show the saved values come back on screen.
 * Picking from a gallery is tried twice: first with no app able to answer ACTION_PICK, then with
 * one registered in the shadow package manager.
 */
package team.dev.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import team.dev.antitheft.model.AntiModel;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

    /** The settings page, the last page of the main screen. */
    private static View settingsPage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
    }

    @Test
    public void settingsPageKeepsTheSoundBoxesAndOpensItsScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View page = settingsPage(controller.get());
        // Defaults: the system sound box is checked and its label shows the default text.
        assertTrue(((CheckBox) page.findViewById(R.id.system)).isChecked());
        assertEquals(app.getString(R.string.volum_defaul), ((TextView) page.findViewById(R.id.tv_system)).getText());
        page.findViewById(R.id.system).performClick();
        page.findViewById(R.id.checkBox_sound_alert).performClick();
        // The reads default to true, so false can only come from a saved value.
        assertFalse(prefs.getBoolean(AntiModel.SOUND_MODE, true));
        assertFalse(prefs.getBoolean("SOUND_ALERT", true));

        // Recreating rebuilds the activity and its fragments, so the boxes and label below must
        // come from the saved preferences.
        MainActivity main = controller.recreate().get();
        page = settingsPage(main);
        assertFalse(((CheckBox) page.findViewById(R.id.system)).isChecked());
        assertEquals(app.getString(R.string.volum), ((TextView) page.findViewById(R.id.tv_system)).getText());
        assertFalse(((CheckBox) page.findViewById(R.id.checkBox_sound_alert)).isChecked());

        page.findViewById(R.id.anti_theft).performClick();
        // Each open takes the intent from the latest click, so the two screens are checked in
        // order.
        assertTrue(Screens.open(main) instanceof AntiMainTheft);
        page.findViewById(R.id.background).performClick();
        assertTrue(Screens.open(main) instanceof ActivityBackgroudSetting);
    }

    @Test
    public void backgroundChooserSavesAndMarksTheChoice() {
        Activity chooser = Robolectric.buildActivity(ActivityBackgroudSetting.class).setup().get();
        // With nothing saved, the first background is marked.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.cb1).getVisibility());
        chooser.findViewById(R.id.ll7).performClick();
        // Choosing the seventh tile saves its number as text under the app's key.
        assertEquals("7", prefs.getString("backgroud", null));

        chooser = Robolectric.buildActivity(ActivityBackgroudSetting.class).setup().get();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.cb7).getVisibility());
        assertEquals(View.INVISIBLE, chooser.findViewById(R.id.cb1).getVisibility());
        chooser.findViewById(R.id.gallary).performClick();
        // No activity answers the pick intent yet, so the chooser reports it with this exact text.
        assertEquals("Error - No gallery app(?)", ShadowToast.getTextOfLatestToast());

        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        chooser.findViewById(R.id.gallary).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/3");
        // Delivers RESULT_OK with an image URI as if the gallery returned it; the URI string takes
        // the number's place under the same key.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image.toString(), prefs.getString("backgroud", null));
        chooser = Robolectric.buildActivity(ActivityBackgroudSetting.class).setup().get();
        // A chooser built afterwards marks the gallery choice.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.cb).getVisibility());
    }

    @Test
    public void manageSpaceClosesAtOnce() {
        // The manifest names this activity for managing space, and it finishes during setup.
        assertEquals(ManageSpaceActivity.class.getName(), app.getApplicationInfo().manageSpaceActivityName);
        assertTrue(Robolectric.buildActivity(ManageSpaceActivity.class).setup().get().isFinishing());
    }
}
