package a.b.k;

import a.l.a.j;

import android.app.Activity;

/**
 * Stand-in for the shrunk app-compat activity base class: a plain Activity with the back action in
 * field f and its fragment manager from f().
 */
public class h extends Activity {
    /** Takes the default back action, which finishes the activity. */
    public final BackAction f = new BackAction();

    private final j fragmentManager = new j(this);

    public j f() {
        return fragmentManager;
    }

    public class BackAction {
        public void a() {
            h.super.onBackPressed();
        }
    }
}
