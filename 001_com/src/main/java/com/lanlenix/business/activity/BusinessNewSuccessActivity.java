/*
 * Confirms that a post or product was published and offers three follow-ups. start passes type and
 * id. initData adapts the view and share labels to the type, treating 0 as a post and any other
 * value as a product. onClick routes the view and share buttons to the post or product detail
 * screen for id, and the club link opens the club screen. Viewing details and following the club
 * link close this screen; sharing leaves it open.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

/**
 * 发布贴子/商品成功
 */

public class BusinessNewSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read in initData; any value other than 0 is handled as a product.
     */
    public int type; // 0帖子 1商品

    /**
     * The post or product id from the extra, 0 if absent.
     */
    public long id;

    /**
     * Bound in initView; initData sets their text, so initView must run first.
     */
    public TextView viewPostButton, shareButton, shareText, clubLink;

    public static void start(Context context, int type, long id) {
        Intent intent = new Intent(context, BusinessNewSuccessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_new_success);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getLongExtra("id", 0);
        // The same noun fills all three labels, e.g. the view button text becomes "进入" plus the
        // noun plus "详情查看".
        String typeTitle = type == 0 ? "帖子" : "商品";
        viewPostButton.setText("进入" + typeTitle + "详情查看");
        shareButton.setText("分享" + typeTitle);
        shareText.setText("分享" + typeTitle + "给好友 获取更多展示机会");
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("发布成功")
                .setLeftClickListener(this::onBackClick);

        this.viewPostButton = findViewById(R.id.button_view_post);
        this.shareButton = findViewById(R.id.button_share);
        this.shareText = findViewById(R.id.share_text);

        clubLink = findViewById(R.id.club_link);
        // Adds underline to the paint's existing flags.
        clubLink.getPaint().setFlags(clubLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The activity itself is the listener for all three views and dispatches on view id in
        // onClick.
        clubLink.setOnClickListener(this);

        this.viewPostButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_view_post:
                if (type == 0) {
                    BusinessPostDetailActivity.launch(this, id);
                } else {
                    BusinessProductDetailActivity.start(this, id);
                }
                // Finishing after opening the details means back does not return to this success
                // screen.
                finish();
                break;

            case R.id.club_link:
                // Opens the club screen with no extras and then closes this screen.
                Intent intent = new Intent(this, BusinessClubActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.button_share:
                if (type == 0) {
                    // The share flag is passed as true to the detail screen, and this screen stays
                    // in the back stack.
                    BusinessPostDetailActivity.launchWithShare(this, id, true);
                } else {
                    BusinessProductDetailActivity.startWithShare(this, id, true);
                }
                break;
        }
    }
}
