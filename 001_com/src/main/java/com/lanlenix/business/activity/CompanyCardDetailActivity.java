/*
 * Shows one company card, fetched by the id that start passes in. When the card arrives, it sets
 * the title and places one of two fragments in the container depending on whether club_card_id is
 * 0. It also keeps both the card data and the chosen fragment so the overflow menu can act on
 * them. The menu sends signed-out users to login, forwards a report to whichever fragment exists,
 * or saves the card to the device contacts once the contacts write permission is granted. Requests
 * are held in disposables and released in onDestroy.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.CompanyCardResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;
import app.business.search.BusinessCardDetailFragment;
import app.business.search.CompanyCardFragment;
import app.card.ContactsHelper;
import permission.PermissionResult;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

public class CompanyCardDetailActivity extends BaseActivity {
    public CompositeSubscription disposables = new CompositeSubscription();
    public long cardId;
    public TitleBar titleBar;
    public CompanyCardFragment clubCardFragment;
    public BusinessCardDetailFragment companyCardFragment;
    public CompanyCardResult.DataBean cardData;
    public PopupMenu moreMenu;

    /**
     * The id travels as the cardId extra and is read back in initData, where 0 is the default.
     */
    public static void start(Context context, long cardId) {
        Intent intent = new Intent(context, CompanyCardDetailActivity.class);
        intent.putExtra("cardId", cardId);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_card_common_detail);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // A missing extra yields 0, and that value is still sent in the request; onCardLoaded
        // closes the screen if the response fails.
        cardId = getIntent().getLongExtra("cardId", 0);
        Subscription subscription = ClubApi.getCompanyCardDetail(cardId)
                .subscribe(RxSchedulers.subscriber(this::onCardLoaded));
        disposables.add(subscription);
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(this)
                .showRightIcon(R.drawable.ic_friend_feed_more)
                .setRightClickListener(this::onMoreClick)
                .showBackButton(true);
        // The popup is anchored to the title bar's right icon, so the title bar has to be built
        // before the menu.
        moreMenu = new PopupMenu(this, titleBar.getRightIcon());
        moreMenu.inflate(R.menu.edit_menu);
        moreMenu.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // Every menu action needs a signed-in user; otherwise the login screen opens and the click
        // is consumed.
        if (!SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(this, LoginActivity.class);
            return true;
        }
        switch (menuItem.getItemId()) {
            case R.id.report:
                // onCardLoaded sets only one of the two fragment fields, so the report goes to
                // whichever one exists and nothing happens before the card loads.
                if (clubCardFragment != null) {
                    clubCardFragment.report();
                } else if (companyCardFragment != null) {
                    companyCardFragment.report();
                }
                break;
            case R.id.add_contact:
                // Saving needs the loaded card, so the permission is requested only after cardData
                // is set.
                if (cardData != null) {
                    PermissionUtils.request(this, Manifest.permission.WRITE_CONTACTS)
                            .subscribe(this::onPermissionResult);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void onPermissionResult(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            if (ContactsHelper.saveCompanyContact(cardData, CompanyCardDetailActivity.this)) {
                ToastUtils.show("保存成功");
            }
        } else if (!permissionResult.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "通讯录");
        }
    }

    private void onMoreClick(View view) {
        moreMenu.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    private void onCardLoaded(CompanyCardResult result) {
        if (result.success()) {
            if (result.data != null) {
                cardData = result.data;
                titleBar.setSubtitle(result.data.name + "的名片");
                AnalyticsTracker.getInstance().trackScreen(this, "名片详情-" + result.data.name);
                // A club_card_id of 0 selects BusinessCardDetailFragment, stored in
                // companyCardFragment; any other value selects CompanyCardFragment, stored in
                // clubCardFragment.
                if (result.data.club_card_id == 0) {
                    companyCardFragment = BusinessCardDetailFragment.newInstance(result.data);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, companyCardFragment).commit();
                } else {
                    clubCardFragment = CompanyCardFragment.newInstance(result.data);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, clubCardFragment).commit();
                }
            } else {
                // A successful response with no data still closes the screen, so the fragments and
                // the menu actions never see a null card.
                ToastUtils.show("数据异常");
                finish();
            }
        } else {
            // On a failed response, the toast shows the server's msg and the screen closes.
            ToastUtils.show(result.msg);
            finish();
        }
    }
}
