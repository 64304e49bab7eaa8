/*
 * Renders each BusinessType as one row that shows its name and, below it, its subname entries
 * joined by commas. Rows are inflated once and then recycled through a ViewHolder kept in the
 * view's tag, so getView only has to rebind the text on reused rows.
 */
package app.ui.adapter;

import com.lanlenix.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.model.card.BusinessType;

import java.util.List;

import base.ContextListAdapter;

public class BusinessTypeAdapter extends ContextListAdapter<BusinessType> {

    public List<BusinessType> businessTypes;
    public Context context;

    /**
     * The same list passed to the superclass is also kept in businessTypes, and getView reads
     * positions from that field, so both must refer to one list.
     */
    public BusinessTypeAdapter(List<BusinessType> data, Context ctx) {
        super(data, ctx);
        this.businessTypes = data;
        this.context = ctx;
    }

    /**
     * How many item views that the adapter will needed.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_business_type,
                    null);
            holder.nameText = view.findViewById(R.id.name_text_0ad3);
            holder.subnameText = view.findViewById(R.id.subname_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(businessTypes.get(position).name);
        // Builds the subname line with a separator only between entries: subnames A, B and C give
        // "A,B,C", a single entry gives just that entry, and an empty list gives an empty string.
        StringBuffer subnameBuffer = new StringBuffer();
        for (int i = 0; i < businessTypes.get(position).subname.size(); i++) {
            subnameBuffer.append(businessTypes.get(position).subname.get(i));
            if (i < businessTypes.get(position).subname.size() - 1)
                subnameBuffer.append(",");
        }
        holder.subnameText.setText(subnameBuffer.toString());
        return view;
    }

    public class ViewHolder {
        public TextView nameText;
        public TextView subnameText;
    }
}
