package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the shrunk androidx Fragment: a piece of screen that a transaction (a.l.a.a_2)
 * attaches to its host activity.
 */
public class Fragment {
    /** The activity the last transaction attached this fragment to. */
    public Activity host;

    /** Creates the fragment's view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called once the host activity holds the fragment's view. */
    public void a(Bundle savedInstanceState) {
    }

    public Activity h() {
        return host;
    }

    public Resources r() {
        return host.getResources();
    }

    public Context l() {
        return host;
    }

    public void a(Intent intent) {
        host.startActivity(intent);
    }
}
