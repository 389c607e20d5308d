/*
 * Click listener that dismisses the rename dialog it was given; the fragment argument is accepted
 * but not stored.
 */
package app.download.ui;

import android.app.Dialog;
import android.view.View;

public class CancelRenameListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelRenameListener(DownloadedFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
