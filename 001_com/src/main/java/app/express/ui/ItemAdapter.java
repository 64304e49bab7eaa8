/*
 * Shows a vertical list of categories, each with its name and chosen count, and highlights the row
 * at selectedPosition with a white background and darker text. setSelectedPosition only stores the
 * index, so the highlight moves when rows are rebound. A click listener is attached in
 * onBindViewHolder only when one is set, so rows bound before setItemClickListener stay
 * unclickable until they are bound again.
 */
package app.express.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.lanlenix.model.found.Foung_iecd_parent_type;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public final Context context;
    /**
     * The first row starts as the highlighted one.
     */
    public int selectedPosition = 0;
    public List<Foung_iecd_parent_type.Datas> items;

    public ItemAdapter(Context context, List<Foung_iecd_parent_type.Datas> items) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns 0 rather than throwing.
        if (items != null)
            this.items = items;
        else this.items = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Every bind resets both colour states, so a recycled row never keeps the highlight of an
        // earlier position.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(R.color.white); // 选中背景色
            holder.nameText.setTextColor(Color.parseColor("#4c4c4c"));
            holder.countText.setTextColor(Color.parseColor("#4c4c4c"));
        } else {
            holder.itemView.setBackgroundResource(R.color.category_recyclview0_bg); // 默认背景色
            holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_c6));
            holder.countText.setTextColor(context.getResources().getColor(R.color.gray_c6));
        }
        holder.nameText.setText(items.get(position).ItemName);
        holder.countText.setText(String.valueOf(items.get(position).chooseNum));

        // The click reports the position as of this bind; a row moved without rebinding would
        // report its old position.
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the adapter; the caller must refresh the rows to show the change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition =position;
    }



    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView countText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);// 显示标题
            countText  = itemView.findViewById(R.id.tv_count);// 显示数字
        }
    }
    /// 点击事件
    public interface  OnItemClickListener{
        void onItemClick(View v, int position);
    }
     public OnItemClickListener itemClickListener;

    /**
     * 对外提供一个点击事件的接口
     **/
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
