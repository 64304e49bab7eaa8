/*
 * Carries out the actions of the ConnectionDialog opened for one intermediary on the
 * BusinessDirectActivity screen. The SMS and WeChat actions send the same text, which names the
 * intermediary and asks to be introduced to the wanted person at the wanted company, read from the
 * activity's fields; the call action dials the intermediary's number. onCancel fetches the current
 * user's info and shares a mini-program invite carrying that user's id, with its subscription
 * added to the activity's so it is cancelled when the activity is destroyed.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.club.ConnectionData;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.view.dialog.ConnectionDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;

public class ConnectionActionListener implements ConnectionDialog.ShareDialogListener {
    public final ConnectionData connection;
    public final BusinessDirectActivity activity;

    public ConnectionActionListener(BusinessDirectActivity activity, ConnectionData connection) {
        this.activity = activity;
        this.connection = connection;
    }

    @Override
    public void onMessage() {
        // Sent to the intermediary's cellphone; the same wording is used by onWechat.
        PhoneUtil.sendSms(activity.getActivity(), connection.cellphone,
                "您好，" + connection.real_name + "，能否为我介绍一下" +
                        activity.wantedCompany + "的" + activity.wantedName +"。");
    }

    @Override
    public void onWechat() {
        new ShareAction(activity.getActivity())
                .withText("您好，" + connection.real_name + "，能否为我介绍一下" +
                        activity.wantedCompany + "的" + activity.wantedName +"。")
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }

    @Override
    public void onCancel() {
        final Subscription subscription = UserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::shareInvite);
        // Tied to the activity's subscriptions rather than this listener, so the fetch stops when
        // the activity is destroyed.
        activity.subscriptions.add(subscription);
    }

    private void shareInvite(UserInfoResult response) {
        // The invite path carries the current user's id as share_user_id.
        ShareHelper.share2WXMiniProgram(activity.getActivity(),
                "/packageCompany/pages/invite/invite?share_user_id=" + response.data.user.user_id,
                new UMImage(activity.getActivity(), R.mipmap.img_business_share_vip), "送你SMM+人脉 VIP会员",
                ShareHelper.createShareListener(activity.getActivity()));
    }

    @Override
    public void onCall() {
        PhoneUtil.dialNumber(activity.getActivity(), connection.cellphone);
    }
}
