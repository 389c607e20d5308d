/*
 * Base for the screen tests: each test gets the running Application, and launch replaces activity
 * with a freshly set-up MainActivity, optionally granting storage permission first. tap and idle
 * drain the main looper, so posted work has finished before assertions run. toast reads the latest
 * toast text, or null if none has been shown.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.rennolix.tiktoknowatermark.activity.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launches MainActivity as the launcher does and taps its views as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity activity;

    protected void launch(boolean permissionHeld) {
        if (permissionHeld) {
            // Must come before the build, because the activity checks permission while it is being
            // set up.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
