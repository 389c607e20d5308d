package b.e.b.a.a;

/**
 * Stand-in for the ad service's ad listener base: every callback does nothing unless overridden.
 * a(int) is the one the interstitial stand-in calls, as its load finds no ad.
 */
public abstract class b_2 {
    public void a(int errorCode) {
    }

    public void a() {
    }

    public void l() {
    }

    public void d() {
    }

    public void e() {
    }

    public void c() {
    }
}
