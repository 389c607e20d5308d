/*
 * Callback that DownloadFragment registers on its interstitialAd in a(Bundle). Only d() acts: it
 * calls the fragment's interstitialAd.a() when that field is set, and every other override is
 * empty.
 */
package app.download.ui;

public class DownloadAdListener extends b.e.b.a.a.b_2 {

    public final DownloadFragment fragment;

    public DownloadAdListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int errorCode) {
    }

    @Override
    public void d() {
        if (fragment.interstitialAd != null)
            fragment.interstitialAd.a();
    }

    @Override
    public void a() {
    }

    @Override
    public void l() {
    }

    @Override
    public void e() {
    }

    @Override
    public void c() {
    }

}
