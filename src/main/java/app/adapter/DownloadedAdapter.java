/*
 * Backs a RecyclerView with the caller's list, held rather than copied, so the caller must notify
 * the adapter after changing it. onCreateViewHolder inflates item_downloaded and ItemHolder looks
 * up its three text views once per view. onBindViewHolder then sets the name and replaces all
 * three click handlers every time a holder is bound. listener must be set before the first tap,
 * because every handler calls it directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MediaInfo;

import com.rennolix.tiktoknowatermark.R;

import java.util.ArrayList;

/**
 * One grid item per downloaded file: its name (MediaInfo.name) with Rename and Delete words. A tap
 * on the item, on Rename or on Delete goes to listener with the item's position.
 */
public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.ItemHolder> {

    public interface ItemActionListener {
        void onItemClick(int position);

        void showRenameDialog(int position);

        void deleteItem(int position);
    }

    public ItemActionListener listener;

    public final ArrayList<MediaInfo> items;

    public final Context context;

    public DownloadedAdapter(ArrayList<MediaInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent is passed
        // only so the layout's own size and margin params are applied.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_downloaded, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.name.setText(items.get(position).name);
        // Binding again replaces the previous handlers, so a recycled holder reports the position
        // it was most recently bound to.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
        holder.rename.setOnClickListener(v -> listener.showRenameDialog(position));
        holder.delete.setOnClickListener(v -> listener.deleteItem(position));
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView rename;
        public final TextView delete;

        public ItemHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_downloaded; otherwise findViewById gives null and
            // binding fails at setText.
            name = itemView.findViewById(R.id.tv_name);
            rename = itemView.findViewById(R.id.tv_item_rename);
            delete = itemView.findViewById(R.id.tv_item_delete);
        }
    }
}
