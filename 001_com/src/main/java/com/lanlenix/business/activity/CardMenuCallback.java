/*
 * Handles the two actions of a card's popup menu on the home screen. The primary action shares the
 * card to a WeChat mini program page with the card's share image and records the share. The
 * secondary action asks for permission to write contacts and saves the card to the phone's
 * contacts.
 */
package com.lanlenix.business.activity;

import android.Manifest;

import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import app.api.ClubApi;

import app.card.ContactsHelper;

import com.lanlenix.utils.RxSchedulers;

import app.card.ui.CardPopupWindow;

public class CardMenuCallback implements CardPopupWindow.CardActionListener {

    private final BusinessCardHomeActivity activity;

    public CardMenuCallback(BusinessCardHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction(CardDetailEasyBean card) {
        // The recorded path adds the current time as t, while the shared path carries only the
        // card id.
        String pagePath = "packageNote/pages/showNote/showNote?id=" + card.id + "&t=" + System.currentTimeMillis();
        ShareHelper.share2WXMiniProgram(
                activity,
                "packageNote/pages/showNote/showNote?id=" + card.id,
                new UMImage(activity, ClubApi.buildShareImageUrl("card", String.valueOf(card.id))),
                "这是" + card.name + "的名片，推荐给你",
                ShareHelper.createShareListener(activity));
        ClubApi.recordSubmitCardOrShare(pagePath, "address_book")
                .subscribe(RxSchedulers.emptySubscriber());
    }

    @Override
    public void onSecondaryAction(CardDetailEasyBean card) {
        PermissionUtils.request(activity, Manifest.permission.WRITE_CONTACTS)
                .subscribe(p -> saveCardToContacts(card, p));
    }

    private void saveCardToContacts(CardDetailEasyBean card, PermissionResult p) {
        if (p.granted) {
            // A toast confirms the save only when saveEasyContact returns true; a false return
            // shows nothing.
            if (ContactsHelper.saveEasyContact(card, activity)) {
                ToastUtils.show("保存成功");
            }
        } else if (!p.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(activity, "通讯录");
        }
    }
}
