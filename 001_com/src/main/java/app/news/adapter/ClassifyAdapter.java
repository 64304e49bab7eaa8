/*
 * RecyclerView adapter that shows each ClassifyType as a title row. Tapping a title passes the
 * item's id to the InputCallback, and a long press on a title past index 1 starts a drag through
 * the ItemTouchHelper given to the constructor. selectedId decides which title is drawn selected,
 * and setSelectedId rebinds every row when it changes.
 */
package app.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.luck.picture.lib.R;
import com.lanlenix.model.app.ClassifyType;

import java.util.List;

import com.lanlenix.view.dialog.InputCallback;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder> {

    public List<ClassifyType> items;
    public ItemTouchHelper touchHelper;
    public InputCallback listener;

    /**
     * Starts empty, so no title is selected until setSelectedId is called. Each bind compares
     * item.getId() to this with equals, so every item id must be non-null.
     */
    public String selectedId = "";

    public ClassifyAdapter(List<ClassifyType> items, ItemTouchHelper touchHelper) {
        this.items = items;
        this.touchHelper = touchHelper;
    }

    @NonNull
    @Override
    public ClassifyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ClassifyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_classify, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyViewHolder holder, int position) {
        // 处理数据
        ClassifyType item = items.get(position);
        holder.title.setText(item.getName());
        // The drag badge shows only from index 3 onward: positions 0, 1 and 2 hide it, and
        // position 3 shows it.
        ClassifyViewHolder.getBadge(holder).setVisibility(position > 2 ? View.VISIBLE : View.GONE);
        holder.title.setSelected(item.getId().equals(selectedId));

        // 处理事件

        holder.title.setOnClickListener(v -> {
            onItemClick(item, v);
        });

        holder.title.setOnLongClickListener(v -> {
            onItemLongClick(position, holder, v);
            // Returning false leaves the long press unconsumed. onItemLongClick's own return value
            // is ignored here.
            return false;
        });
    }

    private boolean onItemLongClick(int position, ClassifyViewHolder holder, View v) {
        // Positions 0 and 1 never start a drag. Position 2 and every later position do.
        if (position > 1) {
            touchHelper.startDrag(holder);
        }
        return false;
    }

    private void onItemClick(ClassifyType item, View v) {
        // Without a listener set through setItemListener, a tap does nothing.
        if (listener != null){
            listener.onInput(item.getId());
        }
    }

    public void setItemListener(InputCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ClassifyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView badge;

        public ClassifyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv);
            badge = itemView.findViewById(R.id.iv_drag);
        }

        static public ImageView getBadge(ClassifyViewHolder o){
            return o.badge;
        }
    }


    public void setSelectedId(String id){
        // Skips the full rebind when the id has not changed. Otherwise notifyDataSetChanged
        // rebinds every row, so both the old and the new selected titles update.
        if (!selectedId.equals(id)) {
            selectedId = id;
            notifyDataSetChanged();
        }
    }
}
