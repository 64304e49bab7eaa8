/*
 * Shows a list of strings as chips in a RecyclerView, with optional close icons and an item click
 * callback. Tapping a close icon removes that entry from the shared list, rebinds all rows, and
 * saves the remaining list through SpUtils as JSON under key. When the list becomes empty and the
 * context is a QuotaSearchActivity, the adapter asks that activity to update its history
 * visibility.
 */
package search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.ChipViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so removals here also change the caller's list.
     */
    public List<String> items;
    public boolean editable;
    public Context context;
    /**
     * Call setKey before any removal so the list is saved under the intended preference key.
     */
    public String key = "";
    public ChipAdapter.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, final int position);
    }

    public ChipAdapter(Context context, List<String> items, boolean editable) {
        this.context = context;
        this.editable = editable;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOnItemClickListener(ChipAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ChipAdapter.ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new ChipAdapter.ChipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipAdapter.ChipViewHolder holder, final int position) {
        // INVISIBLE rather than GONE keeps the icon's space, so chips have the same size in both
        // modes.
        if (editable) {
            holder.closeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.closeIcon.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(items.get(position));
        // Captures the bind-time position; notifyDataSetChanged after each removal rebinds every
        // row, so handlers get current positions.
        holder.closeIcon.setOnClickListener(v -> {
            removeItem(position, v);
        });
        // The click handler is attached only if a listener exists at bind time; a listener set
        // later reaches only rows bound afterwards.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                onItemClick(holder, position, v);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void removeItem(int position, View v) {
        items.remove(position);
        notifyDataSetChanged();

        String json;
        // An empty list is saved as an empty string instead of a JSON array.
        if (items.size() > 0) {
            json = JsonUtils.toJson(items);
        } else {
            json = "";
        }
        SpUtils.saveStringAndSync(key, json);
        // Only QuotaSearchActivity is told about the empty list; other contexts get no notice.
        if (items.size() == 0 &&
                context instanceof QuotaSearchActivity) {
            ((QuotaSearchActivity) context).updateHistoryVisibility();
        }
    }

    private void onItemClick(ChipAdapter.ChipViewHolder holder, int position, View v) {
        itemClickListener.onItemClick(holder.itemView, position);
    }


    public class ChipViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final ImageView closeIcon;

        public ChipViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.label);
            closeIcon = itemView.findViewById(R.id.iv_close);
        }
    }
}
