/*
 * Gives the app a visible first screen without a device: one test follows the splash to the next
 * screen and renders that screen's window to a file.
 */
package team.dev.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * Starts the app under Robolectric, its host here: mvn -q test -Dtest=Start. It launches
 * SplashActivity, waits out the splash, launches the screen that the splash started, prints its
 * class name and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The looper is paused, so the splash's delayed launch runs only when the clock moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<Activity> screenClass = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        // Built with the splash's intent so its extras arrive; setup resumes it and lays out its
        // window.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        System.out.println(screen.getClass().getName());
        View view = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this depends on the window having been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; opening fails if there is no target
        // folder there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
