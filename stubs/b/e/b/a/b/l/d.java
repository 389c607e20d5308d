package b.e.b.a.b.l;

import android.util.Log;

/**
 * Stand-in for the services' shrunk helpers: b(x, text) and c(msg, e) write to the log.
 */
public final class d {
    private static final String TAG = "services";

    public static void b(Object x, String text) {
        Log.d(TAG, x + " " + text);
    }

    public static void c(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
