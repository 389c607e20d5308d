/*
 * Checks the downloaded grid and the settings screen using two saved files, new.mp4 and old.mp4,
 * whose modified times differ so their order is known. AsyncTasks run inline, except in the one
 * test that queues them to catch a reload partway through. grid returns the names of the grid's
 * child views in order, and item fetches a view inside the child at a position.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import app.download.ui.DownloadedFragment;

import com.rennolix.tiktoknowatermark.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class DownloadedScreenTest extends AppTest {
    private final File dir = new File(DownloadedFragment.saveDir);

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
        // 1,000,000 and 2,000,000 ms matter only for order: new.mp4 is newer and must be listed
        // first.
        save("old.mp4", 1_000_000L);
        save("new.mp4", 2_000_000L);
        launch(true);
    }

    private void save(String name, long modified) throws Exception {
        File file = new File(dir, name);
        // Each file holds its own name as bytes, so opening it later through a content URI can be
        // checked by its text.
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
    }

    /** The grid's items, each as its file name. */
    private String grid() {
        ViewGroup grid = activity.findViewById(R.id.lv_downloaded);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private View item(int position, int view) {
        ViewGroup grid = activity.findViewById(R.id.lv_downloaded);
        return grid.getChildAt(position).findViewById(view);
    }

    @Test
    public void bottomBarShowsEachScreen() {
        tap(R.id.nav_downloaded);
        assertNotNull(activity.findViewById(R.id.lv_downloaded));
        tap(R.id.nav_settings);
        assertNotNull(activity.findViewById(R.id.ll_rate));
        tap(R.id.nav_download);
        assertNotNull(activity.findViewById(R.id.edt_link));
        // Returning to the download screen replaces the previous screen rather than stacking it,
        // leaving one child in fr_main.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fr_main)).getChildCount());
    }

    @Test
    public void gridListsNewestFirstAndTapOpensTheVideo() throws Exception {
        tap(R.id.nav_downloaded);
        // The grid has two columns, and its children are read in layout order, newest first.
        assertEquals(2, ((GridLayout) activity.findViewById(R.id.lv_downloaded)).getColumnCount());
        assertEquals("new.mp4 old.mp4", grid());

        ((View) item(1, R.id.tv_name).getParent()).performClick();
        idle();
        // Position 1 is old.mp4, reached by clicking the item root that holds the name view. The
        // view intent carries a FileProvider URI built from the file's absolute path under the
        // root entry, and reading that URI returns the file's bytes.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("content://com.rennolix.tiktoknowatermark.fileprovider/root" + new File(dir, "old.mp4").getAbsolutePath(),
                view.getDataString());
        try (InputStream video = app.getContentResolver().openInputStream(view.getData())) {
            assertEquals("old.mp4", new String(video.readAllBytes()));
        }
    }

    @Test
    public void renameRenamesInsideSaveDir() {
        tap(R.id.nav_downloaded);
        item(0, R.id.tv_item_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_rename);
        // The rename field starts with the full file name, extension included.
        assertEquals("new.mp4", name.getText().toString());
        name.setText("party.mp4");
        dialog.findViewById(R.id.tv_rename).performClick();
        idle();
        // The rename stays inside saveDir, and the renamed file keeps its place first in the
        // reloaded grid.
        assertTrue(new File(dir, "party.mp4").exists());
        assertFalse(new File(dir, "new.mp4").exists());
        assertEquals("party.mp4 old.mp4", grid());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteRemovesFilesToTheLastAndReportsFailure() {
        tap(R.id.nav_downloaded);
        // Removing new.mp4 behind the grid's back makes the delete at position 0 fail. The error
        // toast is shown, and the reload still drops the missing file.
        new File(dir, "new.mp4").delete();
        item(0, R.id.tv_item_delete).performClick();
        idle();
        assertEquals(activity.getString(R.string.delete_error), toast());
        assertEquals("old.mp4", grid());

        // Deleting the last file leaves the grid empty.
        item(0, R.id.tv_item_delete).performClick();
        idle();
        assertEquals(activity.getString(R.string.delete_finish), toast());
        assertFalse(new File(dir, "old.mp4").exists());
        assertEquals("", grid());
    }

    @Test
    public void rowsStayAsShownUntilTheReloadEnds() {
        tap(R.id.nav_downloaded);
        List<Runnable> background = new ArrayList<>();
        // From here background work is queued rather than run. Running only the first entry
        // performs the delete, while its result and the reload wait for idle, so position 1 must
        // still show old.mp4 as displayed.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        item(0, R.id.tv_item_delete).performClick();
        background.remove(0).run();
        item(1, R.id.tv_item_rename).performClick();
        assertEquals("old.mp4", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_rename)).getText().toString());
        idle();
        // Once idle, the grid reflects the delete.
        assertEquals("old.mp4", grid());
    }

    @Test
    public void rateOpensListingOfRunningPackageAndShareOffersText() {
        tap(R.id.nav_settings);
        tap(R.id.ll_rate);
        // Rate uses the package actually running, while the share text names the app's fixed
        // package id.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        tap(R.id.ll_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser that wraps a plain-text send intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.rennolix.tiktoknowatermark"));
    }
}
