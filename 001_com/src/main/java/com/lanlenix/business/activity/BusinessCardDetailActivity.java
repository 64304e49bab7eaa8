/*
 * Shows one user's business card and two tabs of that user's feed. initData takes the user id from
 * a view-action link's "userid" parameter or from the "userId" extra, and decides whether the card
 * is the viewer's own. It then builds the pager and loads the card. renderCard stores cardData,
 * marks the card seen, fills the header, masks the phone number unless the card is the viewer's
 * own or relationship is 1 or 2, and sets the action button's label. Click handlers branch on
 * isSelf, relationship and that label to share, chat, dial, submit the card or open the second
 * detail page. A RESULT_OK for request code 2 reloads the current user and then the card.
 */
package com.lanlenix.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.club.BusinessCardInfoResult;
import com.lanlenix.model.club.SubmitCardResult;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.SmmTabLayout;
import com.umeng.socialize.media.UMImage;

import app.api.ClubApi;
import app.card.ui.CardDialogs;
import app.card.ui.CardShareDialog;
import app.business.search.BusinessFeedFragment;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessCardDetailActivity extends BaseActivity {

    /**
     * Set once in initData; it is 0 when neither the link nor the extra supplies an id.
     */
    public int userId;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView actionButton;
    public TextView positionView;
    public TextView addressView;
    public TextView phoneView;
    public TextView companyView;
    public TextView cellphoneView;
    /**
     * Stays null until the first successful renderCard. The share, chat and phone handlers return
     * early while it is null.
     */
    public BusinessCardInfoResult.DataBean cardData;
    public TextView industryView;
    public TextView productView;
    public View contactLayout;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Worked out in initData and worked out again in onUserInfoResult after the current user is
     * reloaded.
     */
    public boolean isSelf;

    public ViewPager viewPager;
    public SmmTabLayout tabLayout;
    /**
     * Built in initData; index 0 and index 1 match the two titles in CardPagerAdapter.
     */
    public Fragment[] fragments;
    public CardPagerAdapter pagerAdapter;

    private void renderCard(BusinessCardInfoResult result) {
        if (result.success()) {
            cardData = result.data;
            // Marks the card as seen with an empty subscriber; this request is not added to
            // subscriptions.
            ClubApi.markCardSeen(cardData.id).subscribe(RxSchedulers.emptySubscriber());
            if (StringUtils.isNotEmpty(cardData.avatar)) {
                ImageLoader.loadActivityImageUrl(this, avatarView, cardData.avatar);
            }
            nameView.setText(cardData.real_name);
            // An active status (2) puts the VIP badge to the right of the name. Otherwise the
            // drawables are cleared, so a reload never keeps an old badge.
            if (cardData.vip_status == 2) {
                if (cardData.vip_type == 2) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_business_vip), null);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_business_vip), null);
                }
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            positionView.setText(cardData.position + "  " + cardData.company_name);
            String cellphone = cardData.cellphone;
            // Relationship 1 or 2 shows the full number and the "拨打" label. onActionClick switches
            // on these exact label strings, so both places must change together.
            if (cardData.relationship == 2 || cardData.relationship == 1) {
                // relationship为1或2时直接显示电话
                phoneView.setText(cellphone);
                actionButton.setText("拨打");
            } else {
                // is_public 1 only changes the label; onActionClick sends the same submit request
                // for both labels.
                if (cardData.is_public == 1) {
                    actionButton.setText("存入名片夹");
                } else {
                    actionButton.setText("递名片");
                }
                // The viewer's own number is never masked, but the action label is still set even
                // though onActionClick ignores taps on one's own card.
                if (isSelf) {
                    phoneView.setText(cellphone);
                } else {
                    // 只显示前两位，其余用*代替
                    int len = cellphone == null ? 0 : cellphone.length();
                    if (len > 2) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(cardData.cellphone.substring(0, 2));
                        for (int i = 2; i < len; i++) {
                            sb.append("*");
                        }
                        cellphone = sb.toString();
                    }
                    phoneView.setText(cellphone);
                    // The grey hint is appended only to phoneView. cellphoneView below gets the
                    // masked number without it.
                    SpannableString hint = new SpannableString("(交换名片后可见)");
                    hint.setSpan(new ForegroundColorSpan(ColorUtils2.getColor2(R.color.gray_b6c1c9)), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    phoneView.append(hint);
                }
            }
            addressView.setText(cardData.address);
            companyView.setText(cardData.company_name);
            // Here cellphone holds the masked text whenever masking applied above.
            cellphoneView.setText(cellphone);
            industryView.setText(cardData.getIndustryStr());
            productView.setText(cardData.main_product);
            // The contact section is hidden on the viewer's own card.
            contactLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_card_detail);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.ibtn_share).setOnClickListener(this::onShareClick);
        findViewById(R.id.btn_chat).setOnClickListener(this::onChatClick);
        // actionButton and phoneView must already be assigned by initView before this runs, or
        // these calls fail.
        actionButton.setOnClickListener(this::onActionClick);
        phoneView.setOnClickListener(this::onPhoneClick);
        findViewById(R.id.btn_detail).setOnClickListener(this::onDetailClick);
    }

    public final void loadCardInfo() {
        Subscription subscription = ClubApi.getBusinessCardInfo(userId)
                .subscribe(RxSchedulers.subscriber(this::renderCard));
        subscriptions.add(subscription);
    }

    @Override
    public void initData() {
        // A view-action link carries the id as the "userid" query parameter. Any other launch
        // reads the "userId" extra, which defaults to 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            userId = ActivityUtils.getIntParam(getIntent().getData(), "userid");
        } else {
            userId = getIntent().getIntExtra("userId", 0);
        }
        // Compares with the logged-in user's id to decide whether the card belongs to the viewer.
        isSelf = userId == UserInfoManager.INS().getUserId();
        // 初始化fragments
        {
            fragments = new Fragment[2];
            {
                Fragment fragment = new BusinessFeedFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                // Both tabs use the same fragment class and the same userId; only the type
                // argument differs, 5 for the first tab and 6 for the second.
                bundle.putInt("type", 5);
                fragment.setArguments(bundle);
                fragments[0] = fragment;
            }
            {
                Fragment fragment = new BusinessFeedFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                bundle.putInt("type", 6);
                fragment.setArguments(bundle);
                fragments[1] = fragment;
            }
            // The adapter is created after the array is filled because getItem reads fragments
            // directly.
            pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager makes one tab per page and takes its labels from getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }
        // The card is requested after the pager is set up; renderCard only fills the header and
        // contact views.
        loadCardInfo();
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabLayout = findViewById(R.id.tabLayout);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        positionView = findViewById(R.id.tv_position);
        addressView = findViewById(R.id.tv_address);
        phoneView = findViewById(R.id.tv_phone);
        companyView = findViewById(R.id.tv_company);
        cellphoneView = findViewById(R.id.tv_cellphone);
        industryView = findViewById(R.id.tv_industry);
        productView = findViewById(R.id.tv_product);
        actionButton = findViewById(R.id.btn_action);
        contactLayout = findViewById(R.id.contact_layout);
    }

    /**
     * 分享名片
     */
    private void onShareClick(View v) {
        // Sharing needs a logged-in user and a loaded card.
        if (!ActivityUtils.checkLogin(this) || cardData == null) {
            return;
        }
        if (isSelf) {
            // The viewer's own card opens a share dialog with an image URL built from
            // encrypt_card_id.
            CardShareDialog dialog = new CardShareDialog(this, ClubApi.buildShareImageUrl("club", String.valueOf(cardData.encrypt_card_id)), userId);
            dialog.show();
        } else if (cardData.relationship == 2 || cardData.relationship == 1) {
            // For a connected card, a poster bitmap is built from card_url and passed to
            // shareCard; unconnected cards only show a toast.
            BlockFragment.urlPosterObservable(this, cardData.card_url)
                    .subscribe(RxSchedulers.subscriber(this::shareCard));
        } else {
            ToastUtils.show("请先添加名片");
        }
    }

    /**
     * 以小程序形式分享名片
     */
    private void shareCard(Bitmap bitmap) {
        // Shares as a mini-program page whose path carries the card owner's user_id, with the
        // poster bitmap as its image and the owner's name in the title.
        ShareHelper.share2WXMiniProgram(this, "pages/showCard/showCard?id=" + cardData.user_id, new UMImage(this, bitmap), "这是" + cardData.real_name + "的名片，推荐给你", ShareHelper.createShareListener(this));
    }

    /**
     * 发起聊天
     */
    private void onChatClick(View view) {
        // A chat with oneself is never opened.
        if (isSelf) {
            return;
        }
        if (cardData != null) {
            startActivity(ChatActivity.createIntent(this, new ChatFriendInfo(cardData.user_id, cardData.real_name, cardData.company_name)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK reloads the current user; every other result is left
        // to the base class.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Subscription subscription = UserInfoManager.INS()
                        .getNotNullData()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(RxSchedulers.subscriber(this::onUserInfoResult));
                subscriptions.add(subscription);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private void onUserInfoResult(UserInfoResult result) {
        if (UserInfoResult.isValid(result)) {
            // The logged-in user may have changed, so isSelf is worked out again and the card is
            // reloaded to update masking, labels and contact visibility.
            isSelf = result.data.user.user_id == userId;
            loadCardInfo();
        }
    }

    /**
     * 点击操作按钮
     */
    private void onActionClick(View v) {
        if (isSelf) {
            return;
        }
        // Dispatches on the label renderCard set, so a label that matches no case does nothing.
        switch (actionButton.getText().toString()) {
            case "存入名片夹":
            case "递名片": {
                // Both the save label and the submit label send the same request without a
                // message, and onSubmitResult handles the reply.
                Subscription s = ClubApi.submitCardWithoutMessage(cardData.id, "2")
                        .subscribe(RxSchedulers.subscriber(this::onSubmitResult));
                subscriptions.add(s);
                break;
            }
            case "拨打": {
                // Dials only when a card is loaded and has a non-empty number.
                if (cardData != null && StringUtils.isNotEmpty(cardData.cellphone)) {
                    PhoneUtil.dialNumber(this, cardData.cellphone);
                }
                break;
            }
        }
    }

    private void onPhoneClick(View view) {
        // Returns when there is no card or the number is empty.
        if (cardData == null || !StringUtils.isNotEmpty(cardData.cellphone)) {
            return;
        }
        // A tap on the number dials only when relationship is 1 or 2, the same cases in which the
        // number is shown in full.
        if (cardData.relationship == 2 || cardData.relationship == 1) {
            PhoneUtil.dialNumber(this, cardData.cellphone);
        }
    }

    private void onDetailClick(View view) {
        // Opens the second detail page for the same userId; this works even before the card has
        // loaded.
        BusinessCardDetail2Activity.startByUserId(this, userId);
    }

    private void onSubmitResult(SubmitCardResult result) {
        if (result.success()) {
            ToastUtils.show("递名片成功");
        } else if (result.code == 10155) {
            CardDialogs.showCardLimitDialog(this, result);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Serves the outer fragments array. The two titles set the page count, so titles and fragments
     * must have the same length.
     */
    public class CardPagerAdapter extends FragmentPagerAdapter {

        public String[] titles;

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new String[]{"在售商品", "最新帖子"};
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, which is 0 or 1 here.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
