/*
 * Shows one post's details and lets the user like, share, ask for a price or contact the poster.
 * initData takes the post id from a deep link's postid parameter or from the "id" extra, and loads
 * the post through ApiClient.loadDetail. On success, bindDetail fills the views and hands the same
 * data to bindActions, which wires the clicks. Liking updates the screen at once and keeps isUp
 * and upCount from the server's reply. Both back paths return those two values and the id to the
 * caller through setResult. Price requests and contact open ChatActivity with mode 1 or 0 after a
 * login check and a check that the poster is not the current user.
 */
package com.lanlenix.found.activity.galdeRen;

import com.lanlenix.found.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.galdeRen.ImageGridAdapter;
import com.lanlenix.mall.activity.shops.PhotoViewPagerActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.galderen.GalderenDetail;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.found.galderen.ChatPostInfo;
import com.lanlenix.model.found.galderen.Favor;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.CompanyHead;
import com.lanlenix.view.other.NoScrollGridView;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.SpUtils;

public class GalderenDetailActivity extends BaseActivity {
    public TitleBar titleBar;
    public BaseActivity context = this;
    private CompanyHead companyHead;
    private TextView favorText;
    private NoScrollGridView imageGrid;
    /**
     * Set in bindActions after a successful load; onBackPressed sets a result only once this is
     * non-null.
     */
    private GalderenDetail.DataBean detailData;
    /**
     * Seeded from the loaded post, then replaced only by a successful like reply, not by the local
     * toggle; this is the count returned to the caller.
     */
    private int upCount;
    /**
     * 1 for liked and 0 for not liked; kept as an int for the result bundle.
     */
    private int isUp;

    /**
     * The id travels as a long extra, read back in initData with getLongExtra.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, GalderenDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.galderen_detail);
    }

    @Override
    protected void initView() {
        Analytics.getInstance().trackEvent("boss直卖-详情页");
        titleBar = new TitleBar(context);
        titleBar.showBackButton(true).setTitle("详情").showRightIcon(R.mipmap.mall_shop_share);

        companyHead = findViewById(R.id.iv_galderen);
        favorText = findViewById(R.id.tv_favor);
        imageGrid = findViewById(R.id.gridView_detail);
    }

    @Override
    protected void initData() {
        // Stays 0 when postid is missing or not a valid int: Integer.valueOf throws
        // NumberFormatException for null, bad text or values beyond int range. The int is then
        // widened to long.
        long id = 0;
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    id = Integer.valueOf(uri.getQueryParameter("postid"));
                } catch (NumberFormatException e) {
                    id = 0;
                }
            }
        } else {
            id = getIntent().getLongExtra("id", 0);
        }

        // Errors are ignored, and a null result or null data is skipped, so on failure the views
        // keep their layout defaults and no actions are wired.
        ApiClient.loadDetail(id, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                GalderenDetail data = (GalderenDetail) result;
                if (data != null && data.getData() != null) {
                    bindDetail(data.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void bindDetail(final GalderenDetail.DataBean data) {
        // Keeps the image grid from taking focus and puts focus on the top gap view instead.
        imageGrid.setFocusable(false);

        findViewById(R.id.view_topGap).requestFocus();

        String headUrl = data.getUser().getAvatar();
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(context).load(headUrl).into(companyHead);
        }
        // The avatar's qiye flag follows the poster's company verification.
        if (data.getUser().isCompany_verified()) {
            companyHead.setQiye(true);
        } else {
            companyHead.setQiye(false);
        }
        companyHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalPublishListActivity.start(context, data.getUser().getId());
            }
        });
        ((TextView) findViewById(R.id.tv_publishName)).setText(data.getUser().getName());
        String company = data.getUser().getCompany_name();
        // With no company name, the label shows "个人会员" only for a verified user; otherwise the
        // label keeps its layout text.
        if (TextUtils.isEmpty(company)) {
            if (data.getUser().isUser_verified()) {
                ((TextView) findViewById(R.id.tv_company)).setText("个人会员");
            }
        } else {
            ((TextView) findViewById(R.id.tv_company)).setText(company);
        }
        ((TextView) findViewById(R.id.tv_publishTime)).setText(data.getCreate_time());

        // Shows "￥", the formatted price, "/" and the unit only when the post has a price;
        // otherwise the field is blanked.
        if (data.isHas_price()) {
            ((TextView) findViewById(R.id.tv_publishPrice)).setText("￥" + PriceFormatter.format(data.getPrice()) + "/" + data.getUnit());
        } else {
            ((TextView) findViewById(R.id.tv_publishPrice)).setText("");
        }
        ((TextView) findViewById(R.id.tv_publishContent)).setText(data.getContent());
        if (TextUtils.isEmpty(data.getAddress())) {
            findViewById(R.id.tv_publishAddress).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_publishAddress)).setText(data.getAddress());
        }
        // Seeds the values returned to the caller, in case the user leaves without a successful
        // like reply.
        this.isUp = data.getIs_up() ? 1 : 0;
        this.upCount = data.getUp_count();
        // A liked post always shows its count. An unliked post shows its count only when above 0,
        // and otherwise the "点赞" label. setBounds is needed because setCompoundDrawables draws at
        // the drawable's own bounds.
        if (data.getIs_up()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.detail_favor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            favorText.setCompoundDrawables(drawable, null, null, null);
            favorText.setText(String.valueOf(data.getUp_count()));
            favorText.setTextColor(getResources().getColor(R.color.favorColor));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.detail_favor_cancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            favorText.setCompoundDrawables(drawable, null, null, null);
            if (data.getUp_count() > 0) {
                favorText.setText(String.valueOf(data.getUp_count()));
            } else {
                favorText.setText("点赞");
            }
            favorText.setTextColor(getResources().getColor(R.color.gray_9aa));
        }

        // Casts the list to ArrayList for the adapter; with an empty list no adapter is set and
        // the grid stays empty.
        ArrayList<String> images = (ArrayList<String>) data.getImage_list();
        if (images.size() > 0) {
            ImageGridAdapter adapter = new ImageGridAdapter(images, 1);
            imageGrid.setAdapter(adapter);
        }

        bindActions(data);
    }

    private void bindActions(final GalderenDetail.DataBean data) {
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the photo viewer on the full image list, starting at the tapped position.
                PhotoViewPagerActivity.start(GalderenDetailActivity.this, data.getImage_list(), "示例应用", i);
            }
        });

        this.detailData = data;

        favorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored token, the user is sent to login and the like state is left
                // unchanged.
                if (TextUtils.isEmpty(SpUtils.getString("token"))) {
                    ActivityUtils.startActivity(context, LoginActivity.class);
                    return;
                }

                // Sends the target state: 0 to unlike a liked post, 1 to like. It reads getIs_up
                // before the local flip below. For example, a liked post with 5 likes sends 0 and
                // then shows 4.
                ApiClient.toggleUp(data.getId(), data.getIs_up() ? 0 : 1, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Favor favor = (Favor) result;
                        int code = favor.code;

                        // Only code 0 shows the server message and updates isUp and upCount; other
                        // codes and errors leave them at their last values.
                        if (code == 0) {
                            ToastUtils.show(context, favor.msg);

                            isUp = favor.getData().getIs_up();
                            upCount = favor.getData().getUp_count();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });

                // 不等请求返回，先在本地切换点赞状态
                if (data.getIs_up()) {
                    // Flips the bound data itself, so the next tap sends the opposite request.
                    // Going from liked with a count of 1 to 0 shows the "点赞" label.
                    data.setIs_up(false);
                    data.setUp_count(data.getUp_count() - 1);
                    Drawable drawable = getResources().getDrawable(R.mipmap.detail_favor_cancel);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    favorText.setCompoundDrawables(drawable, null, null, null);
                    if (data.getUp_count() > 0) {
                        favorText.setText(String.valueOf(data.getUp_count()));
                    } else {
                        favorText.setText("点赞");
                    }
                    favorText.setTextColor(getResources().getColor(R.color.gray_9aa));
                } else {
                    data.setIs_up(true);
                    data.setUp_count(data.getUp_count() + 1);
                    Drawable drawable = getResources().getDrawable(R.mipmap.detail_favor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    favorText.setCompoundDrawables(drawable, null, null, null);
                    favorText.setText(String.valueOf(data.getUp_count()));
                    favorText.setTextColor(getResources().getColor(R.color.favorColor));
                }
            }
        });

        // Both buttons pass the same loaded data; requestPrice and contact differ only in the
        // message and the chat mode they use.
        findViewById(R.id.tv_requestPrice).setOnClickListener(view -> requestPrice(data, view));
        findViewById(R.id.tv_contact).setOnClickListener(view -> contact(data, view));

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set only for a positive id, carrying the same three values as
                // onBackPressed.
                if (data.getId() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_up", GalderenDetailActivity.this.isUp);
                    bundle.putInt("up_count", GalderenDetailActivity.this.upCount);
                    bundle.putLong("id", data.getId());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMImage image;
                String title = data.getContent();
                // Empty content becomes a single space as the share title.
                if (TextUtils.isEmpty(title)){
                    title = " ";
                }
                // Uses the first thumbnail as the share image, or the launcher icon when there are
                // none.
                if (data.getThumb_image_list().size() <= 0) {
                    image = new UMImage(context, R.mipmap.ic_launcher);
                } else {
                    image = new UMImage(context, data.getThumb_image_list().get(0));
                }
                Analytics.getInstance().trackEvent("boss直卖", "详情页", "分享");
                // The shared link is BOSS_SHARE_URL followed by the post id.
                ShareUtils.shareWebPage(context, title, "示例应用,Boss直卖", Constants.BOSS_SHARE_URL + data.getId(), image, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        Toast.makeText(context, "分享成功啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Opens chat with mode 1 carrying the post's details. The user must be logged in and must not
     * be the poster, which is checked by comparing user ids.
     */
    final void requestPrice(final GalderenDetail.DataBean data, View view) {
        if (TextUtils.isEmpty(SpUtils.getString("token"))) {
            ActivityUtils.startActivity(context, LoginActivity.class);
        } else {
            if (data.getUser().getId() == UserInfoManager.INS().getUserId()) {
                ToastUtils.show(context, "您不能对自己报价");
                return;
            }

            startActivity(ChatActivity.createPostIntent(
                    context,
                    new ChatFriendInfo(data.getUser().getId(), data.getUser().getName(), data.getUser().getCompany_name()),
                    new ChatPostInfo(data.getContent(), data.getThumb_image_list(), data.getId(), data.getPrice(), data.getUnit(), data.isHas_price(), data.getAddress()),
                    1
            ));
        }
    }

    /**
     * Same checks and chat payload as requestPrice, but opens chat with mode 0.
     */
    private void contact(final GalderenDetail.DataBean data, View view) {
        if (TextUtils.isEmpty(SpUtils.getString("token"))) {
            ActivityUtils.startActivity(context, LoginActivity.class);
        } else {
            if (data.getUser().getId() == UserInfoManager.INS().getUserId()) {
                ToastUtils.show(context, "您不能与自己聊天");
                return;
            }

            startActivity(ChatActivity.createPostIntent(
                    context,
                    new ChatFriendInfo(data.getUser().getId(), data.getUser().getName(), data.getUser().getCompany_name()),
                    new ChatPostInfo(data.getContent(), data.getThumb_image_list(), data.getId(), data.getPrice(), data.getUnit(), data.isHas_price(), data.getAddress()),
                    0
            ));
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // detailData is null until the load succeeds, so leaving earlier returns no result;
        // otherwise this mirrors the title bar's back handler.
        if (detailData != null && detailData.getId() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("is_up", GalderenDetailActivity.this.isUp);
            bundle.putInt("up_count", GalderenDetailActivity.this.upCount);
            bundle.putLong("id", detailData.getId());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
