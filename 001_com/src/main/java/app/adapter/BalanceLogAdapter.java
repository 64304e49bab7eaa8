/*
 * Renders balance log entries as list rows, each showing the entry's income or expense note, its
 * creation time and its signed amount. getView reuses a recycled row when one is passed in. It
 * finds the three text views only once per row and keeps them in the row's tag. It then fills them
 * from the entry at the given position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.question.BalanceLogList;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.NumUtils;

import java.util.ArrayList;
import java.util.List;

import base.ContextListAdapter;

/**
 * 余额---余额日志展示
 */
public class BalanceLogAdapter extends ContextListAdapter {
    public List<BalanceLogList.DataBean.InfosBean> datas;
    public Context context;

    public BalanceLogAdapter(List<BalanceLogList.DataBean.InfosBean> datas, Context context) {
        // The super constructor takes an ArrayList, so the list passed in must be one; any other
        // List type makes this cast throw ClassCastException.
        super((ArrayList) datas, context);
        this.datas = datas;
        this.context = context;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BalanceLogViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.balance_log_list_item, null);
            viewHolder = new BalanceLogViewHolder();
            viewHolder.tv_yue_type = view.findViewById(R.id.tv_yue_type);
            viewHolder.tv_number = view.findViewById(R.id.tv_number);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BalanceLogViewHolder) view.getTag();
        }
        BalanceLogList.DataBean.InfosBean infosBean = datas.get(i);
        double  number = infosBean.amount;
        // Zero counts as a gain, so an amount of 0 shows as "+0" in blue. An amount of -5 keeps
        // its own minus sign and turns red. A plus sign is prefixed only in this non-negative
        // branch.
        if (number >= 0) {
            viewHolder.tv_number.setText("+"+ NumUtils.formatDoubleLoose(infosBean.amount));
            viewHolder.tv_number.setTextColor(ColorCache.getColor2(R.color.color_blue));
        } else {
            viewHolder.tv_number.setText(NumUtils.formatDoubleLoose(number));
            viewHolder.tv_number.setTextColor(ColorCache.getColor2(R.color.color_red));
        }
        viewHolder.tv_yue_type.setText(infosBean.in_out);
        viewHolder.tv_time.setText(infosBean.create_time);
        return view;
    }

    public class BalanceLogViewHolder {
        //收入或者支出说明
        public TextView tv_yue_type;
        //时间
        public TextView tv_time;
        //+金额
        public TextView tv_number;
    }
}
