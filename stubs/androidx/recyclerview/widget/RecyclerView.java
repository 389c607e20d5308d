package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * Stand-in for androidx's RecyclerView: a grid that shows one view per adapter item, in the columns
 * its GridLayoutManager gives, and shows them again whenever the adapter reports changed data
 * through its field a.
 */
public class RecyclerView extends GridLayout {
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        setColumnCount(layoutManager.spanCount);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        // Binds at once, where androidx waits for its next layout pass.
        adapter.a.a();
    }

    /** A label of this view for messages. */
    public String k() {
        return " " + super.toString() + ", adapter:" + adapter + ", context:" + getContext();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final DataObserver a = new DataObserver(this);

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        final void showIn(RecyclerView view) {
            view.removeAllViews();
            // Each change rebuilds every item with fresh holders, where androidx recycles holders
            // and binds only the visible items.
            for (int position = 0; position < getItemCount(); position++) {
                // The view type is always 0, where androidx asks getItemViewType.
                VH holder = onCreateViewHolder(view, 0);
                onBindViewHolder(holder, position);
                view.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static final class DataObserver {
        private final Adapter<?> adapter;
        RecyclerView view;

        DataObserver(Adapter<?> adapter) {
            this.adapter = adapter;
        }

        /** The data changed: the attached view shows it again. */
        public void a() {
            if (view != null) {
                adapter.showIn(view);
            }
        }
    }
}
