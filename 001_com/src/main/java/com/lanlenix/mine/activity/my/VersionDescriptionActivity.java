/*
 * Shows the installed app version and, once the server reports a newer one, the latest version,
 * its notes and an update button. initData reads the installed version into appVersion, and
 * initView binds the views and the title bar. Every onResume calls requestUpdateInfo, whose
 * callback fills the views and stores the reply in updateInfo; onClick later hands that reply to
 * the update dialog. The callback writes to views found in initView, so initView must run before
 * the first resume.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.R;
import com.lanlenix.model.Update;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;
import app.network.UserApi;
import com.lanlenix.utils.ToastUtils;

public class VersionDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private String appVersion;
    private String desc;
    private String link;
    private String latestVersion;
    private TextView currentVersionView;
    private TextView titleView;
    private TextView latestVersionView;
    private TextView descView;
    private TextView updateButton;
    private Update.UpdateInfo updateInfo;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Asks the server whether appVersion is out of date. A null reply, a null data block or a
     * network error leaves the screen untouched, and a nonzero code only shows the server's
     * message as a toast.
     */
    public final void requestUpdateInfo() {
        UserApi.checkUpdate(appVersion, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                Update response = (Update) o;
                if (response == null){
                    return;
                }
                if (response.code == 0) {
                    updateInfo = response.data;
                    if (updateInfo == null) {
                        return;
                    }
                    desc = updateInfo.desc;
                    // The update flag is written globally and pushed to updateSubject on every
                    // successful reply, even when it is false, so subscribers get the current
                    // answer either way.
                    UpdateUtil.hasNewVersion = updateInfo.update;
                    UpdateUtil.updateSubject.onNext(updateInfo.update);
                    if (updateInfo.update) {
                        link = updateInfo.link;
                        latestVersion = updateInfo.version;
                        // For a server version "2.3.0" this reads "v2.3.0（最新版本）". The button stays
                        // hidden unless update is true.
                        latestVersionView.setText("v" + latestVersion + "（最新版本）");
                        descView.setText(desc);
                        updateButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(currentActivity, response.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    public void initData() {
        appVersion = UpdateUtil.getCurrentVersion(currentActivity);
    }


    @Override
    public void initView() {
        currentVersionView = findViewById(R.id.tv_current_version);
        titleView = findViewById(R.id.tv_title);
        latestVersionView = findViewById(R.id.tv_newest_version);
        descView = findViewById(R.id.tv_about_desc);
        updateButton = findViewById(R.id.button);
        updateButton.setOnClickListener(this);
        otherView = new TitleBar(currentActivity);
        otherView.showBackButton(true).setSubtitle("版本说明");
        currentVersionView.setText("v" + UpdateUtil.getCurrentVersion(currentActivity) + "(当前版本)");
        titleView.setText(getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // updateInfo stays null until a successful reply arrives, so a tap before then does
            // nothing.
            if (updateInfo != null) {
                UpdateUtil.showUpdateDialog(this, updateInfo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestUpdateInfo();
    }
}
