/*
 * Lays out a flat list of news entries two per row in a RecyclerView, using the same two-column
 * row layout as the future list's child rows. Position p shows entries 2p and 2p+1, the item count
 * is half the entry count rounded up, and the right half is hidden when no partner exists. Each
 * half carries its entry as the view tag and shares clickListener, which is attached in
 * onCreateViewHolder, so setClickListener must run before holders are created to take effect.
 */
package app.express.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.lanlenix.model.express.ExpressNewsList;

import java.util.List;

public class ExpressNewsAdapter extends RecyclerView.Adapter<ExpressNewsAdapter.NewsViewHolder> {

    public List<ExpressNewsList.DataBean> items;

    public ExpressNewsAdapter(List<ExpressNewsList.DataBean> items){
        this.items = items;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View luggageItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_future_convert_view_017e, parent, false);
        NewsViewHolder luggageViewHolder = new NewsViewHolder(luggageItem);
        // Listener is bound once per holder; later setClickListener calls do not reach holders
        // made earlier.
        luggageViewHolder.leftContainer.setOnClickListener(clickListener);
        luggageViewHolder.rightContainer.setOnClickListener(clickListener);
        return luggageViewHolder;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // With 3 entries, position 1 takes index 2 on the left and index 3 is out of range, so
        // right is null.
        ExpressNewsList.DataBean left = items.get(position * 2);
        int rightPosition = position * 2 + 1;
        ExpressNewsList.DataBean right = rightPosition <= items.size() - 1 ? items.get(rightPosition) : null;

        holder.leftCheck.setSelected(left.isSelected);
        holder.leftName.setText(left.name);
        //根据child的长度有条件的实现
        if(right == null){
            // INVISIBLE rather than GONE keeps the empty half's space in the row.
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }else{
            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.rightCheck.setSelected(right.isSelected);
            holder.rightName.setText(right.name);
        }
        // Tags let the shared listener find which entry was tapped; the right tag is null when the
        // half is hidden.
        holder.leftContainer.setTag(left);
        holder.rightContainer.setTag(right);
    }

    @Override
    public int getItemCount() {
        // 3 entries give (3+1)/2 = 2 rows; 0 entries give 0.
        return (items.size() + 1) / 2;
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder{
        public View      leftContainer;
        public ImageView leftCheck;
        public TextView  leftName;
        public View      rightContainer;
        public ImageView rightCheck;
        public TextView  rightName;

        public NewsViewHolder(View itemView) {
            super(itemView);

            leftContainer = itemView.findViewById(R.id.ll_checkbox_left);
            leftCheck = itemView.findViewById(R.id.ll_iv_icon);
            leftName = itemView.findViewById(R.id.ll_tv_name);
            rightContainer = itemView.findViewById(R.id.ll_checkbox_right);
            rightCheck = itemView.findViewById(R.id.lr_iv_icon);
            rightName = itemView.findViewById(R.id.lr_tv_name);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    public void setClickListener(View.OnClickListener onClickListener){
        clickListener = onClickListener;
    }
}
