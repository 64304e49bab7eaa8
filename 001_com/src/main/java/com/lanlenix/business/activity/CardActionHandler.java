package com.lanlenix.business.activity;

import android.Manifest;

import app.api.ClubApi;
import app.card.ui.CardPopupWindow;
import app.card.ContactsHelper;

import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import com.lanlenix.utils.RxSchedulers;

/**
 * 名片弹窗操作：分享名片、保存到通讯录
 */
public class CardActionHandler implements CardPopupWindow.CardActionListener {
    public final BusinessAddCardActivity activity;

    public CardActionHandler(BusinessAddCardActivity activity) {
        this.activity = activity;
    }

    // 以小程序形式分享名片
    @Override
    public void onPrimaryAction(CardDetailEasyBean card) {
        // The same path is both shared and recorded, so the record names the page that was shared.
        String notePath = "packageNote/pages/showNote/showNote?id=" + card.id;
        ShareHelper.shareWeChatMiniProgram(activity,
                notePath,
                new UMImage(activity, ClubApi.buildShareImageUrl("card", String.valueOf(card.id))),
                "这是" + card.name + "的名片，推荐给你",
                ShareHelper.createShareListener(activity));
        // The record call uses an empty subscriber, so its outcome does not affect the share.
        ClubApi.recordSubmitCardOrShare(notePath, "address_book").subscribe(RxSchedulers.emptySubscriber());
    }

    // 申请权限后保存名片到通讯录
    @Override
    public void onSecondaryAction(CardDetailEasyBean card) {
        new bg.c_2(activity)
                .n(Manifest.permission.WRITE_CONTACTS)
                .subscribe(result -> this.onSaveContactResult(card, result));
    }

    private void onSaveContactResult(CardDetailEasyBean card, PermissionResult result) {
        if (result.granted) {
            // A toast appears only when saving returns true. A false result shows nothing.
            if (ContactsHelper.saveEasyContact(card, activity)) {
                ToastUtils.show("保存成功");
            }
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(activity, "通讯录");
        }
    }
}
