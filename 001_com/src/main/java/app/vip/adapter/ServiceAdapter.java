/*
 * Shows a selectable list of VIP services, each row with a radio button, name, HTML description,
 * price line and details button. A single selected position, starting at the first row, decides
 * which radio button is checked. Changing it redraws the list. The details button opens the
 * service's detail screen for the row whose position is stored on that button.
 */
package app.vip.adapter;

import com.lanlenix.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlenix.mine.vip.activity.VipServiceDetailsActivity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipServiceInfo;
import com.lanlenix.utils.InstrumentUtil;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NumUtils;
import base.ContextListAdapter;

import java.util.List;

public class ServiceAdapter extends ContextListAdapter<VipServiceInfo> {

    /**
     * Starts at 0, so the first row is checked until a caller changes it. It is not shifted when
     * the list changes.
     */
    public int selectedPosition = 0;
    public List<VipServiceInfo> services;
    public Context context;

    public ServiceAdapter(List<VipServiceInfo> services, Context context) {
        super(services, context);
        this.services = services;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws the rows so that only the new position's radio button stays checked.
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service, null);
            holder = new ServiceViewHolder();
            holder.radioButton = convertView.findViewById(R.id.rb_vipservice_adapter);
            holder.nameLabel = convertView.findViewById(R.id.name_label);
            holder.descriptionLabel = convertView.findViewById(R.id.description_label);
            holder.priceLabel = convertView.findViewById(R.id.price_label_0e08);
            holder.detailButton = convertView.findViewById(R.id.detail_button_0e09);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        VipServiceInfo service = services.get(position);

        // This is set on every bind because recycled rows keep their previous checked state.
        holder.radioButton.setChecked(position == selectedPosition);
        holder.nameLabel.setText(service.service_name);
        // The description is read as HTML, so its markup is rendered rather than shown as text.
        holder.descriptionLabel.setText(Html.fromHtml(service.service_description));
        // With several price options the starting price is shown followed by " 起". With exactly
        // one option, a unit from MessageTypes.priceUnits is added only when its price type is 4
        // or less. Without options, the service's own price is shown per year.
        if (ListUtils.isNotEmpty(service.price_type_list)) {
            ServiceListData.DataBean.ServiceListBean.Price price = InstrumentUtil.getStartingPrice(service.price_type_list);
            String priceTip = "￥" + NumUtils.formatServicePrice(price.price);
            if (service.price_type_list.size() > 1) {
                priceTip += " 起";
            } else {
                if (price.price_type <= 4) {
                    priceTip += ("/" + MessageTypes.priceUnits.get(price.price_type));
                }
            }
            holder.priceLabel.setText(priceTip);
        } else {
            holder.priceLabel.setText("￥" + NumUtils.formatServicePrice(service.price) + "元/年");
        }


        holder.detailButton.setTag(position);
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is looked up when the user taps, using the tag from this row's latest
                // bind.
                int pos = (int) view.getTag();
                VipServiceDetailsActivity.start(context, services.get(pos).service_id, services.get(pos).service_name);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip the lookups.
     */
    public class ServiceViewHolder {
        public RadioButton radioButton;
        public TextView descriptionLabel;
        public TextView nameLabel;
        public TextView priceLabel;
        public TextView detailButton;
    }
}
