/*
 * Click listener for a supported-apps row; it passes one fixed package name to the fragment's
 * openApp, which launches it or opens its store page.
 */
package app.download.ui;

import android.view.View;

public class OpenInstagramListener implements View.OnClickListener {
    public final DownloadFragment fragment;

    public OpenInstagramListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.openApp("com.instagram.android");
    }
}
