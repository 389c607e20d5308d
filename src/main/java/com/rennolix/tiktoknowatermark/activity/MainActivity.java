/*
 * Runs the app's one screen: once storage write permission is held, it shows a bottom-navigation
 * bar that swaps three screens in a single container, and it watches the system clipboard. Each
 * new text clip goes to LinkResolver, and a resolved link is fetched by a DownloadTask whose
 * callbacks come back to this activity. Permission may be granted later, so the same setup runs in
 * either onCreate or onRequestPermissionsResult, and onDestroy removes whichever clipboard
 * listener was registered.
 */
package com.rennolix.tiktoknowatermark.activity;

import a.b.k.h;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.resolve.DownloadTask;
import app.resolve.LinkResolver;
import app.download.ui.DownloadFragment;
import app.download.ui.DownloadedFragment;
import app.download.ui.SettingsFragment;

import com.rennolix.tiktoknowatermark.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;

public class MainActivity extends h implements DownloadTask.ProgressListener {
    /**
     * Every entry is checked, and all of them are requested together, so a permission added here
     * joins both the check and the request.
     */
    public final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public BottomNavigationView bottomNavigation;
    /**
     * Stays true for 2000 ms after a first back press and is cleared by the delayed runnable
     * below.
     */
    public boolean backPressedOnce = false;
    /** Registered once permission is held; removed in onDestroy. */
    public ClipboardListener clipboardListener;

    public void showFragment(Fragment fragment) {
        a.l.a.a_2 ft = new a.l.a.a_2(f());
        // operation 2 replaces whatever is in the container
        ft.a(R.id.fr_main, fragment, null, 2);
        ft.a(false);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the toast and sets the flag; a press at 1500 ms takes
        // this branch; a press at 2500 ms finds the flag cleared and shows the toast again.
        if (backPressedOnce) {
            f.a();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Handler() binds to the looper of the thread that creates it, so the reset runs on the
        // main thread alongside the code that sets the flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;

            }
        }, 2000);
    }

    /**
     * Progress and start reports from a download are ignored; only completion reaches the user.
     */
    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onStart(String msg) {

    }

    @Override
    public void onFinish(String s) {
        Toast.makeText(this, "Download finish", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when every listed permission is granted. On the first missing one it
     * requests the whole array with request code 0 and returns false at once, because the answer
     * arrives later in onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGrant = true;
            for (String p : storagePermissions) {
                if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(storagePermissions, 0);
                    isGrant = false;
                    break;
                }
            }
            return isGrant;
        } else {
            return true;
        }
    }

    public final void initBottomNavigation() {
        bottomNavigation = findViewById(R.id.bt_bottom);
        // The download screen comes from DownloadFragment.getInstance() both here and on tap,
        // while the other two screens are built new on each tap.
        showFragment(DownloadFragment.getInstance());
        // Each tapped item shows its screen and is marked selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_download:
                        showFragment(DownloadFragment.getInstance());
                        break;
                    case R.id.nav_downloaded:
                        showFragment(new DownloadedFragment());
                        break;
                    case R.id.nav_settings:
                        showFragment(new SettingsFragment());
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bt_bottom);
        // Without storage permission the screen and the clipboard listener wait for
        // onRequestPermissionsResult.
        if (checkStoragePermission()) {
            initBottomNavigation();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboardListener = new ClipboardListener();
            clipboard.addPrimaryClipChangedListener(clipboardListener);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when permission was never granted, since nothing was registered then.
        if (clipboardListener != null) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipboardListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code leads here. With permission now held, the setup from onCreate runs;
        // otherwise the activity closes.
        if (checkStoragePermission()) {
            initBottomNavigation();
            clipboardListener = new ClipboardListener();
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(clipboardListener);
        } else {
            finish();
        }
    }

    /**
     * Bound to the activity, which serves as context for the clipboard service, toasts, the
     * resolver and the download task; it both hears clipboard changes and receives the resolver's
     * result.
     */
    public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener, LinkResolver.ResolveListener {

        @Override
        public void onPrimaryClipChanged() {
            ClipboardManager cm = (ClipboardManager) MainActivity.this.getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            // A cleared clipboard, or one read from the background, gives no clip.
            if (clip == null)
                return;
            // Only the first item of a clip is read; any further items are ignored.
            ClipData.Item item = clip.getItemAt(0);
            // Gets the clipboard as text.
            CharSequence pasteData = item.getText();

            if (pasteData == null || pasteData.toString().isEmpty() || pasteData.toString().equals("")) {
                Toast.makeText(MainActivity.this, "link empty", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the download screen's autoDownloadMode is 1, the clip is left alone and nothing
            // is resolved.
            if (DownloadFragment.getInstance().autoDownloadMode == 1)
                return;

            Toast.makeText(MainActivity.this, "downloading:  " + pasteData.toString(), Toast.LENGTH_SHORT).show();

            // The copied text is passed as is; the outcome comes back through onResolved or
            // onFailed.
            LinkResolver linkResolver = new LinkResolver(MainActivity.this, pasteData.toString());
            linkResolver.resolve();
            linkResolver.listener = this;
        }

        @Override
        public void onResolved(String link) {
            // Milliseconds since the epoch become the task's first argument as text, so a link
            // resolved at 1700000000000 ms is passed as "1700000000000".
            long unixTime = Calendar.getInstance().getTime().getTime();
            DownloadTask downloadTask = new DownloadTask(unixTime + "", 2, MainActivity.this);
            downloadTask.execute(link);
            downloadTask.activity = MainActivity.this;
            Toast.makeText(MainActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed() {
            Toast.makeText(MainActivity.this, "error", Toast.LENGTH_SHORT).show();
        }
    }

}
