/*
 * Interstitial callback built per tap by DownloadedFragment.onItemClick, holding the tapped
 * position. Both a(int) and a() open that position through openItem, d() calls the owner's
 * interstitialAd.a() when set, and the other overrides do nothing.
 */
package app.download.ui;

public class OpenItemCallback extends b.e.b.a.a.b_2 {

    public final DownloadedFragment owner;

    public final int position;

    public OpenItemCallback(DownloadedFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void a(int errorCode) {
        owner.openItem(position);
    }

    @Override
    public void a() {
        owner.openItem(position);
    }

    @Override
    public void l() {
    }

    @Override
    public void d() {
        if (owner.interstitialAd != null)
            owner.interstitialAd.a();
    }

    @Override
    public void e() {
    }

    @Override
    public void c() {
    }
}
