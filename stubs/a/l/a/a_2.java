package a.l.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shrunk fragment transaction. Operation 2 (replace) is the one the app uses: on
 * commit the container's views are replaced by the fragment's new view, then the fragment is told
 * that its activity is created.
 */
public class a_2 {
    private static final int OP_REPLACE = 2;

    private final j manager;
    private final List<Runnable> operations = new ArrayList<>();

    public a_2(j manager) {
        this.manager = manager;
    }

    public a_2 a(int containerId, Fragment fragment, String tag, int op) {
        if (op != OP_REPLACE) {
            throw new IllegalArgumentException("Unsupported fragment operation " + op);
        }
        operations.add(() -> replace(containerId, fragment));
        return this;
    }

    /** Commits the recorded operations at once. */
    public int a(boolean allowStateLoss) {
        for (Runnable operation : operations) {
            operation.run();
        }
        return 0;
    }

    private void replace(int containerId, Fragment fragment) {
        ViewGroup container = manager.host.findViewById(containerId);
        container.removeAllViews();
        fragment.host = manager.host;
        View view = fragment.a(LayoutInflater.from(manager.host), container, null);
        if (view != null) {
            container.addView(view);
        }
        fragment.a((Bundle) null);
    }
}
