/*
 * Shows a bottom sheet of share targets in a four-column grid and sends a page, made of url,
 * title, description and image, through the Umeng share SDK, or opens a picture-share screen.
 * Setters only store fields, and views are bound in onCreate, so the text size, slider listener
 * and options visibility set earlier are applied there. Picking an item goes to shareItem, which
 * may first fetch a share id and add it to the url as trace_id. Then doShare maps the label to a
 * platform and an action code, checks that the app is installed, consults the interceptor, calls
 * shareTo and dismisses. The activity is held weakly, and sharing stops if it is gone.
 */
package com.lanlenix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.ShareUUIDResult;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.SeekTextSizeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.core.R;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.network.ApiCallback;
import app.network.UserApi;
import urls.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private WeakReference<Activity> activityRef;
    private View closeButton;
    private RecyclerView itemsView;
    private BaseQuickAdapter<ShareItem, BaseViewHolder> adapter;
    private UMImage shareImage;
    private String url;
    private int textSize;
    private String description; //描述
    private String title; //显示的title
    private UMShareListener shareListener;
    private View optionsLayout;
    private View increaseButton;
    private View decreaseButton;
    private SeekTextSizeView sb;
    private boolean optionsVisible = false;
    private boolean showTitle ;

    /**
     * labels and icons are parallel arrays read by the same index; doShare switches on the label
     * text, so a label renamed through setItem also changes which branch it takes.
     */
    String[] labels = {"微信", "微信朋友圈", "QQ", "新浪微博", "态度截屏", "复制数据", "更多"};
    int[] icons = {R.mipmap.icon_share_wx_s, R.mipmap.icon_share_wxcircle,
            R.mipmap.icon_share_qq, R.mipmap.icon_share_sina ,
            R.mipmap.icon_expressing,R.mipmap.icon_copy, R.drawable.umeng_socialize_more};
    private SeekTextSizeView.OnProgressChangeListener sbListener;
    /**
     * Filled from labels and icons in initViews only when empty; excludeItems appends to it;
     * doShare reads it by the grid position.
     */
    private ArrayList<ShareItem> items = new ArrayList<>();

    public static class ShareItem {
        public String name;
        public int iconRes;

        public ShareItem(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }
    }

    public ShareDialog(Activity activity, String title, String description, String url) {
        super(activity, R.style.ShareSheetDialog);
        // The weak reference keeps the dialog from holding the activity alive; doShare and shareTo
        // check it before each use.
        activityRef = new WeakReference<>(activity);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        this.description = description;
        this.title = title;
        this.url = url;
    }

    /**
     * 设置其中一个item的词句和图标
     */
    public void setItem(int index, String name, int res) {
        // index must fall within the seven-entry arrays. The change only shows if it is made
        // before initViews copies labels into items, and a name that matches no case in doShare
        // falls to its default branch.
        labels[index] = name;
        icons[index] = res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        initViews();
    }

    public final void initViews() {
        optionsLayout = findViewById(R.id.ll_change_textsize);
        increaseButton = findViewById(R.id.iv_text_smaller);
        sb = findViewById(R.id.sb);
        decreaseButton = findViewById(R.id.iv_text_bigger);
        closeButton = findViewById(R.id.ll_cancel);
        closeButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);

        // Applies optionsVisible, sbListener and textSize stored by setters called before
        // onCreate, when sb and optionsLayout were still null.
        optionsLayout.setVisibility(optionsVisible ? View.VISIBLE : View.GONE);
        sb.setListener(sbListener);
        sb.setProgress(textSize);

        adapter = new BaseQuickAdapter<ShareItem, BaseViewHolder>(R.layout.dialog_share_0295) {
            @Override
            public void convert(BaseViewHolder helper, ShareItem item) {
                helper.setText(R.id.share_card_text_view, item.name)
                        .setImageResource(R.id.ivShare, item.iconRes);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        itemsView = findViewById(R.id.items_view);
        // With four columns the seven default items lay out as a row of four and a row of three.
        itemsView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        itemsView.setAdapter(adapter);

        // Fills items only when empty, so a list built by excludeItems before show is kept:
        // excludeItems(new String[]{"QQ"}) called first leaves six items, and those are what the
        // grid shows.
        if (items.size() == 0) {
            for (int i = 0; i < labels.length; i++) {
                items.add(new ShareItem(labels[i], icons[i]));
            }
        }

        adapter.setNewData(items);
    }
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        shareItem(position);
    }

    public final void shareItem(int postion) {
        // A url already tagged with trace_id, or an empty one, shares at once. Otherwise a
        // successful request rewrites url, so a second pick from the same dialog skips the
        // request; on error only a toast shows and the dialog stays open.
        if (url.contains("trace_id")|| url.equals("")) {
            doShare(postion);
            return;
        }
        UserApi.getShareId(url, title, new ApiCallback<ShareUUIDResult>() {
            @Override
            public void onError(VolleyError error) {
                ToastUtils.show("获取分享链接错误");
            }

            @Override
            public void onSuccess(ShareUUIDResult result) {
                Map<String, String> map = new HashMap<>();
                map.put("trace_id",result.getData().getShare_id()) ;
                url = UrlUtils.appendParams(url, map);
                doShare(postion);
            }
        });
    }

    /**
     * 不分享指定的选项
     */
    public void excludeItems(String[] items) {
        // Appends every label not named in the argument, matching by exact label text.
        List<String> list = Arrays.asList(items);
        for (int i = 0; i < labels.length; i++) {
            if (!list.contains(labels[i])) {
                this.items.add(new ShareItem(labels[i], icons[i]));
            }
        }
        if (adapter != null) {
            adapter.setNewData(this.items);
        }
    }

    /**
     * 执行分享行为
     */
    public final void doShare(int position) {
        Activity activity = activityRef.get();
        // With the activity gone there is nothing to share from, so the dialog just closes.
        if (activity == null) {
            dismiss();
            return;
        }

        SHARE_MEDIA platform = null;
        int action = 0;
        // Action codes follow ShareInterceptor: 0 shares to a platform, 1 shares a picture, 2 is
        // anything else. The "more" item sets both the MORE platform and action 2, so it skips the
        // install check but still takes shareTo's platform branch.
        switch (items.get(position).name) {
            case "微信":
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case "微信朋友圈":
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "QQ":
                platform = SHARE_MEDIA.QQ;
                break;
            case "新浪微博":
                platform = SHARE_MEDIA.SINA;
                break;
            case "更多":
                platform = SHARE_MEDIA.MORE;
                action = 2;
                break;
            case "海报":
                action = 1;
                break;
            case "态度截屏":
                action = 1;
                break;
            case "复制数据":
                action = 2;
                break;
            default:
                break;
        }

        // The install check applies only to action 0; a missing app shows a toast and returns
        // without dismissing.
        if (action == 0 && !ShareHelper.isInstalled(activityRef.get(), platform)) {
            ToastUtils.show("未安装" + items.get(position).name);
            return;
        }

        boolean canShare = true;
        // An interceptor that returns true skips shareTo, but the dialog is still dismissed below.
        if (interceptor != null) {
            canShare = !interceptor.intercept(platform, action);
        }

        if (canShare) {
            shareTo(platform, action);
        }

        // Dismissal happens right after shareTo starts the share, without waiting for the share to
        // finish.
        dismiss();
    }


    public void setTextSizeListener(SeekTextSizeView.OnProgressChangeListener listener) {
        // Stored so that initViews can attach it when sb is still unbound.
        sbListener = listener;
        if (sb != null) {
            sb.setListener(listener);
        }
    }

    /**
     * 设置文字大小
     */
    public ShareDialog setTextSize(int textSize) {
        // The value is kept for initViews and also pushed to the slider when it already exists.
        this.textSize = textSize;
        if (sb != null) {
            sb.setProgress(textSize);
        }

        return this;
    }

    /**
     * 设置options显示
     */
    public ShareDialog setOptionsVisible(boolean visible) {
        optionsVisible = visible;

        if (optionsLayout != null) {
            optionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        return this;
    }
    /**
     * 设置显示title
     */
    public ShareDialog setShowTitle(boolean visible) {
        // Only shareTo reads this flag; for Sina and WeChat Moments it replaces the web title with
        // the description.
        showTitle = visible;
        return this;
    }

    /**
     * 设置share的描述
     */
    public ShareDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * 设置share的标题
     */
    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置share的图
     */
    public ShareDialog setImage(UMImage shareImage) {
        this.shareImage = shareImage;
        return this;
    }

    /**
     * 设置分享监听器
     */
    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private ShareInterceptor interceptor;

    /**
     * 设置分享拦截器
     */
    public ShareDialog setInterceptor(ShareInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Other names the share helpers use for the setters above. */
    public ShareDialog setShareTitle(String title) {
        return setTitle(title);
    }

    public ShareDialog setShareText(String text) {
        return setDescription(text);
    }

    public ShareDialog setShareUrl(String url) {
        return setUrl(url);
    }

    public ShareDialog setShowPreview(boolean visible) {
        return setShowTitle(visible);
    }

    public ShareDialog setPlatformFilter(ShareInterceptor filter) {
        return setInterceptor(filter);
    }

    public void shareTo(SHARE_MEDIA platform, int action) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (platform != null) {
            String shareDescription;
            // An empty description becomes a single space and an empty title becomes a fixed
            // default title, so UMWeb never receives an empty one.
            if (TextUtils.isEmpty(description)) {
                shareDescription = " ";
            } else {
                shareDescription = description;
            }
            String shareTitle;
            if (TextUtils.isEmpty(title)) {
                shareTitle = "掌上有色";
            } else {
                shareTitle = title;
            }

            ShareAction action1 = new ShareAction(activity);
            UMWeb umWeb = new UMWeb(url, shareTitle, shareDescription, shareImage);
            // Uses the raw description field, not shareDescription, so the space fallback does not
            // apply to this title.
            if(showTitle && (platform==SHARE_MEDIA.SINA || platform==SHARE_MEDIA.WEIXIN_CIRCLE)){
                umWeb.setTitle(description);
            }

            if (platform == SHARE_MEDIA.MORE) {
                // With title "A", description "B" and url u, the text becomes "[A]:B。点击:u".
                String shareTmp = "[" + shareTitle + "]:" + shareDescription + "。点击:" + url;
                action1.setPlatform(platform)
                        .withText(shareTmp)
                        .setCallback(shareListener);
            } else {
                action1.setPlatform(platform)
                        .withMedia(umWeb)
                        .setCallback(shareListener);
            }
            action1.share();
        } else if (action == 1) {
            String sharePicturePath = AppDirUtils.getSharePictureDir().getPath();
            PictureShareToFriendActivity.launch(sharePicturePath, activity);
        }
    }


    @Override
    public void onClick(View v) {
        // Keyed on view ids: iv_text_smaller decrements the slider and iv_text_bigger increments
        // it, whatever the fields bound to them are named.
        switch (v.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.iv_text_smaller:
                sb.decrementProgress();
                break;
            case R.id.iv_text_bigger:
                sb.incrementProgress();
                break;
            default:
                break;
        }
    }

    /**
     * doShare calls this after the install check, with platform null for the screenshot and copy
     * items.
     */
    public interface ShareInterceptor {
        /**
         * @param platform 平台
         * @param action   动作：0-分享到平台；1-分享图片；2-其他
         * @return 为true时不执行分享
         */
        boolean intercept(SHARE_MEDIA platform, int action);
    }
}
