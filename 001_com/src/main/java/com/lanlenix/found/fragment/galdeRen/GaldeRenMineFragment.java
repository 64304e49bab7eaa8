/*
 * Shows the signed-in user's profile on a "mine" screen and routes taps to login or to the
 * profile, published-info and business-card screens. onCreateView inflates the layout, and
 * initViews binds the views and subscribes once to UserInfoManager's rxBehavior stream. Each
 * emission passes through getUserInfoData, hasUser and handleUserInfoData into showUserInfo.
 * onResume picks the logged-in or logged-out view state from SpUtils.token and, when logged in,
 * calls refresh on the manager. The subscription is kept in a CompositeSubscription that is
 * cleared with the view and unsubscribed when the fragment is destroyed.
 */
package com.lanlenix.found.fragment.galdeRen;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.galdeRen.BusinessCardActivity;
import com.lanlenix.found.activity.galdeRen.MyPublishInfoActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.EditDataActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.TitleBar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.SpUtils;

/**
 * 我的
 */
public class GaldeRenMineFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    private TitleBar titleBar;
    private TextView unloginText;
    private RelativeLayout nameInfoLayout;
    private TextView nameText;
    private TextView loginNameText;
    private CircleImageView avatarView;

    /**
     * Last user shown by showUserInfo; null until the first emission that passes hasUser.
     */
    private UserInfo userInfo;
    /**
     * Holds the profile subscription so onDestroyView and onDestroy can end it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_galderen_mine, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        //标题栏
        titleBar = new TitleBar( (BaseActivity)getActivity() , rootView);
        titleBar.showBackButton(true).setTitle("我的");
        //个人信息
        nameInfoLayout = rootView.findViewById(R.id.rl_nameInfo) ;
        nameInfoLayout.setOnClickListener(this);

        nameText = rootView.findViewById(R.id.tv_name);
        unloginText = rootView.findViewById(R.id.tv_unlogin);
        loginNameText = rootView.findViewById(R.id.tv_loginName);

        avatarView = rootView.findViewById(R.id.iv_my);

        unloginText.setOnClickListener(this);
        rootView.findViewById(R.id.rl_infoManage).setOnClickListener(this);
        rootView.findViewById(R.id.rl_nameList).setOnClickListener(this);

        // Subscribing only after every view field is assigned matters, because each emission
        // writes to nameText, loginNameText and avatarView.
        loadUserInfo();
    }

    public void loadUserInfo() {
        Subscription subscription = UserInfoManager.INS().rxBehavior()
                .map(GaldeRenMineFragment::getUserInfoData)
                .filter(GaldeRenMineFragment::hasUser)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::handleUserInfoData);
        subscriptions.add(subscription);
    }

    private static UserInfoResult.UserInfoData getUserInfoData(UserInfoResult result) {
        return result.data;
    }

    /**
     * Drops emissions with no data or no user, so the views keep their previous values instead of
     * showUserInfo receiving a null user.
     */
    static Boolean hasUser(UserInfoResult.UserInfoData result) {
        return result != null && result.getUser() != null;
    }

    private void handleUserInfoData(UserInfoResult.UserInfoData result) {
        UserInfo info = result.getUser();
        showUserInfo(info);
    }

    /**
     * The name falls back from nickname to real_name to user_name; for example, an empty nickname
     * with real_name "A" shows "A". The second line shows cellphone, or email when cellphone is
     * empty. The avatar is loaded only when a URL is present; otherwise the current image stays.
     */
    private void showUserInfo(UserInfo info) {
        userInfo = info;

        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            nameText.setText(info.nickname);
        } else if (!TextUtils.isEmpty(userInfo.real_name)) {
            nameText.setText(info.real_name);
        } else {
            nameText.setText(info.user_name);
        }
        String str = info.cellphone;
        if (TextUtils.isEmpty(str)) {
            str = info.email;
        }
        loginNameText.setText(str);

        if (!TextUtils.isEmpty(info.getAvatar())) {
            Glide.with(getActivity()).load(info.getAvatar()).into(avatarView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logged-in branch only changes visibility, because the texts are filled by the
        // subscription. The logged-out branch clears the name, hides the login name and restores
        // the default avatar, leaving nameText visible but empty.
        if(StringUtils.isNotEmpty(SpUtils.token)){
            UserInfoManager.INS().refresh();
            nameText.setVisibility(View.VISIBLE);
            loginNameText.setVisibility(View.VISIBLE);
            unloginText.setVisibility(View.GONE);
        } else {
            nameText.setText("");
            loginNameText.setVisibility(View.GONE);
            unloginText.setVisibility(View.VISIBLE);
            avatarView.setImageResource(R.mipmap.my_personal);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear ends the current subscription but keeps the container usable, so a view created
        // again by onCreateView can add a new one.
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribe marks the container finished; any subscription added to it afterwards is
        // unsubscribed at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_unlogin:
                ActivityUtils.startActivity(getActivity(), LoginActivity.class);
                break;
            case R.id.rl_infoManage://信息管理
                // Without a token the tap opens LoginActivity instead of the requested screen; the
                // business-card entry below uses the same check.
                if (TextUtils.isEmpty(SpUtils.token)){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), MyPublishInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_nameList://我的名片
                if (TextUtils.isEmpty(SpUtils.token)){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), BusinessCardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_nameInfo://详细信息
                // This entry reads the token through SpUtils.getString("token") rather than the
                // SpUtils.token field that the other entries use.
                if(!StringUtils.isEmpty(SpUtils.getString("token"))){
                    ActivityUtils.startActivity(getActivity(), EditDataActivity.class);
                }else{
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            default:break;
        }
    }
}
