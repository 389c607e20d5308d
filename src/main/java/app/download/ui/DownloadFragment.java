/*
 * Screen where a link is pasted and downloaded. A download click fills linkInput from the
 * clipboard, starts a LinkResolver and shows checkingDialog; onResolved then starts a
 * DownloadTask, swaps checkingDialog for downloadDialog and lets onProgress write into its
 * progressText until onDownloadFinished or onDownloadFailed dismisses it. onFailed ends the
 * resolve step with a toast. The auto-download switch keeps autoDownloadMode and the
 * "auto_download" preference in step. a(LayoutInflater, ...) must run before any click or
 * callback, since it binds the views and preferences they use.
 */
package app.download.ui;

import a.b.k.r;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.rennolix.tiktoknowatermark.R;
import com.google.android.gms.ads.AdView;

import app.resolve.DownloadTask;
import app.resolve.LinkResolver;

import java.util.Calendar;

public class DownloadFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DownloadTask.ProgressListener, LinkResolver.ResolveListener {
    public EditText linkInput;
    public ImageView clearButton;
    public LinearLayout downloadButton;
    public LinearLayout pasteButton;
    public ImageView supportedButton;
    public ImageView tiktokButton;
    public AdView adView;
    /**
     * Single shared fragment handed out by getInstance; it is created lazily and never cleared in
     * this class.
     */
    public static DownloadFragment instance;
    /**
     * Created in onResolved; onDownloadFailed and onDownloadFinished dismiss it, so they rely on
     * onResolved having run first.
     */
    public Dialog downloadDialog;
    /**
     * Built in a(Bundle) and read back by DownloadAdListener.d().
     */
    public b.e.b.a.a.i interstitialAd;
    public SharedPreferences preferences;
    /**
     * Bound inside downloadDialog by onResolved; onProgress writes into it.
     */
    public TextView progressText;
    /**
     * 1 means the switch is off and 2 means it is on; the same value is stored under the
     * preference key auto_download.
     */
    public int autoDownloadMode = 1;
    /**
     * Rebuilt on each download click while a link resolves; closed by the cancel and status
     * listeners, onResolved or onFailed.
     */
    public Dialog checkingDialog;

    public DownloadFragment() {
    }



    /**
     * Inflates the layout, binds the views, routes the clear, download, paste, supported and app
     * buttons to onClick, and restores the switch. setChecked runs before the listener is
     * attached, so restoring the state does not call onCheckedChanged and write the preference
     * back.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_download, container, false);
        linkInput = rootView.findViewById(R.id.edt_link);
        clearButton = rootView.findViewById(R.id.img_clear_link);
        downloadButton = rootView.findViewById(R.id.ll_download);
        downloadButton.setOnClickListener(this);

        supportedButton = rootView.findViewById(R.id.supported);
        pasteButton = rootView.findViewById(R.id.ll_paste);
        pasteButton.setOnClickListener(this);
        supportedButton.setOnClickListener(this);
        tiktokButton = rootView.findViewById(R.id.tiktok_support);
        tiktokButton.setOnClickListener(this);

        clearButton.setOnClickListener(this);
        preferences = h().getSharedPreferences("auto_download", Context.MODE_PRIVATE);
        // A missing key reads as 1, so on first run the switch starts unchecked.
        autoDownloadMode = preferences.getInt("auto_download", 1);
        CompoundButton autoDownloadSwitch = rootView.findViewById(R.id.sw_auto_download);
        // Only the stored value 2 checks the switch; any other number leaves it unchecked.
        autoDownloadSwitch.setChecked(autoDownloadMode == 2);
        autoDownloadSwitch.setOnCheckedChangeListener(this);
        return rootView;
    }

    /**
     * Runs after the view exists: finds adView through h() and hands it a fresh b.e.b.a.a.d.a_2
     * result, then builds interstitialAd with the ads_full string, another such result and
     * DownloadAdListener as its callback.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        r.b(h());
        adView = h().findViewById(R.id.adView);
        adView.a(new b.e.b.a.a.d.a_2().a());

        interstitialAd = new b.e.b.a.a.i(h());
        r.b(h());
        interstitialAd.a(r().getString(R.string.ads_full));
        interstitialAd.a(new b.e.b.a.a.d.a_2().a());
        interstitialAd.a(new DownloadAdListener(this));
    }

    /**
     * Lazy getter: the first call creates the fragment and later calls return that same object.
     */
    public static DownloadFragment getInstance() {
        if (instance == null)
            instance = new DownloadFragment();
        return instance;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each id belongs to a view bound in
        // a(LayoutInflater, ...).
        switch (v.getId()) {
            case R.id.img_clear_link:
                linkInput.setText("");
                break;
            case R.id.ll_download:
                // The field is overwritten from the clipboard before reading it, so an empty or
                // non-text clipboard empties the field and leads to the warning toast.
                linkInput.setText(pasteFromClipboard());
                String link = linkInput.getText().toString().trim();
                // Only a non-empty trimmed link is resolved; a blank one just shows the
                // warning_paste_link toast.
                if (!link.isEmpty()) {
                    LinkResolver resolver = new LinkResolver(h(), link);
                    resolver.resolve();
                    // This fragment becomes the resolver's listener; onResolved and onFailed below
                    // are its ResolveListener methods.
                    resolver.listener = this;
                    // A new checkingDialog is built on every download click; both of its clickable
                    // texts only dismiss it.
                    checkingDialog = new Dialog(h());
                    checkingDialog.setContentView(R.layout.dialog_checking);
                    checkingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView cancel = checkingDialog.findViewById(R.id.tv_cancel_check);
                    TextView status = checkingDialog.findViewById(R.id.tv_statust);
                    cancel.setOnClickListener(new CancelCheckListener(this));
                    status.setOnClickListener(new CancelStatusListener(this));
                    checkingDialog.show();
                } else
                    Toast.makeText(h(), r().getString(R.string.warning_paste_link),
                            Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_paste:
                linkInput.setText(pasteFromClipboard());
                break;
            case R.id.supported:
                // Supported-apps dialog: seven required views are looked up in turn and a missing
                // one throws NullPointerException naming its id, so the dialog is shown only when
                // all seven exist.
                Dialog bottomSheetDialog = new Dialog(l());
                View layout = bottomSheetDialog.getLayoutInflater().inflate(R.layout.supported_app_dialog,
                        null, false);
                LinearLayout dailymotionLayout = layout.findViewById(R.id.dailymotion);
                if (dailymotionLayout != null) {
                    LinearLayout facebookLayout = layout.findViewById(R.id.fb);
                    if (facebookLayout != null) {
                        LinearLayout instagramLayout = layout.findViewById(R.id.insta);
                        if (instagramLayout != null) {
                            Button okButton = layout.findViewById(R.id.ok);
                            if (okButton != null) {
                                LinearLayout tiktokLayout = layout.findViewById(R.id.tiktok);
                                if (tiktokLayout != null) {
                                    LinearLayout twitterLayout = layout.findViewById(R.id.twitter);
                                    if (twitterLayout != null) {
                                        LinearLayout vimeoLayout = layout.findViewById(R.id.vimeo);
                                        if (vimeoLayout != null) {
                                            // The inflated root is cast to CardView, so the
                                            // layout's root view must be one.
                                            bottomSheetDialog.setContentView((CardView) layout);
                                            facebookLayout.setOnClickListener(new OpenFacebookListener(this));
                                            instagramLayout.setOnClickListener(new OpenInstagramListener(this));
                                            tiktokLayout.setOnClickListener(new OpenTikTokListener(this));
                                            vimeoLayout.setOnClickListener(new OpenVimeoListener(this));
                                            dailymotionLayout.setOnClickListener(new OpenDailymotionListener(this));
                                            twitterLayout.setOnClickListener(new OpenTwitterListener(this));
                                            // Each app row calls openApp with its own package; the
                                            // ok button only closes the dialog.
                                            okButton.setOnClickListener(new DismissDialogListener(this, bottomSheetDialog));
                                            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            bottomSheetDialog.show();
                                            return;
                                        }
                                        throw new NullPointerException("Missing required view with ID: "
                                                .concat("vimeo"));
                                    }
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat("twitter"));
                                }
                                throw new NullPointerException("Missing required view with ID: "
                                        .concat("tiktok"));
                            }
                            throw new NullPointerException("Missing required view with ID: "
                                    .concat("ok"));
                        }
                        throw new NullPointerException("Missing required view with ID: "
                                .concat("insta"));
                    }
                    throw new NullPointerException("Missing required view with ID: "
                            .concat("fb"));
                }
                throw new NullPointerException("Missing required view with ID: "
                        .concat("dailymotion"));
            case R.id.tiktok_support:
                // Launches the package directly, or opens its store page when launching throws.
                openApp("com.zhiliaoapp.musically");
                break;
        }
    }

    /**
     * Returns the clipboard text cut to its first https link: from the first "https" up to, not
     * including, the next space. Example: "watch httpsABC now" gives "httpsABC"; text without
     * "https" comes back whole; an empty clipboard gives "".
     */
    public String pasteFromClipboard() {
        String result;
        ClipboardManager clipboard = (ClipboardManager) h().getSystemService(Context.CLIPBOARD_SERVICE);
        // First pass fills result with the same cut text, but only when a clip exists and is plain
        // text; result is the fallback if the second pass throws.
        if (clipboard.hasPrimaryClip()) {
            if (clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
                ClipData clipData = clipboard.getPrimaryClip();
                ClipData.Item item = clipData.getItemAt(0);
                String sharedText = item.getText().toString();
                if (sharedText.contains("https")) {
                    int startIndex = sharedText.indexOf("https");
                    if (startIndex != -1) {
                        sharedText = sharedText.substring(startIndex);
                    }
                    // The cut stops at the first space after the link start; with no space the
                    // link runs to the end of the text.
                    if (sharedText.indexOf(" ") != -1) {
                        sharedText = sharedText.substring(0, sharedText.indexOf(" "));
                    }
                }
                result = sharedText;
            } else {
                result = "";
            }
        } else {
            // nothing on the clipboard
            result = "";
        }
        // Second pass reads the clip again without the type check; a missing clip or null text
        // throws and returns the first pass's result instead.
        try {
            ClipData clipData = clipboard.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            String sharedText = item.getText().toString();
            if (!sharedText.contains("https")) {
                return sharedText;
            } else {
                int startIndex = sharedText.indexOf("https");
                if (startIndex != -1) {
                    sharedText = sharedText.substring(startIndex);
                }
                if (sharedText.indexOf(" ") != -1) {
                    sharedText = sharedText.substring(0, sharedText.indexOf(" "));
                }
                return sharedText;
            }
        } catch (Exception e) {
            return result;
        }
    }


    @Override
    public void onProgress(int percentage) {
        // Writes the number with a space and percent sign, e.g. 42 shows "42 %".
        this.progressText.setText(percentage + " %");
    }

    /**
     * Failure closes the download dialog and shows a fixed toast; errorDetails is not shown.
     */
    @Override
    public void onDownloadFailed(String errorDetails) {
        downloadDialog.dismiss();
        Toast.makeText(h(), "Download fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * Success shows a toast and closes downloadDialog built in onResolved.
     */
    @Override
    public void onDownloadFinished(String videoTitle) {
        Toast.makeText(h(), "download finish", Toast.LENGTH_SHORT).show();
        downloadDialog.dismiss();
    }

    @Override
    public void onResolved(String link) {
        // The current time in milliseconds becomes the task's first argument as a decimal string,
        // e.g. 123456 gives "123456".
        long time = Calendar.getInstance().getTime().getTime();
        DownloadTask downloadTask = new DownloadTask(time + "", 1, h());
        downloadTask.execute(link);
        // This fragment receives the task's onProgress, onDownloadFailed and onDownloadFinished
        // calls.
        downloadTask.listener = this;
        // Resolving is over, so the checking dialog gives way to the download dialog built below.
        checkingDialog.dismiss();

        downloadDialog = new Dialog(h());
        downloadDialog.setContentView(R.layout.dialog_download);
        // progressText must be bound here so that onProgress has a view to write into.
        progressText = downloadDialog.findViewById(R.id.tv_progress_download);
        downloadDialog.show();
        Toast.makeText(h(), "Downloading...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed() {
        // Resolving failed: a toast, then the checking dialog closes; no download dialog exists
        // for this attempt.
        Toast.makeText(h(), "error", Toast.LENGTH_SHORT).show();
        checkingDialog.dismiss();
    }

    @SuppressLint({"WrongConstant"})
    public void openApp(String packageName) {
        try {
            PackageManager packageManager = h().getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            a(launchIntent);

        } catch (Exception e) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                a(storeIntent);
            } catch (Exception e2) {
                a(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Off stores 1 and on stores 2; commit writes synchronously, so the value is saved before
        // the method returns.
        if (!isChecked) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("auto_download", 1);
            autoDownloadMode = 1;
            editor.commit();
        } else {
            autoDownloadMode = 2;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("auto_download", 2);
            editor.commit();
        }
    }
}
