/*
 * Click listener for the rename dialog's confirm text: renames the fragment's pendingFile to the
 * typed name inside saveDir, reloads the list, hides the keyboard and closes the dialog.
 */
package app.download.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {

    public final DownloadedFragment fragment;

    public final EditText renameInput;

    public final Dialog dialog;

    public RenameClickListener(DownloadedFragment fragment, EditText renameInput, Dialog dialog) {
        this.fragment = fragment;
        this.renameInput = renameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The typed text is used as the new name exactly, with no extension added.
        this.fragment.pendingFile.renameTo(new File(DownloadedFragment.saveDir, this.renameInput.getText().toString()));
        // The reload reads the folder again, so the grid shows whatever name the file has on disk
        // afterwards; LoadFilesTask is an inner class, hence fragment.new.
        this.fragment.new LoadFilesTask().execute();
        ((InputMethodManager) this.fragment.h().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.renameInput.getApplicationWindowToken(), 0);
        // The field loses focus before the dialog closes, after the keyboard is hidden with its
        // window token.
        this.renameInput.setFocusableInTouchMode(false);
        this.renameInput.setFocusable(false);
        this.dialog.dismiss();
    }
}
