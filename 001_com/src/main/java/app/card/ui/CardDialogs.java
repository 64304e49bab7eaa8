/*
 * Shows two alert dialogs about a business card. One is a plain notice that the card details are
 * complete. The other says today's card-sending limit is reached and offers an upgrade leading to
 * the VIP purchase screen, unless the result reports vip_type 2.
 */
package app.card.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lanlenix.business.activity.BusinessBuyVipActivity;
import com.lanlenix.model.club.SubmitCardResult;
import com.lanlenix.utils.ActivityUtils;

public class CardDialogs {

    public static void showCardInfoCompletedDialog(Context context) {
        new AlertDialog.Builder(context).setTitle("名片信息已完善").setMessage("完善名片信息，添加认证标识").setPositiveButton("我知道了", null).show();
    }

    public static void showCardLimitDialog(Context context, SubmitCardResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("您今日的递名片数量已超过上限");

        // For vip_type 2 only a close button appears and there is no upgrade offer; a null data
        // field falls through to the upgrade branch.
        if (result.data != null && result.data.vip_type == 2) {
            builder.setNegativeButton("关闭", null);
        } else {
            builder.setMessage("升级年度会员获得更多递名片机会")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("立即升级会员", (dialog, which) -> openBuyVip(context, dialog, which));
        }
        builder.show();
    }

    /**
     * dialog and which go unused; the parameters match the click listener lambda that calls this
     * method.
     */
    public static void openBuyVip(Context context, DialogInterface dialog, int which) {
        ActivityUtils.startActivity(context, BusinessBuyVipActivity.class);
    }
}
