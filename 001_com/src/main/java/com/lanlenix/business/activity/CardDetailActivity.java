/*
 * Shows a single address-book card. initData requests the card by cardId, and onCardLoaded places
 * one fragment in content_layout: CardDetailFragment when club_card_id is 0, otherwise
 * AddressBookCardFragment. The more menu in the title bar offers saving to phone contacts, gated
 * on WRITE_CONTACTS permission, and sharing, which goes to whichever fragment was created; both
 * need a logged-in user. A failed response or missing data shows a toast and closes the screen,
 * and requests are held in a CompositeSubscription released in onDestroy.
 */
package com.lanlenix.business.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.api.ClubApi;
import app.card.ContactsHelper;
import app.business.search.AddressBookCardFragment;
import app.business.search.CardDetailFragment;

import permission.PermissionResult;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.AddressBookInfoResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

public class CardDetailActivity extends BaseActivity {
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until a load succeeds; the save menu item does nothing while it is null.
     */
    public AddressBookInfoResult.DataBean cardData;
    public PopupMenu moreMenu;
    public CardDetailFragment cardFragment;
    public AddressBookCardFragment clubCardFragment;
    public TitleBar titleBar;
    /**
     * 0 when no "cardId" extra is given; the request still goes out, with the id as the string
     * "0".
     */
    public long cardId;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_card_detail);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        cardId = getIntent().getLongExtra("cardId", 0);
        Subscription subscription = ClubApi.getAddressBookInfo(String.valueOf(cardId))
                .subscribe(RxSchedulers.subscriber(this::onCardLoaded));
        subscriptions.add(subscription);
    }

    private void onCardLoaded(AddressBookInfoResult result) {
        if (result.success()) {
            // A successful response with null data is treated as an error, so no fragment is built
            // from missing data.
            if (result.data == null) {
                ToastUtils.show("数据异常");
                finish();
                return;
            }
            cardData = result.data;
            titleBar.setSubtitle(result.data.name + "的名片");
            AnalyticsTracker.getInstance().trackScreen(this, "名片详情-" + result.data.name);
            // A club_card_id of 0 means no linked club card, so the plain detail fragment is used;
            // exactly one of the two fragment fields is set per load.
            if (result.data.club_card_id == 0) {
                cardFragment = CardDetailFragment.newInstance(result.data);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_layout, cardFragment)
                        .commit();
            } else {
                clubCardFragment = AddressBookCardFragment.newInstance(result.data);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_layout, clubCardFragment)
                        .commit();
            }
        } else {
            ToastUtils.show(result.msg);
            finish();
        }
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(this)
                .showRightIcon(R.drawable.ic_menu_more)
                .setRightClickListener(this::showMoreMenu)
                .showBackButton(true);
        // Anchored to the title bar's right icon, so titleBar must be built before this line.
        moreMenu = new PopupMenu(this, titleBar.getRightIcon());
        moreMenu.inflate(R.menu.card_detail_menu);
        moreMenu.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    private void showMoreMenu(View view) {
        moreMenu.show();
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // A logged-out user is sent to login and the click is consumed without saving or sharing.
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(this, LoginActivity.class);
            return true;
        }
        switch (menuItem.getItemId()) {
            case R.id.menu_save:
                if (cardData != null) {
                    PermissionUtils.request(this, Manifest.permission.WRITE_CONTACTS)
                            .subscribe(this::onWriteContactsPermission);
                }
                break;
            case R.id.menu_share:
                // Prefers the club card fragment; if the card has not loaded and neither fragment
                // exists, the click does nothing.
                if (clubCardFragment != null) {
                    clubCardFragment.shareCard();
                } else if (cardFragment != null) {
                    cardFragment.shareCard();
                }
                break;
        }
        return true;
    }

    private void onWriteContactsPermission(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            // The toast appears only when the helper reports true; a false return is silent.
            if (ContactsHelper.saveAddressBookContact(cardData, this)) {
                ToastUtils.show("保存成功");
            }
        } else if (!permissionResult.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "通讯录");
        }
    }

    /**
     * Passes the id as the long extra "cardId", which initData reads.
     */
    public static void start(Context context, long cardId) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("cardId", cardId);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending card request so onCardLoaded cannot run after the activity is gone.
        subscriptions.unsubscribe();
    }
}
