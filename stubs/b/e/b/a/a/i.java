package b.e.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's interstitial ad. The ad service is not part of this build: a load
 * never has an ad and reports "no fill" to the listener, later, on the main thread.
 */
public class i {
    public static final int ERROR_NO_FILL = 3;

    private b_2 listener;

    public i(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String unitId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(ERROR_NO_FILL);
            }
        });
    }

    /** Shows the loaded ad; none is ever loaded. */
    public void a() {
    }
}
