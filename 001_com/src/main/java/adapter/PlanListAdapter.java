/*
 * Binds recommended plans into rows inflated from one layout, showing each plan's name,
 * description and price. Row ids come from the plans' own ids rather than their positions.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.information.RecommandPlanListResult;

import java.util.List;

/**
 * The recommended plans of a service as list rows: name, description and price.
 */
public class PlanListAdapter extends BaseAdapter {

    private final List<RecommandPlanListResult.DataBean.PlanListBean> plans;

    public PlanListAdapter(List<RecommandPlanListResult.DataBean.PlanListBean> plans) {
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the plan's plan_id, so two plans with the same id share a row id.
        return plans.get(position).plan_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent without attaching, so the row gets the parent's layout
            // params and the list adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_item_plan, parent, false);
        }
        // Every bind sets all three texts, so a recycled row keeps nothing from its last plan. The
        // price is shown after the yuan sign, e.g. a price of 99 reads ¥99.
        RecommandPlanListResult.DataBean.PlanListBean plan = plans.get(position);
        ((TextView) convertView.findViewById(R.id.plan_name)).setText(plan.plan_name);
        ((TextView) convertView.findViewById(R.id.plan_describe)).setText(plan.plan_describe);
        ((TextView) convertView.findViewById(R.id.plan_price)).setText("¥" + plan.plan_price);
        return convertView;
    }
}
