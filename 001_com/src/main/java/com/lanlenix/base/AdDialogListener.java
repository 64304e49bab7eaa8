/*
 * Handles the confirm and cancel callbacks of a PhotoDialog for one ad: confirming reports a click
 * for the ad's id, ignoring the result through an empty subscriber, and then opens its link_value
 * in the given activity; cancelling does nothing.
 */
package com.lanlenix.base;

import com.lanlenix.model.AdList;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.view.dialog.PhotoDialog;

import app.api.AdvertCenterApi;

import com.lanlenix.utils.RxSchedulers;

public class AdDialogListener implements PhotoDialog.PhotoDialogListener {

    public final MainActivity activity;
    public final AdList.Ad ad;

    public AdDialogListener(MainActivity activity, AdList.Ad ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onConfirm() {
        AdvertCenterApi.clickCount(ad.id)
                .subscribe(RxSchedulers.emptySubscriber());
        SchemeUtils.openScheme(this.activity, ad.link_value);
    }

    @Override
    public void cancel() {
    }
}
