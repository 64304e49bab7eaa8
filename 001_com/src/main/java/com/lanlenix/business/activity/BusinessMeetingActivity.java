/*
 * Hosts a two-tab screen that shows one MeetingListFragment at a time in R.id.frame_content. The
 * "type" extra picks the first list, and tab clicks switch it afterwards. start packs "type" and
 * "startName". initData shows the list created with argument 0 when type is 0, and the list
 * created with argument 2 for any other value, each titled with startName plus a suffix. Tab
 * clicks toggle the selected state of both tabs and swap in a fresh fragment. The title bar action
 * opens the user's own meetings after a login check, and the service button opens a WeChat
 * customer-service chat.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.other.TitleBar;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.business.search.MeetingListFragment;

import androidx.annotation.Keep;

@Keep
public class BusinessMeetingActivity extends BaseActivity {

    /**
     * Bound in initView; initListeners dereferences them, so initView must run before
     * initListeners.
     */
    public TextView meetingTab, checkTab, serviceButton;

    public String startName;

    /**
     * Any nonzero type opens on the second tab; title is stored as startName and used as the
     * prefix of every list title.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, BusinessMeetingActivity.class);

        intent.putExtra("type", type);
        intent.putExtra("startName", title);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_meeting);
    }

    @Override
    public void initListeners() {
        meetingTab.setOnClickListener(this::selectMeetingTab);
        checkTab.setOnClickListener(this::selectCheckTab);
        serviceButton.setOnClickListener(this::openCustomerService);
    }

    @Override
    public void initData() {
        // If the extra is absent this is null, and Java string concatenation then produces "null"
        // followed by the suffix.
        startName = getIntent().getStringExtra("startName");
        // A missing extra defaults to 0, so an intent without "type" shows the first list.
        if (getIntent().getIntExtra("type", 0) == 0) {
            // replace rather than add keeps exactly one list fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, MeetingListFragment.newInstance(0, startName + "会展列表")).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, MeetingListFragment.newInstance(2, startName + "考察团列表")).commit();
        }
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("会展·考察团")
                .showRightText("我的")
                .setRightClickListener(this::openMyMeeting)
                .showBackButton(true);

        meetingTab = findViewById(R.id.frame_meeting);
        checkTab = findViewById(R.id.frame_check);
        serviceButton = findViewById(R.id.button_service);

        // Same test as initData, so the highlighted tab matches the fragment that was shown.
        if (getIntent().getIntExtra("type", 0) == 0) {
            meetingTab.setSelected(true);
        } else {
            checkTab.setSelected(true);
        }
    }

    private void openMyMeeting(View view) {
        // Navigation happens only when checkLogin returns true; otherwise this click does nothing
        // further here.
        if (ActivityUtils.checkLogin(this)) {
            ActivityUtils.startActivity(this, MyMeetingActivity.class);
        }
    }

    private void selectMeetingTab(View view) {
        meetingTab.setSelected(true);
        checkTab.setSelected(false);
        // Each click builds a new fragment and replaces the current one, even when this tab was
        // already selected.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, MeetingListFragment.newInstance(0, startName + "会展列表")).commit();
    }

    private void selectCheckTab(View view) {
        checkTab.setSelected(true);
        meetingTab.setSelected(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, MeetingListFragment.newInstance(2, startName + "考察团列表")).commit();
    }

    private void openCustomerService(View view) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // The chat request is sent only when the installed WeChat reports an API level at or above
        // this value; below it the click silently does nothing.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = WeChatHelper.corpId; // 填企业ID
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 填客服URL
            api.sendReq(req);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
