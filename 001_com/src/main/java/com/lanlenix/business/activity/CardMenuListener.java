/*
 * Handles the card popup's two actions. The primary action shares the card as a mini-program page
 * with a server-built image and logs that share. The secondary action asks for contact-write
 * permission and saves the card to the device contacts.
 */
package com.lanlenix.business.activity;

import android.Manifest;

import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import app.card.ContactsHelper;

import permission.PermissionResult;

import app.api.ClubApi;

import com.lanlenix.utils.RxSchedulers;

import app.card.ui.CardPopupWindow;

/**
 * 名片操作菜单监听器：处理分享、保存到通讯录等操作。
 */
public class CardMenuListener implements CardPopupWindow.CardActionListener {

    private final BusinessAddCardActivity activity;

    public CardMenuListener(BusinessAddCardActivity activity) {
        this.activity = activity;
    }

    // ─── 公开方法 ─────────────────────────────────────────────────────

    @Override
    public void onPrimaryAction(CardDetailEasyBean card) {
        // This one path is used both as the shared page and as the value sent in the share log, so
        // both are keyed to card.id.
        String path = "packageNote/pages/showNote/showNote?id=" + card.id;
        ShareUtils.shareMiniProgram(
                activity,
                path,
                new UMImage(activity, ClubApi.buildShareImageUrl("card", String.valueOf(card.id))),
                "这是" + card.name + "的名片，推荐给你",
                ShareUtils.createShareListener(activity)
        );
        // The log request is sent right after the share is started, and its result is ignored by
        // the empty subscriber.
        ClubApi.recordSubmitCardOrShare(path, "address_book").subscribe(RxSchedulers.emptySubscriber());
    }

    @Override
    public void onSecondaryAction(CardDetailEasyBean card) {
        PermissionUtils.request(activity, Manifest.permission.WRITE_CONTACTS)
                .subscribe(r -> onSaveContactPermission(card, r));
    }

    // ─── 权限回调：保存进通讯录 ────────────────────────────────────────

    private void onSaveContactPermission(CardDetailEasyBean card, PermissionResult r) {
        if (r.granted) {
            // A failed save shows nothing.
            if (ContactsHelper.saveEasyContact(card, activity)) {
                ToastUtils.show("保存成功");
            }
        } else if (!r.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(activity, "通讯录");
        }
    }
}
