/*
 * Runs as a plain Java program: main runs this class's single test through JUnitCore and exits
 * with 0 only if it passed. setup() takes MainActivity through create, start and resume, and only
 * then is the permission request answered. The test prints the whole decor view tree once that
 * answer has been handled. answerPermissionRequest is public so that screen tests can grant or
 * refuse with the same result path.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennolix.tiktoknowatermark.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches MainActivity under Robolectric, its Android host, as the launcher does,
 * grants storage permission when it asks, as a user does, and prints the texts the screen shows.
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first name of the last request is printed.
        System.out.println("MainActivity asks for: " + shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissionRequest(activity, true);
        System.out.println("The screen shows:");
        print(activity.getWindow().getDecorView());
    }

    /** Answers the activity's pending permission request through the system's result, as a user does. */
    public static void answerPermissionRequest(MainActivity activity, boolean grant) {
        if (grant) {
            // The grant is recorded before the result is delivered, so permission checks the
            // activity makes while handling the result see it as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The permission request was started as an activity for result; taking it off the started
        // queue gives the intent this result must answer.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extras mirror what the system permission screen returns: names, and results in the
        // same order. A single result is sent, matching the one name the tests see requested.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", activity.storagePermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        // Runs the work the result posts, such as adding the first screen, before the caller
        // inspects views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // isShown is false for views hidden either themselves or through any ancestor, so screens
        // that are not visible are skipped.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets instead, so empty input fields still
            // appear in the output.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
