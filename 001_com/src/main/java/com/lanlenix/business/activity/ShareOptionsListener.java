/*
 * Carries out the ConnectionDialog actions for one row. It can send an SMS or a WeChat text asking
 * the contact to introduce the connection, call the contact, or share a WeChat mini-program
 * invite. It holds the activity to get a Context, and to add its subscription to the activity's
 * CompositeSubscription so the subscription is cancelled in onDestroy.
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
import com.lanlenix.utils.StringUtils;

public class ShareOptionsListener implements ConnectionDialog.ShareDialogListener {

    private final BusinessDirect2Activity activity;
    /**
     * The intermediary, carrying only a name and a phone number.
     */
    private final ConnectionData contact;
    /**
     * The person the user wants to be introduced to.
     */
    private final ConnectionData connection;

    public ShareOptionsListener(BusinessDirect2Activity activity, ConnectionData contact, ConnectionData connection) {
        this.activity = activity;
        this.contact = contact;
        this.connection = connection;
    }

    @Override
    public void onMessage() {
        // The text reads "Hello, {contact name}, could you introduce me to {company}'s {name}."
        // When the company is empty, the company part is dropped entirely.
        PhoneUtil.sendSms(activity.getActivity(), contact.cellphone, "您好，" + contact.real_name + "，能否为我介绍一下" + (StringUtils.isEmpty(connection.company_name) ? "" : connection.company_name + "的") + connection.real_name + "。");
    }

    @Override
    public void onWechat() {
        // Sends the same introduction text as onMessage through Umeng to WeChat.
        new ShareAction(activity.getActivity())
                .withText("您好，" + contact.real_name + "，能否为我介绍一下" + (StringUtils.isEmpty(connection.company_name) ? "" : connection.company_name + "的") + connection.real_name + "。")
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }

    @Override
    public void onCancel() {
        // This cancel callback still shares something: it fetches the current user's profile and
        // then shares an invite in shareInviteLink.
        Subscription s = UserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::shareInviteLink);
        activity.subscriptions.add(s);
    }

    private void shareInviteLink(UserInfoResult data) {
        // The mini-program page path carries the current user's id as share_user_id, and the
        // thumbnail comes from a bundled drawable.
        ShareHelper.share2WXMiniProgram(
                activity.getActivity(),
                "/packageCompany/pages/invite/invite?share_user_id=" + data.data.user.user_id,
                new UMImage(activity.getActivity(), R.mipmap.img_business_share_vip),
                "送你Acme+人脉 VIP会员",
                ShareHelper.createShareListener(activity.getActivity())
        );
    }

    @Override
    public void onCall() {
        // Dials the contact's phone number.
        PhoneUtil.dialNumber(activity.getActivity(), contact.cellphone);
    }

}
