package app.card.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.a_2;

import com.lanlenix.business.activity.BusinessBuyVipActivity;
import com.lanlenix.model.club.SubmitCardResult;
import com.lanlenix.utils.ActivityUtils;

public class CardDialogs {

    public static void showCardInfoCompletedDialog(Context context) {
        new a_2.a_3(context).n("名片信息已完善").h("完善名片信息，添加认证标识").l("我知道了", null).p();
    }

    public static void showCardLimitDialog(Context context, SubmitCardResult result) {
        a_2.a_3 builder = new a_2.a_3(context)
                .n("您今日的递名片数量已超过上限");

        // Only vip_type 2 gets the close-only variant. Null data or any other type is offered the
        // VIP upgrade.
        if (result.data != null && result.data.vip_type == 2) {
            builder.i("关闭", null);
        } else {
            builder.h("升级年度会员获得更多递名片机会")
                    .i("取消", null)
                    .l("立即升级会员", (dialog, which) -> openBuyVip(context, dialog, which));
        }
        builder.p();
    }

    /**
     * dialog and which are unused. They mirror the click callback's parameters.
     */
    public static void openBuyVip(Context context, DialogInterface dialog, int which) {
        ActivityUtils.startActivity(context, BusinessBuyVipActivity.class);
    }
}
