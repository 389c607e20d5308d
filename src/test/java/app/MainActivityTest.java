/*
 * Covers MainActivity's launch with and without storage permission, its clipboard listener, and
 * the double back press to exit. Each test builds its own activity, through AppTest.launch or
 * directly through Robolectric, and then observes it. Toast counts and controlled looper time are
 * what show how the activity reacted, including how many clipboard listeners it left registered.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.start.Start;

import com.rennolix.tiktoknowatermark.R;
import com.rennolix.tiktoknowatermark.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void permissionHeldShowsDownloadScreenBarAndBanner() {
        launch(true);
        ViewGroup container = activity.findViewById(R.id.fr_main);
        // With permission held, the download screen is added at once as the only child of fr_main.
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(R.id.edt_link));
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals("Downloaded", ((TextView) activity.findViewById(R.id.nav_downloaded)).getText().toString());
    }

    @Test
    public void withoutPermissionItAsksThenShowsScreenAndWatchesClipboard() {
        launch(false);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No screen is added until the permission request has been answered.
        assertNull(activity.findViewById(R.id.edt_link));

        Start.answerPermissionRequest(activity, true);
        assertNotNull(activity.findViewById(R.id.edt_link));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        // An empty clip raises the link-empty toast, while clearing the clip raises nothing more,
        // so the count stays at 1.
        idle();
        assertEquals("link empty", toast());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recreatedActivityWatchesClipboardOnce() {
        // Auto download is switched on before creation so that any clip change is acted upon.
        app.getSharedPreferences("auto_download", 0).edit().putInt("auto_download", 2).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // recreate destroys the activity and builds a new one; if the old one were still
        // listening, the clip would give four toasts instead of two.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "https://example.org/v/1"));
        idle();
        // "downloading:  <link>", then "link not convert", from one listener only
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void refusedPermissionFinishes() {
        launch(false);
        Start.answerPermissionRequest(activity, false);
        // Refusing the permission finishes the activity instead of showing a screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        launch(true);
        activity.onBackPressed();
        // The first back press only shows a hint.
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyHintsAgain() {
        launch(true);
        activity.onBackPressed();
        // At exactly 2000 ms the second press counts as late and only hints again, so the limit
        // excludes 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
