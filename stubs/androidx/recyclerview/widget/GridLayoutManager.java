package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for androidx's GridLayoutManager: it tells the RecyclerView stand-in how many columns to
 * lay its items out in.
 */
public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // Unchecked here, where androidx rejects spanCount below 1.
        this.spanCount = spanCount;
    }
}
