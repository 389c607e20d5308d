/*
 * Drives the download screen end to end: a test copies text to the clipboard, taps Download, and
 * checks the toast and the file left in saveDir. Pages and videos are files placed at host/path
 * under WebStandIn.root(). AsyncTask work runs inline on the calling thread, so one tap returns
 * only after resolving and downloading have finished. setUp empties saveDir so each test can
 * expect exactly one file or none.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.download.ui.DownloadedFragment;

import com.rennolix.tiktoknowatermark.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.WebStandIn;

public class DownloadScreenTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        WebStandIn.start();
        // Without this the paused AsyncTask shadow would queue background work, and the file
        // checks would run before any download.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File[] saved = new File(DownloadedFragment.saveDir).listFiles();
        // listFiles gives null when the folder does not exist yet, so an empty array stands in for
        // it.
        for (File file : saved == null ? new File[0] : saved) {
            file.delete();
        }
        launch(true);
    }

    /** Writes a file for the web stand-in at host/path and returns its bytes. */
    static byte[] serve(String hostPath, String text) throws Exception {
        // The path is resolved under the root, so a test names a resource by host and path, using
        // index.html for a page whose URL ends at a path.
        Path file = WebStandIn.root().resolve(hostPath);
        Files.createDirectories(file.getParent());
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        Files.write(file, bytes);
        return bytes;
    }

    /** A small video: its name repeated, so each has its own bytes. */
    static byte[] video(String hostPath) throws Exception {
        // 2000 copies make the file larger than one 8192-byte read for these paths, for example 25
        // characters giving 50000 bytes. Each path yields different bytes, so picking the wrong
        // quality fails assertArrayEquals.
        return serve(hostPath, String.join("", Collections.nCopies(2000, hostPath)));
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        idle();
    }

    private String linkField() {
        return ((TextView) activity.findViewById(R.id.edt_link)).getText().toString();
    }

    /** Copies the text, taps Download and returns the bytes of the one file saved. */
    private byte[] download(String clip) throws Exception {
        copy(clip);
        tap(R.id.ll_download);
        File[] saved = new File(DownloadedFragment.saveDir).listFiles();
        // Exactly one file is required, so a leftover from setUp or a second download fails here.
        // The lowercase toast belongs to the manual path, unlike auto-download's capitalised one.
        assertEquals(1, saved.length);
        assertEquals("download finish", toast());
        return Files.readAllBytes(saved[0].toPath());
    }

    private void assertNothingSaved() {
        File[] saved = new File(DownloadedFragment.saveDir).listFiles();
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void pasteTakesLinkFromClipboardAndClearEmptiesField() {
        // Paste keeps only the URL out of the surrounding text; when the clip has no URL it is
        // pasted unchanged.
        copy("Look at this https://vimeo.com/1 it is great");
        tap(R.id.ll_paste);
        assertEquals("https://vimeo.com/1", linkField());
        copy("no link here");
        tap(R.id.ll_paste);
        assertEquals("no link here", linkField());
        tap(R.id.img_clear_link);
        assertEquals("", linkField());
    }

    @Test
    public void tiktokVideoComesWithoutWatermarkFromMetaService() throws Exception {
        // The page itself has no video source, yet the expected bytes are those served at a path
        // carrying the same video id, 7001. The query on the copied link does not change the
        // result.
        serve("www.tiktok.com/@user/video/7001/index.html", "<html><body><video></video></body></html>");
        byte[] expected = video("v16m.tiktokcdn.com/video/7001.mp4");
        assertArrayEquals(expected, download("Watch https://www.tiktok.com/@user/video/7001?lang=en now"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog stops at 100 % and is then dismissed, although it remains the latest
        // dialog.
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.tv_progress_download)).getText().toString());
        assertFalse(progress.isShowing());

        // The first file is removed so download's one-file check holds again; the second link,
        // with no query or trailing text, must resolve too.
        new File(DownloadedFragment.saveDir).listFiles()[0].delete();
        serve("www.tiktok.com/@user/video/7002/index.html", "<html><body><video></video></body></html>");
        expected = video("v16m.tiktokcdn.com/video/7002.mp4");
        assertArrayEquals(expected, download("https://www.tiktok.com/@user/video/7002"));
    }

    @Test
    public void facebookTakesHdSource() throws Exception {
        // The page holds both an HD and an SD source and both are served, so matching bytes prove
        // the HD one was fetched.
        serve("www.facebook.com/watch/index.html", "<html><body><script>var v = {hd_src:\"https://video.xx.fbcdn.net/v/2002_hd.mp4\","
                + "sd_src:\"https://video.xx.fbcdn.net/v/2002_sd.mp4\",hd_tag:\"x\"};</script></body></html>");
        video("video.xx.fbcdn.net/v/2002_sd.mp4");
        byte[] expected = video("video.xx.fbcdn.net/v/2002_hd.mp4");
        assertArrayEquals(expected, download("https://www.facebook.com/watch/?v=2002"));

        new File(DownloadedFragment.saveDir).listFiles()[0].delete();
        // The second page has no html wrapper and no hd_tag, showing that neither is needed to
        // pick the HD source.
        serve("www.facebook.com/watch/index.html", "<script>var v = {hd_src:\"https://video.xx.fbcdn.net/v/2003_hd.mp4\","
                + "sd_src:\"https://video.xx.fbcdn.net/v/2003_sd.mp4\"};</script>");
        video("video.xx.fbcdn.net/v/2003_sd.mp4");
        expected = video("video.xx.fbcdn.net/v/2003_hd.mp4");
        assertArrayEquals(expected, download("https://www.facebook.com/watch/?v=2003"));
    }

    @Test
    public void instagramTakesVideoLink() throws Exception {
        // A page with no video reference makes the resolve fail, giving the error toast and no
        // file.
        serve("www.instagram.com/p/A2/index.html", "<html><body><p>This video is unavailable.</p></body></html>");
        copy("https://www.instagram.com/p/A2/");
        tap(R.id.ll_download);
        assertEquals("error", toast());
        assertNothingSaved();

        // The og:video content is the video link; the file is served at its path, and the query is
        // left out.
        serve("www.instagram.com/p/B3/index.html", "<html><head><meta property=\"og:video\" "
                + "content=\"https://instagram.fna.fbcdn.net/v/B3.mp4?efg=1&amp;oh=2\"></head></html>");
        byte[] expected = video("instagram.fna.fbcdn.net/v/B3.mp4");
        assertArrayEquals(expected, download("https://www.instagram.com/p/B3/"));
    }

    @Test
    public void vimeoTakesPlayerPageFile() throws Exception {
        // The copied link and the player page share the id 3003, and the mp4 url is taken from the
        // page's files config.
        serve("player.vimeo.com/video/3003/index.html", "<html><body><script>var config = {\"files\":[{\"mime\":\"video/mp4\","
                + "\"url\":\"https://vod.vimeocdn.com/3003/720p.mp4\"}]};</script></body></html>");
        byte[] expected = video("vod.vimeocdn.com/3003/720p.mp4");
        assertArrayEquals(expected, download("https://vimeo.com/3003"));
    }

    @Test
    public void dailymotionPrefers720() throws Exception {
        // Both 380 and 720 are served with different bytes, so a match proves 720 was chosen.
        serve("www.dailymotion.com/embed/video/x7dm/index.html", "<html><body><script>var config = {\"qualities\":{"
                + "\"380\":[{\"type\":\"video/mp4\",\"url\":\"https://proxy.dmcdn.net/x7dm/380.mp4\"}],"
                + "\"720\":[{\"type\":\"video/mp4\",\"url\":\"https://proxy.dmcdn.net/x7dm/720.mp4\"}]}};</script></body></html>");
        video("proxy.dmcdn.net/x7dm/380.mp4");
        byte[] expected = video("proxy.dmcdn.net/x7dm/720.mp4");
        assertArrayEquals(expected, download("https://www.dailymotion.com/video/x7dm"));
    }

    @Test
    public void ninegagTakesPhotoVideoOverHttp() throws Exception {
        // The video link is read from the src of the source tag inside the video element.
        serve("9gag.com/gag/aBc9/index.html", "<html><body><video><source src=\"https://img-9gag-fun.9cache.com/photo/aBc9_460sv.mp4\" "
                + "type=\"video/mp4\"></video></body></html>");
        byte[] expected = video("img-9gag-fun.9cache.com/photo/aBc9_460sv.mp4");
        assertArrayEquals(expected, download("https://9gag.com/gag/aBc9"));
    }

    @Test
    public void twitterTakesHdElseMedium() throws Exception {
        // No page is served for the status. With both sizes present the 1280x720 hd file wins, and
        // for 4005 only the 640x360 md file exists, so it is used.
        video("video.twimg.com/ext_tw_video/4004/vid/480x270/md.mp4");
        byte[] hd = video("video.twimg.com/ext_tw_video/4004/vid/1280x720/hd.mp4");
        assertArrayEquals(hd, download("https://twitter.com/user/status/4004"));
        new File(DownloadedFragment.saveDir).listFiles()[0].delete();
        byte[] medium = video("video.twimg.com/ext_tw_video/4005/vid/640x360/md.mp4");
        assertArrayEquals(medium, download("https://twitter.com/user/status/4005"));
    }

    @Test
    public void failuresAreReported() throws Exception {
        // Nothing has been copied yet, so the field stays empty and the paste warning is shown.
        tap(R.id.ll_download);
        assertEquals(activity.getString(R.string.warning_paste_link), toast());

        copy("https://example.org/v/1");
        tap(R.id.ll_download);
        // A host outside the supported ones is rejected with its own toast.
        assertEquals("link not convert", toast());

        serve("player.vimeo.com/video/3100/index.html", "<html><body>This video is private.</body></html>");
        copy("https://vimeo.com/3100");
        tap(R.id.ll_download);
        // A player page with no config gives the error toast, and the checking dialog is closed.
        assertEquals("error", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        serve("www.tiktok.com/@user/video/7100/index.html", "<html><body></body></html>");
        copy("https://www.tiktok.com/@user/video/7100?lang=en");
        tap(R.id.ll_download);
        assertEquals("error", toast());

        // The link is found but nothing is served there, so the download fails, the progress
        // dialog closes, and no file is left behind.
        serve("9gag.com/gag/gone/index.html", "<video src=\"https://img-9gag-fun.9cache.com/photo/gone_460sv.mp4\"></video>");
        copy("https://9gag.com/gag/gone");
        tap(R.id.ll_download);
        assertEquals("Download fail", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNothingSaved();
    }

    @Test
    public void checkingDialogClosesFromCancelAndStatus() {
        copy("https://example.org/v/1");
        // The unsupported link leaves the checking dialog open, so each view's own click is what
        // closes it.
        for (int view : new int[]{R.id.tv_cancel_check, R.id.tv_statust}) {
            activity.findViewById(R.id.ll_download).performClick();
            Dialog checking = ShadowDialog.getLatestDialog();
            assertTrue(checking.isShowing());
            checking.findViewById(view).performClick();
            assertFalse(checking.isShowing());
        }
    }

    @Test
    public void autoDownloadSwitchIsStoredAndRestored() {
        CompoundButton autoDownload = activity.findViewById(R.id.sw_auto_download);
        assertFalse(autoDownload.isChecked());
        autoDownload.performClick();
        // The switch stores 2 for on under auto_download, in a preferences file of the same name;
        // a fresh launch reads it back.
        assertEquals(2, app.getSharedPreferences("auto_download", 0).getInt("auto_download", 0));
        launch(true);
        assertTrue(((CompoundButton) activity.findViewById(R.id.sw_auto_download)).isChecked());
    }

    @Test
    public void copiedLinkDownloadsOnlyWithAutoDownload() throws Exception {
        serve("player.vimeo.com/video/3200/index.html", "<script>var c = {\"mime\":\"video/mp4\",\"url\":\"https://vod.vimeocdn.com/3200.mp4\"};</script>");
        byte[] expected = video("vod.vimeocdn.com/3200.mp4");
        copy("https://vimeo.com/3200");
        // With the switch off, copying a link shows no toast and saves nothing.
        assertNull(toast());
        assertNothingSaved();

        activity.findViewById(R.id.sw_auto_download).performClick();
        copy("https://vimeo.com/3200");
        // The automatic path shows its own start toast, with two spaces before the link, and then
        // a capitalised finish toast.
        assertTrue(ShadowToast.showedToast("downloading:  https://vimeo.com/3200"));
        assertEquals("Download finish", toast());
        assertArrayEquals(expected, Files.readAllBytes(new File(DownloadedFragment.saveDir).listFiles()[0].toPath()));
    }

    @Test
    public void supportedAppsRowsOpenListingsAndOkCloses() {
        tap(R.id.supported);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each app row sits two levels inside a CardView.
        assertTrue(dialog.findViewById(R.id.fb).getParent().getParent() instanceof CardView);
        dialog.findViewById(R.id.fb).performClick();
        // Tapping a row opens that app's store listing by its package id.
        assertEquals("market://details?id=com.facebook.katana", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tiktokButtonOpensAppElseListing() {
        // Without the app installed the button falls back to its store listing; once a launcher
        // activity exists for the package, that activity is started instead.
        tap(R.id.tiktok_support);
        assertEquals("market://details?id=com.zhiliaoapp.musically", shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName tiktok = new ComponentName("com.zhiliaoapp.musically", "com.zhiliaoapp.musically.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(tiktok);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(tiktok, launcher);
        tap(R.id.tiktok_support);
        assertEquals(tiktok, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
