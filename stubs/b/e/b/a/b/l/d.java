package b.e.b.a.b.l;

import android.util.Log;

import c.a.e.c_2;

import java.io.IOException;

import org.jsoup.Jsoup;

/**
 * Stand-in for the services' shrunk helpers: b(url) opens a jsoup connection, b(x, text) and
 * c(msg, e) write to the log.
 */
public final class d {
    private static final String TAG = "services";

    public static c_2 b(String url) throws IOException {
        return new c_2(Jsoup.connect(url));
    }

    public static void b(Object x, String text) {
        Log.d(TAG, x + " " + text);
    }

    public static void c(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
