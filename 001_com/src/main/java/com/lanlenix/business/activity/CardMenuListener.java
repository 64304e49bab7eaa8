package com.lanlenix.business.activity;

import android.Manifest;

import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import fc.ContactSaver;

import oe.PermissionRequest;
import permission.PermissionResult;

import api.CardApi;

import com.lanlenix.utils.RxSchedulers;

import xa.CardMenuPopup;

/**
 * 名片操作菜单监听器：处理分享、保存到通讯录等操作。
 */
public class CardMenuListener implements CardMenuPopup.Listener {

    private final BusinessAddCardActivity activity;

    public CardMenuListener(BusinessAddCardActivity activity) {
        this.activity = activity;
    }

    // ─── 公开方法 ─────────────────────────────────────────────────────

    @Override
    public void shareCard(CardDetailEasyBean card) {
        // Mini-program path carrying the card id; the same string is reported below.
        String path = "packageNote/pages/showNote/showNote?id=" + card.id;
        ShareUtils.shareMiniProgram(
                activity,
                path,
                new UMImage(activity, CardApi.getShareImageUrl("card", String.valueOf(card.id))),
                "这是" + card.name + "的名片，推荐给你",
                ShareUtils.createShareListener(activity)
        );
        // The report's result is ignored.
        CardApi.reportShare(path, "address_book").subscribe(RxSchedulers.emptySubscriber());
    }

    @Override
    public void saveToContacts(CardDetailEasyBean card) {
        new PermissionRequest(activity)
                .request(Manifest.permission.WRITE_CONTACTS)
                .subscribe(r -> onSaveContactPermission(card, r));
    }

    // ─── 权限回调：保存进通讯录 ────────────────────────────────────────

    private void onSaveContactPermission(CardDetailEasyBean card, PermissionResult r) {
        if (r.granted) {
            // Only a true result shows a toast; false stays silent.
            if (ContactSaver.save(card, activity)) {
                ToastUtils.show("保存成功");
            }
        } else if (!r.shouldShowRationale) {
            PermissionHelper.showPermissionDialog(activity, "通讯录");
        }
    }
}
