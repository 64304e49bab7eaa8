/*
 * Lists the connection paths that lead to people known by another user. Each row shows the
 * viewer's avatar, that user (the intermediary passed in the intent) and one person the
 * intermediary knows. start packs the intermediary's details and the serialized connection list
 * into extras. initData reads them and waits for the viewer's business profile, so myAvatar is set
 * before the list is bound. Tapping a row opens a ConnectionDialog whose actions
 * ShareOptionsListener carries out, using the intermediary as contact and the tapped row as
 * connection.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.ConnectionData;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.view.dialog.ConnectionDialog;
import com.lanlenix.view.other.TitleBar;

import decoration.DividerDecoration;

import java.io.Serializable;
import java.util.List;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessDirect2Activity extends BaseActivity {

    /**
     * Holds the connection paths shown to the viewer.
     */
    public RecyclerView mCardList;
    public BaseQuickAdapter<ConnectionData, BaseViewHolder> mAdapter;
    /**
     * Filled from the business profile in handleUserInfo before any row is bound.
     */
    public String myAvatar;
    public String otherName;
    public String otherAvatar;
    public String otherCompany;
    public String otherCellphone;
    /**
     * Read from the extras but not used by the code shown here.
     */
    public int otherUserId;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The list is cast to Serializable, so the caller must pass a List type that implements it,
     * such as ArrayList; any other type throws ClassCastException at the cast.
     */
    public static void start(Context context, int userId, String name, String avatar, String otherCompany, String cellphone, List<ConnectionData> list) {
        Intent starter = new Intent(context, BusinessDirect2Activity.class);
        starter.putExtra("userIdWanted", userId);
        starter.putExtra("nameWanted", name);
        starter.putExtra("avatarWanted", avatar);
        starter.putExtra("companyWanted", otherCompany);
        starter.putExtra("cellphoneWanted", cellphone);
        starter.putExtra("connectionList", (Serializable) list);
        context.startActivity(starter);
    }


    @Override
    public void initBundle(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_direct2);
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * The dialog gets a fresh ConnectionData holding only the intermediary's name and phone
     * number. The tapped row goes to the listener as the person to be introduced.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ConnectionData data = mAdapter.getItem(position);
        if (data == null) {
            return;
        }

        ConnectionData contact = new ConnectionData();
        contact.real_name = otherName;
        contact.cellphone = otherCellphone;
        new ConnectionDialog(this, contact).setListener(new ShareOptionsListener(this, contact, data)).show();
    }


    @Override
    public void initData() {
        otherName = getIntent().getStringExtra("nameWanted");
        otherAvatar = getIntent().getStringExtra("avatarWanted");
        otherCompany = getIntent().getStringExtra("companyWanted");
        otherCellphone = getIntent().getStringExtra("cellphoneWanted");
        // Defaults to 0 when the extra is absent.
        otherUserId = getIntent().getIntExtra("userIdWanted", 0);
        // Unchecked cast back from the Serializable extra that start stored.
        List<ConnectionData> list = (List<ConnectionData>) getIntent().getSerializableExtra("connectionList");
        // The list is captured and bound only once the profile arrives, so no row is drawn before
        // myAvatar is known.
        subscriptions.add(BusinessUserInfoManager.INS()
                .getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(bean -> handleUserInfo(list, bean))));
    }

    /**
     * Records the viewer's avatar first, then binds the list so convert can use it.
     */
    private void handleUserInfo(List list, BusinessUserInfoResult.DataBean data) {
        myAvatar = data.avatar;
        mAdapter.setNewData(list);
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("人脉直达")
                .showBackButton(true);
        mCardList = findViewById(R.id.rcv);
        mCardList.setLayoutManager(new LinearLayoutManager(this));
        // A 12dp divider in the content background colour separates the paths.
        mCardList.addItemDecoration(new DividerDecoration(getActivity())
                .setDividerColor(ColorUtils2.getColor2(R.color.bg_content))
                .setDividerHeight(DensityUtils.dp2px(getActivity(), 12 * 1f))
        );
        // Each of the three avatars falls back to the default avatar when its URL is empty.
        mAdapter = new BaseQuickAdapter<ConnectionData, BaseViewHolder>(R.layout.activity_business_direct2_022e) {

            @Override
            public void convert(BaseViewHolder helper, ConnectionData item) {
                // 我的头像
                if (StringUtils.isNotEmpty(myAvatar)) {
                    Glide.with(mContext).load(myAvatar).into((ImageView) helper.getView(R.id.iv_avatar_left));
                } else {
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_avatar_left));
                }
                // 他人头像
                if (StringUtils.isNotEmpty(otherAvatar)) {
                    Glide.with(mContext).load(otherAvatar).into((ImageView) helper.getView(R.id.iv_avatar_center));
                } else {
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_avatar_center));
                }
                // 他认识的人的头像
                if (StringUtils.isNotEmpty(item.avatar)) {
                    Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.iv_avatar_right));
                } else {
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_avatar_right));
                }
                // 他的名字
                helper.setText(R.id.tv_name_friend, otherName);
                // 他的名字
                helper.setText(R.id.tv_name_friend2, otherName);
                // 他认识的人的名字
                helper.setText(R.id.tv_name_wanted, item.real_name);
            }
        };
        mCardList.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the profile request if the screen closes before it returns.
        subscriptions.unsubscribe();
    }
}
