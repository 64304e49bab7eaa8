/*
 * Binds a user's opened services to rows holding the service name, a validity date, a renew button
 * and image tags drawn into a TagTextView. The end date decides whether a row counts as expired or
 * current. A one-time service overrides that with its own icon and its start date, and the trial
 * and duration flags add further tags.
 */
package com.lanlenix.mine.adapter;

import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.mine.R;
import com.lanlenix.mine.activity.OpenedServiceActivity;
import com.view.text.config.Type;
import com.view.text.view.TagTextView;

import app.tag.TagConfig;

import com.view.text.TextTagUtils;

import theme.ThemeUtils;

import datetime.DateUtils;

import kotlin.Unit;

import java.util.Date;

public class OpenedServiceAdapter extends BaseQuickAdapter<OpenedServiceActivity.ServiceItem, BaseViewHolder> {

    public OpenedServiceAdapter() {
        super(R.layout.item_opened_service);
    }

    // Tag callbacks; they return nothing.
    public static Unit getFirstIcon() {
        return null;
    }

    public static Unit getSecondIcon() {
        return null;
    }

    @Override
    public void convert(BaseViewHolder helper, OpenedServiceActivity.ServiceItem item) {
        helper.setText(R.id.tv_service, item.serviceName);
        helper.setText(R.id.tv_service_time, "服务有效期至：" + item.endTime);
        // Registers tv_renew as a child click target, so the adapter's child click listener
        // receives renew taps.
        helper.addOnClickListener(R.id.tv_renew);
        TagTextView serviceText = (TagTextView) helper.getView(R.id.service);
        serviceText.setText(item.serviceName.equals("") ? " " : item.serviceName);
        serviceText.setTextColor(ThemeUtils.getColor(mContext, R.color.tag_service_color));
        TagConfig textImageTag = new TagConfig(Type.IMAGE);
        TagConfig vipImageTag = new TagConfig(Type.IMAGE);
        // The end date is parsed as yyyy-MM-dd. A date before the current moment marks the service
        // as expired, and the row then offers "再次订阅" instead of "续订".
        Date date = DateUtils.parseDateOrNow("yyyy-MM-dd", item.endTime);
        if (date.before(new Date())) {
            textImageTag.setIconResId(R.drawable.tag_new_order);
            // A text size of 0 makes the tag show only its icon.
            textImageTag.setTextSize(0);
            textImageTag.setMarginEnd(10);
            helper.setText(R.id.tv_renew, "再次订阅");
        } else {
            textImageTag.setIconResId(R.drawable.tag_renew);
            textImageTag.setTextSize(0);
            textImageTag.setMarginEnd(10);
            helper.setText(R.id.tv_renew, "续订");
        }
        // This block runs after the expiry check. For a one-time service its icon replaces the one
        // chosen above, the renew button is hidden and the row shows the start time instead of the
        // end time.
        if (item.oneTime) {
            textImageTag.setIconResId(R.drawable.tag_one_time_arrows);
            textImageTag.setTextSize(0);
            textImageTag.setMarginEnd(10);
            helper.setVisible(R.id.tv_renew, false);
            helper.setText(R.id.tv_service_time, "服务开通时间：" + item.startTime);
        } else {
            helper.setVisible(R.id.tv_renew, true);
        }
        if (item.trial == 1) {
            serviceText.addTagView(LayoutInflater.from(mContext).inflate(R.layout.layout_one_dollar_service,
                    null), serviceText.getText().length());
        }
        // The text tag is added only here, after every setting on it, so the last icon assigned is
        // the one drawn.
        TextTagUtils.addTag(serviceText, textImageTag, () -> getFirstIcon());
        if (item.durationType == 1) {
            vipImageTag.setIconResId(R.drawable.vip_image);
            vipImageTag.setTextSize(0);
            vipImageTag.setMarginEnd(10);
            TextTagUtils.addTag(serviceText, vipImageTag, () -> getSecondIcon());
        }
    }
}
