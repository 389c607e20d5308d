package a.b.k;

import android.app.Activity;

/**
 * Stand-in for the ad service's start-up call. The ad service is not part of this build, so there is
 * nothing to start.
 */
public final class r {
    public static void b(Activity activity) {
    }
}
