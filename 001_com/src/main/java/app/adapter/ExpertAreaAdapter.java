/*
 * Lists expert areas by name, drawing the row at selectedPosition in 0xFF03A3FF and every other
 * row in 0xFF666666. Rows are recycled through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.question.SubAnsZhuanjiaQuyuInfoData;

import java.util.ArrayList;

import base.ContextListAdapter;

public class ExpertAreaAdapter extends ContextListAdapter<SubAnsZhuanjiaQuyuInfoData> {
    public ArrayList<SubAnsZhuanjiaQuyuInfoData> items;
    public Context context;
    /**
     * -1 matches no row, so every name starts in the plain colour.
     */
    public int selectedPosition = -1;

    public ExpertAreaAdapter(ArrayList<SubAnsZhuanjiaQuyuInfoData> items, Context context) {
        super(items, context);
        this.items = items;
        this.context = context;
    }

    /**
     * Stores the position only; the highlight moves on the next bind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpertAreaViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subans_expert_area, null);
            holder = new ExpertAreaViewHolder();
            holder.nameText = convertView.findViewById(R.id.item_subans_expert_area_name);
            convertView.setTag(holder);
        } else {
            holder = (ExpertAreaViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).name);
        // Both colours are set so a recycled row drops an old highlight.
        if (selectedPosition == position) {
            holder.nameText.setTextColor(0xFF03A3FF);
        } else {
            holder.nameText.setTextColor(0xFF666666);
        }
        return convertView;
    }

    public class ExpertAreaViewHolder {
        public TextView nameText;
    }
}
