/*
 * Walks the app as a user would. open builds the screen that the previous one launched, click
 * presses a view found by its visible text, and draw sends one touch gesture across pattern nodes.
 * draw places nodes with the same centre formulas as Lock9View, so each touch lands on a node
 * centre.
 */
package team.dev.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.Robolectric;

/** Moves through the screens as a user does. */
class Screens {

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    static Activity open(Activity from) {
        // Robolectric removes the intent it returns, so each call takes the next start. It is null
        // when nothing was started, and the next line then throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            // Passing the intent keeps its extras, and setup runs the lifecycle through to
            // resumed.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view that shows the given text. */
    static void click(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        // Matching ignores case and accepts any text that contains the string, so the first such
        // view is clicked; if none is found, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** Draws a pattern on a Lock9View with touch events, through its nodes' places on the screen. */

    static void draw(View lock, String nodes) {
        // A view that was never laid out is 0 by 0, which would put every node at the origin.
        if (lock.getWidth() == 0) {
            lock.layout(0, 0, 480, 800);
        }
        // For 480x800 the cell is 160, node 1 sits at (80, 240), node 5 at (240, 400) and node 9
        // at (400, 560).
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        for (int i = 0; i < nodes.length(); i++) {
            int node = nodes.charAt(i) - '0';
            float x = lock.getWidth() / 2f + ((node - 1) % 3 - 1) * cell;
            float y = lock.getHeight() / 2f + ((node - 1) / 3 - 1) * cell;
            // Down on the first node, moves through the rest, up on the last; a one-node pattern
            // gets only down then up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(lock, action, x, y);
            if (i == nodes.length() - 1) {
                touch(lock, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(View lock, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
