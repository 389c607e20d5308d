/*
 * Two-column grid of the files in saveDir, newest first. items is the list the DownloadedAdapter
 * shows, and LoadFilesTask refills it at start-up, after a delete and after a rename. A tap goes
 * through onItemClick, whose OpenItemCallback calls openItem; showRenameDialog sets pendingFile
 * for RenameClickListener to rename.
 */
package app.download.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DownloadedAdapter;
import app.model.MediaInfo;

import com.rennolix.tiktoknowatermark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DownloadedFragment extends Fragment implements DownloadedAdapter.ItemActionListener {
    public RecyclerView recyclerView;
    public DownloadedAdapter adapter;

    public b.e.b.a.a.i interstitialAd;

    /**
     * Folder on external storage that is listed, and that renamed files are written into.
     */
    public static final String saveDir = Environment.getExternalStorageDirectory().toString() + "/videoShop";
    /**
     * Same list object the adapter holds; after start-up only onPostExecute changes its contents.
     */
    public ArrayList<MediaInfo> items = new ArrayList<>();
    public static DownloadedFragment instance;
    /**
     * Set by showRenameDialog and read by RenameClickListener; the next showRenameDialog replaces
     * it.
     */
    public File pendingFile = null;
    public DownloadedFragment() {
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_downloaded, viewGroup, false);
    }

    /**
     * Binds the grid once the view exists; the adapter gets the items list itself, so later
     * refills need only a change notice.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        recyclerView = h().findViewById(R.id.lv_downloaded);
        recyclerView.setLayoutManager(new GridLayoutManager(l(), 2));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DownloadedAdapter(items,h());
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        new LoadFilesTask().execute();
    }

    /**
     * item.path is the full file path.
     */
    public void deleteItem(int position) {

        MediaInfo item = items.get(position);
        File file = new File(item.path);

        // The delete result only picks which toast appears; the list is reloaded from disk either
        // way.
        if (file.delete()) {
            Toast.makeText(h(), r().getString(R.string.delete_finish), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(h(), r().getString(R.string.delete_error), Toast.LENGTH_SHORT).show();
        }

        new LoadFilesTask().execute();
    }

    /**
     * A tap on an item goes through the interstitial, whose callback opens the item.
     */
    @Override
    public void onItemClick(int position) {
        // A new interstitialAd is built on every tap, carrying the tapped position in its
        // OpenItemCallback.
        interstitialAd = new b.e.b.a.a.i(h());
        interstitialAd.a(r().getString(R.string.ads_full));
        interstitialAd.a(new OpenItemCallback(this, position));
        interstitialAd.a(new b.e.b.a.a.d.a_2().a());
    }

    public void openItem(int position) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.a(h(), "com.rennolix.tiktoknowatermark.fileprovider").a(new File(items.get(position).path));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else
            uri = Uri.fromFile(new File(items.get(position).path));
        intent.setDataAndType(uri, "video/*");
        a(intent);
    }

    public void showRenameDialog(int position) {
        // item.name is a bare file name inside saveDir.
        pendingFile = new File(saveDir, items.get(position).name);
        String filename = items.get(position).name;

        Dialog renameDialog = new Dialog(h());
        renameDialog.setContentView(R.layout.dialog_rename);
        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText renameInput = renameDialog.findViewById(R.id.edt_rename);
        TextView cancel = renameDialog.findViewById(R.id.tv_cancel);
        TextView rename = renameDialog.findViewById(R.id.tv_rename);

        InputMethodManager imm = (InputMethodManager) h().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the name field as the dialog appears.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        renameInput.setText(filename);

        cancel.setOnClickListener(new CancelRenameListener(this, renameDialog));
        rename.setOnClickListener(new RenameClickListener(this, renameInput, renameDialog));

        renameDialog.show();
    }

    /**
     * Reads saveDir in the background into loaded; onPostExecute puts those rows into items and
     * notifies the adapter, so items changes only on the main thread.
     */
    public class LoadFilesTask extends AsyncTask<Void, Void, String> {
        public final ArrayList<MediaInfo> loaded = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and writes only to loaded. Files are sorted newest first and
         * each non-directory becomes a MediaInfo with its size in whole kilobytes, e.g. 2500 bytes
         * gives 2. The returned string is not used by onPostExecute.
         */
        @Override
        public String doInBackground(Void... params) {
            File dir = new File(saveDir);
            File[] files = dir.listFiles();
            if (dir.exists()) {
                // An empty folder skips the scan, leaving loaded empty so the grid is cleared.
                if (files.length > 0) {
                    // refilled in date order
                    Arrays.sort(files, new FileDateComparator(this));

                    for (File file : files) {
                        if (!file.isDirectory()) {
                            String name = file.getName();
                            String path = file.getPath();
                            loaded.add(new MediaInfo(name, path, new Date(file.lastModified()), file.length() / 1024));
                        }
                    }

                    return null;
                }
                return "OK";
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The list is replaced on every reload, so a deleted last file leaves the grid too.
            items.clear();
            items.addAll(loaded);
            // tell the adapter's observers that the list changed
            adapter.a.a();
        }
    }
}
