/*
 * Settings screen with a banner ad and three rows. a(Bundle) gives adView a fresh b.e.b.a.a.d.a_2
 * result, finds the rows through h() and routes their clicks to onClick. Rate opens this app's
 * store page, share sends a text chooser, and the how-to-use row falls into the default branch.
 */
package app.download.ui;

import a.b.k.r;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.rennolix.tiktoknowatermark.R;
import com.google.android.gms.ads.AdView;

import app.util.AppHelpers;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    public AdView adView;
    public LinearLayout rateLayout;
    public LinearLayout shareLayout;
    public LinearLayout howToUseLayout;
    public static SettingsFragment instance;

    public SettingsFragment() {
    }

    /**
     * The rows are looked up through h() after the view is created, not in the view returned by
     * a(LayoutInflater, ...).
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        r.b(h());
        this.adView = this.h().findViewById(R.id.adView);
        this.adView.a(new b.e.b.a.a.d.a_2().a());
        this.shareLayout = this.h().findViewById(R.id.ll_share);
        this.rateLayout = this.h().findViewById(R.id.ll_rate);
        this.howToUseLayout = this.h().findViewById(R.id.ll_how_use);
        this.howToUseLayout.setOnClickListener(this);

        this.rateLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rate:
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelpers.newStringBuilder("market://details?id=").append(h().getPackageName()).toString()));
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    a(storeIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    a(new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelpers.newStringBuilder("http://play.google.com/store/apps/details?id=").append(h().getPackageName()).toString())));
                    return;
                }
            case R.id.ll_share:
                // The shared text carries a store link for the fixed package name; any exception
                // while building or starting the chooser is caught and the click does nothing.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tiktok videos Downloader");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n And download high quality Tiktok videos with \"Tiktok videos Downloader\"\n\n" + "https://play.google.com/store/apps/details?id=" + "com.rennolix.tiktoknowatermark" + "\n\n");
                    a(Intent.createChooser(shareIntent, "choose one"));
                    return;
                } catch (Exception e2) {
                    return;
                }
            // Every other id, including ll_how_use, ends here with no action.
            default:
                return;
        }
    }
}
