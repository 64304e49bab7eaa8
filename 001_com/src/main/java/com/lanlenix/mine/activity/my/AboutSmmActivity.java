package com.lanlenix.mine.activity.my;

import android.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ClickBinder;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.ShareUtil;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.view.dialog.DialogUtil;
import com.lanlenix.view.other.TitleBar;

import java.util.Calendar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ActivityUtils;

public class AboutSmmActivity extends BaseActivity implements View.OnClickListener{
    public TitleBar titleBar;
    /**
     * Alias of this activity, passed wherever a Context or Activity is required.
     */
    public Activity context = this;

    /*聯繫我们*/
    private RelativeLayout phoneLayout;
    /*关于*/
    private RelativeLayout aboutLayout;
    /*版本介绍*/
    private RelativeLayout versionLayout;
    private RelativeLayout dialogLayout;
    private RelativeLayout shareLayout;
    private TextView version;
    private TextView updateStatus;
    /**
     * Holds the displayed service number; onClick reads it back so the dialled number is exactly
     * what the screen shows.
     */
    TextView aboutPhone;

    /**
     * Collects Rx subscriptions so onDestroy can cancel them all in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView about_copyright;
    @Override
    public void initBundle(Bundle bundle) {

    }

    private void checkUpdate(){
        // The empty error consumer means a failing update check leaves the status text as laid out
        // instead of raising an unhandled Rx error.
        Subscription subscription = UpdateUtil.newVersionObservable.subscribe(hasUpdate -> {
            if(hasUpdate){
                updateStatus.setText("新版本可用");
                updateStatus.setTextColor(getResources().getColor(R.color.c2));
            }else {
                updateStatus.setText("当前版本最新");
                updateStatus.setTextColor(getResources().getColor(R.color.main_tab_pressed));
            }
        }, throwable -> {

        });
        subscriptions.add(subscription);
    }
    @Override
    public void initData() {
        // Uses views found in initView, so initView must have run before this.
        version.setText("当前版本："+ "v"+UpdateUtil.getVersionName(context));
        aboutPhone.setText(Constants.SERVICE_PHONE);
        String copyright = "示例网络集团\nCopyright © 2016 Sample Networks Group";
        copyright = copyright.replace("2016",""+Calendar.getInstance().get(Calendar.YEAR));
        about_copyright.setText(copyright);
        checkUpdate();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(context);
        titleBar.setBackVisible(true);
        titleBar.setTitle("关于示例");
        phoneLayout = findViewById(R.id.about_smm_phone_relativelayout);
        aboutLayout = findViewById(R.id.about_smm_about_relativelayout);
        aboutPhone = findViewById(R.id.about_phone);

        version = findViewById(R.id.about_version);
        updateStatus = findViewById(R.id.about_update_status);
        versionLayout = findViewById(R.id.about_smm_version_relativelayout);
        shareLayout = findViewById(R.id.about_smm_share_relativelayout);
        dialogLayout = findViewById(R.id.about_smm_dialog_relativelayout);
        about_copyright = findViewById(R.id.about_copyright);
        // These five rows are the ones whose ids onClick dispatches on.
        ClickBinder.bind(this,
                versionLayout,
                phoneLayout,
                aboutLayout,
                dialogLayout,
                shareLayout);
        // The title back area leaves the screen, as the title bar's back button does
        findViewById(R.id.public_title_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_about_smm);
    }

    /**
     * 数据请求
     */
    public void requestData() {

        // Issued from onResume, so it repeats each time the screen returns to the foreground.
        UserApi.requestAboutInfo(new AboutDataCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_smm_about_relativelayout:
                EventTracker.getInstance().onEvent(this, "关于有色网");
                ActivityUtils.startActivity(context, AboutActivity.class);
                break;
            case R.id.about_smm_phone_relativelayout:
                String phone = ActivityUtils.getText(aboutPhone);
                // ACTION_DIAL only opens the dialer with the "tel:" number filled in; it does not
                // place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
                try {
                    startActivity(callIntent);
                }catch (Exception e ){
                    e.printStackTrace();
                }
                break;
            case R.id.about_smm_share_relativelayout:
                EventTracker.getInstance().trackEvent("我的", "分享", "推荐给好友");
                ShareUtil.share(this, "  ", "掌握期现价格，交易轻松搞定", "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanlenix", R.mipmap.ic_launcher, ShareUtil.getShareCallback(this));
                break;
            case R.id.about_smm_dialog_relativelayout:
                DialogUtil.show((Context) this);
                break;
            case R.id.about_smm_version_relativelayout:
                ActivityUtils.startActivity(context, VersionDescriptionActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the update callback from touching views of a destroyed activity.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }
}
