/*
 * Binds subscription rows through a custom Holder that looks up its three text views once, when
 * the holder is created. Each row shows a block name, a "first item | second item" line and a
 * subscribe toggle. The toggle's selected state and label follow isSub, and taps on it go to the
 * item-child click listener.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.news.SubBlockListResult;

public class ChoiceSubAdapter extends BaseQuickAdapter<SubBlockListResult.DataBean.SubscribeListBean, ChoiceSubAdapter.Holder> {
    public ChoiceSubAdapter() {
        super(R.layout.item_choice_sub);
    }

    @Override
    public void convert(Holder helper, SubBlockListResult.DataBean.SubscribeListBean bean) {
        helper.titleView.setText(bean.block_name);
        helper.subtitleView.setText(bean.first_item_name + "  |  " + bean.second_item_name);
        // The selected state and the label are both derived from isSub on every bind, so they stay
        // in step whenever the bean's flag changes and the row is bound again.
        helper.subscribeView.setSelected(bean.isSub);
        helper.subscribeView.setText(bean.isSub ? "取消订阅" : "订阅");
        helper.addOnClickListener(R.id.tv_sub);
    }

    public static class Holder extends BaseViewHolder {
        public TextView titleView, subtitleView, subscribeView;

        public Holder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_name);
            subtitleView = view.findViewById(R.id.des);
            subscribeView = view.findViewById(R.id.tv_sub);
        }
    }
}
