/*
 * Click listener that dismisses the owning DownloadFragment's checkingDialog; the fragment
 * attaches it to the cancel text inside that dialog.
 */
package app.download.ui;

import android.view.View;

public class CancelCheckListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public CancelCheckListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.checkingDialog.dismiss();
    }
}
