/*
 * Shows the expert's submitted profile while the application is under review or after approval.
 * onCreateView binds the views, requests the user info and the expert profile through listener
 * objects that are handed this fragment, and logs one of two page events depending on the "status"
 * argument. showExpertInfo writes name, description and speciality into their text views and loads
 * the avatar image into the round avatar view. A click on the badge image goes to
 * BadgeClickListener.
 */
package com.lanlenix.found.question.fragment.zhuanjia_fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.f_2;
import com.lanlenix.R;
import com.lanlenix.api.ExpertApi;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.view.other.CircleImageView;

public class SubAnsZhuanjiaSenheFragment extends Fragment {
    View rootView;
    String avatarUrl = "";
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView descriptionText;
    private TextView goodAtText;
    TextView moneyText;
    TextView cellphoneText;
    TextView statusText;
    TextView timeText;
    TextView phoneText;
    TextView priceText;
    ImageView badgeView;

    private void bindViews() {
        avatarView = rootView.findViewById(R.id.avatar);
        badgeView = rootView.findViewById(R.id.expert_badge);
        nameText = rootView.findViewById(R.id.name);
        descriptionText = rootView.findViewById(R.id.goodat);
        goodAtText = rootView.findViewById(R.id.good_at);
        moneyText = rootView.findViewById(R.id.question_money);
        cellphoneText = rootView.findViewById(R.id.cellphone);
        statusText = rootView.findViewById(R.id.status);
        timeText = rootView.findViewById(R.id.time);
        priceText = rootView.findViewById(R.id.price);
        phoneText = rootView.findViewById(R.id.phone);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zhuan_jia_second_page, null);
        // Views are bound before the loads start, so a listener that calls showExpertInfo finds
        // them set.
        bindViews();
        loadUserData();
        // Needs arguments to be present; a missing "status" key counts as 1 and logs the first
        // event.
        int status = getArguments().getInt("status", 1);
        if (status == 1) {
            EventTracker.getInstance().onEvent(getActivity(), "问答-专家认证/审核中界面");
        } else {
            EventTracker.getInstance().onEvent(getActivity(), "问答-专家认证/已认证界面");
        }
        loadProfile();
        badgeView.setOnClickListener(new BadgeClickListener(this));
        return rootView;
    }

    /**
     * 获得用户的信息
     */
    private void loadProfile() {
        ExpertApi.loadExpertProfile(new ReviewProfileListener(this));
    }

    /**
     * 获得用户信息
     */
    private void loadUserData() {
        ExpertApi.loadUserInfo(new ReviewUserInfoListener(this));
    }

    final void showExpertInfo(QuesMyInfo.DataBean data) {
        nameText.setText(data.name);
        descriptionText.setText(data.description);
        goodAtText.setText(data.good_at);
        // An image request is built for data.avatar and ends with avatarView; the default profile
        // mipmap is given to it along the way.
        f_2 request = com.bumptech.glide.k.a(getActivity()).a(data.avatar);
        request.c_5();
        request.a_9(R.mipmap.pic_profile_default_male);
        request.a(avatarView);
    }
}
