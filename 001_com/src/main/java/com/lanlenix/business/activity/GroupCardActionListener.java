/*
 * Carries out the two popup actions for a group card shown in BusinessCardGroupDetails2Activity.
 * One shares the card to a mini-program page, and the other saves it to the phone's contacts after
 * asking for write permission. The held activity serves as the context for the sharing, permission
 * and contact calls.
 */
package com.lanlenix.business.activity;

import android.Manifest;

import app.card.ui.CardPopupWindow;

import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import app.api.ClubApi;

import app.card.ContactsHelper;

import permission.PermissionResult;
import com.lanlenix.utils.PermissionUtils;

import com.lanlenix.utils.RxSchedulers;

public class GroupCardActionListener implements CardPopupWindow.CardActionListener {

	public final BusinessCardGroupDetails2Activity activity;

	public GroupCardActionListener(BusinessCardGroupDetails2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrimaryAction(CardDetailEasyBean item) {
		//分享
		String page = "packageNote/pages/showNote/showNote?id=" + item.id + "&t=" + System.currentTimeMillis();
		// The share thumbnail URL is built from the type "card" and the card id, while the page
		// path above adds the current time so each share link differs.
		UMImage image = new UMImage(activity, ClubApi.buildShareImageUrl("card", String.valueOf(item.id)));
		String title = "这是" + item.name + "的名片，推荐给你";
		ShareHelper.share2WXMiniProgram(activity, page, image, title, ShareHelper.createShareListener(activity));
		// Records the share with the same page path; the result is dropped by an empty subscriber.
		ClubApi.recordSubmitCardOrShare(page, "address_book").subscribe(RxSchedulers.emptySubscriber());
	}

	@Override
	public void onSecondaryAction(CardDetailEasyBean item) {
		// The save runs only in the permission result callback, never straight away.
		PermissionUtils.request(activity, Manifest.permission.WRITE_CONTACTS)
				.subscribe(result -> onWriteContactsPermission(item, result));
	}

	private void onWriteContactsPermission(CardDetailEasyBean item,PermissionResult result) {
		if(result.granted){
			// The success toast shows only when saveEasyContact returns true.
			if (ContactsHelper.saveEasyContact(item, activity)) {
				ToastUtils.show("保存成功");
			}
		}else if(!result.shouldShowRationale){
			PermissionUtils.showPermissionDenied(activity,"通讯录");
		}
	}
}
