/*
 * RecyclerView adapter that draws each keyword as a centred TextView chip built in code and
 * reports a tapped chip's position to an optional listener. The list is the caller's own
 * reference, so the caller must notify the adapter after changing it.
 */
package keyword;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The keyword chips of a search screen (search history or hot searches); a click reports the
 * keyword's position in the list.
 */
public class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnKeywordClickListener {
        void onKeywordClick(android.view.View view, int position);
    }

    public final Context context;
    public final List<String> keywords;
    /** History chips, as opposed to hot searches. */
    public final boolean history;
    public OnKeywordClickListener listener;

    public KeywordAdapter(Context context, List<String> keywords, boolean history) {
        this.context = context;
        this.keywords = keywords;
        this.history = history;
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(24, 12, 24, 12);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(keywords.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after rows above are inserted or removed without a rebind; it is
                // NO_POSITION (-1) while the row is being removed.
                listener.onKeywordClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips.
        return keywords == null ? 0 : keywords.size();
    }
}
