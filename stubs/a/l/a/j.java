package a.l.a;

import android.app.Activity;

/**
 * Stand-in for the shrunk fragment manager: it knows the activity whose views its transactions
 * (a_2) fill.
 */
public class j {
    final Activity host;

    public j(Activity host) {
        this.host = host;
    }
}
