/*
 * Click listener that dismisses the dialog passed in; DownloadFragment uses it for the ok button
 * of the supported-apps dialog, and the fragment argument is not stored.
 */
package app.download.ui;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(DownloadFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
