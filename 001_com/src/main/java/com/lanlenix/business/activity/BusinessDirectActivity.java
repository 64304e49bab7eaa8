/*
 * Shows the people through whom the current user could reach a wanted contact, one row per
 * intermediary, with the current user's avatar on the left, the intermediary's avatar and name in
 * the centre, and the wanted person's avatar and name on the right. start packs the wanted
 * person's details and the intermediary list into the intent. initData reads them back, then waits
 * for the business user info before filling the adapter, so rows only appear once the current
 * user's avatar is known. Tapping a row opens ConnectionDialog with a ConnectionActionListener,
 * which reads wantedCompany, wantedName and subscriptions from this activity. Pending
 * subscriptions are released in onDestroy.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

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
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.dialog.ConnectionDialog;
import com.lanlenix.view.other.TitleBar;

import java.io.Serializable;
import java.util.List;

import decoration.DividerDecoration;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessDirectActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<ConnectionData, BaseViewHolder> adapter;
    /**
     * Current user's avatar URL, set from the business user info; read by convert for the left
     * image of every row.
     */
    public String userAvatar;
    public String wantedAvatar;
    public String wantedName;
    public String wantedCompany;
    public int wantedUserId;
    /**
     * Holds the user-info request and any subscriptions ConnectionActionListener adds, so all are
     * cancelled together in onDestroy.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static void start(Context context, int userId, String name, String avatar,
                             String company, List<ConnectionData> list) {
        Intent intent = new Intent(context, BusinessDirectActivity.class);
        intent.putExtra("userIdWanted", userId);
        intent.putExtra("nameWanted", name);
        intent.putExtra("avatarWanted", avatar);
        intent.putExtra("companyWanted", company);
        // The cast needs a Serializable list at runtime, such as an ArrayList, or putExtra throws
        // ClassCastException.
        intent.putExtra("connectionList", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_direct2);
    }

    @Override
    public void initListeners() {
        // Relies on initView having created adapter before this runs, otherwise this call fails
        // with a NullPointerException.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            ConnectionData connection = adapter.getItem(position);
            if (connection != null) {
                new ConnectionDialog(this, connection)
                        .setListener(new ConnectionActionListener(this, connection))
                        .show();
            }
        });
    }

    @Override
    public void initData() {
        wantedName = getIntent().getStringExtra("nameWanted");
        wantedAvatar = getIntent().getStringExtra("avatarWanted");
        wantedCompany = getIntent().getStringExtra("companyWanted");
        // Falls back to 0 when the extra is missing.
        wantedUserId = getIntent().getIntExtra("userIdWanted", 0);
        final List<ConnectionData> list = (List<ConnectionData>) getIntent().getSerializableExtra("connectionList");
        // The list is only handed to the adapter inside applyUserInfo, so nothing shows until the
        // user info arrives.
        subscriptions.add(BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(data -> applyUserInfo(list, data))));
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("人脉直达")
                .showBackButton(true);
        recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Separates rows with a 12dp gap in the bg_content colour.
        recyclerView.addItemDecoration(new DividerDecoration(getActivity())
                .setColor(ColorUtils2.getColor2(R.color.bg_content))
                .setHeight(DensityUtils.dp2px(getActivity(), 12)));
        adapter = new BaseQuickAdapter<ConnectionData, BaseViewHolder>(R.layout.activity_business_direct2_022e) {
            @Override
            public void convert(BaseViewHolder helper, ConnectionData item) {
                // Each of the three avatars falls back to the bundled default image when its URL
                // is empty; the left and right images are the same on every row.
                if (StringUtils.isNotEmpty(userAvatar)) {
                    Glide.with(mContext).load(userAvatar).into((ImageView) helper.getView(R.id.iv_avatar_left));
                } else {
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_avatar_left));
                }
                if (StringUtils.isNotEmpty(item.avatar)) {
                    Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.iv_avatar_center));
                } else {
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_avatar_center));
                }
                if (StringUtils.isNotEmpty(wantedAvatar)) {
                    Glide.with(mContext).load(wantedAvatar).into((ImageView) helper.getView(R.id.iv_avatar_right));
                } else {
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_avatar_right));
                }
                // The intermediary's name is bound to two separate views in the row layout.
                helper.setText(R.id.tv_name_friend, item.real_name);
                helper.setText(R.id.tv_name_friend2, item.real_name);
                helper.setText(R.id.tv_name_wanted, wantedName);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void applyUserInfo(List<ConnectionData> list, BusinessUserInfoResult.DataBean data) {
        // Set before setNewData so the rows bound by that call already see the avatar.
        userAvatar = data.avatar;
        adapter.setNewData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a CompositeSubscription also unsubscribes anything added to it later, so
        // late ConnectionActionListener requests do not run either.
        subscriptions.unsubscribe();
    }
}
