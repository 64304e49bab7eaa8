/*
 * Runs the first-launch guide: a four-page ViewPager built from parallel arrays of images, titles
 * and descriptions, plus a consent dialog shown until the "rule_yes1" flag is set. initView fills
 * the arrays, prebuilds one view per page in initPages, and only then attaches GuidePagerAdapter,
 * which hands those prebuilt views to the pager instead of inflating new ones. The start and enter
 * buttons on the pages both set the "guide1" flag, route through navigateNext and close the
 * activity.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.PermissionsActivity;
import com.lanlenix.mine.activity.ShowMemberItemActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.SystemUiUtils;
import com.lanlenix.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.SpUtils;

public class IndexGuideActivity extends BaseActivity {

    /**
     * The pager that shows the guide pages; it is given a PageChangeListener and, last in
     * initView, the adapter.
     */
    public ViewPager viewPager;
    public List<ImageView> indicators;
    /**
     * Controls the page count; titles, descriptions and pages are indexed by the same position, so
     * they need at least this many entries.
     */
    public int[] imageResIds;
    public GuidePagerAdapter adapter;
    /**
     * Holds one prebuilt view per page, filled by initPages; the adapter reuses these views rather
     * than inflating.
     */
    public List<PageViewHolder> pages;
    public String[] titles;
    public String[] descriptions;

    public class PageViewHolder {
        public View root;
        public ImageView image;
        public TextView title;
        public TextView description;

        public PageViewHolder(View root, ImageView image, TextView title, TextView description) {
            this.root = root;
            this.image = image;
            this.title = title;
            this.description = description;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Marks only the indicator at the selected index as selected and clears all the others.
         */
        @Override
        public void onPageSelected(int page) {
            for (int i = 0; i < indicators.size(); i++) {
                indicators.get(i).setSelected(i == page);
            }
        }
    }

    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the prebuilt page view; it stays in pages and can be added back by a later
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Binds the position's image, title and description into the cached holder, then adds
            // its root, which doubles as the page key.
            pages.get(position).image.setImageResource(imageResIds[position]);
            pages.get(position).title.setText(titles[position]);
            pages.get(position).description.setText(descriptions[position]);
            container.addView(pages.get(position).root);
            return pages.get(position).root;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the root view itself, so identity comparison
            // is enough.
            return view == object;
        }

    }

    /**
     * Does the same work as onEnterClick, only in a different order: the flag is saved before
     * navigating.
     */
    private void onStartClick(View v) {
        SpUtils.saveInt("guide1", 1);
        navigateNext();
        finish();
    }

    private void onEnterClick(View v) {
        navigateNext();
        SpUtils.saveInt("guide1", 1);
        finish();
    }

    /**
     * Static so the dialog can take it as a method reference; it stores consent and calls
     * initMarketingSdks.
     */
    public static void onAgreeClick(View v) {
        SpUtils.saveBoolean("rule_yes1", true);
        SmmApplication.getInstance().initMarketingSdks(10);
    }

    private void onDisagreeClick(View v) {
        finish();
    }

    private void openUserAgreement(View v) {
        ActivityUtils.startActivity(currentActivity, ShowMemberItemActivity.class);
    }

    private void openPrivacyPolicy(View v) {
        startActivity(WebSmmActivity.createIntent(this, AppConstants.getPrivacyPolicyUrl(), false));
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setTranslucentStatus(false);
        SystemUiUtils.setStatusBarLightMode(getWindow(), true);

        setContentView(R.layout.activity_index_guide);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Chooses the next screen in order: the permissions screen until "alert_permissions" is true,
     * then login if not logged in, otherwise MainActivity.
     */
    public final void navigateNext() {
        if (!SpUtils.getBooleanOrDefault("alert_permissions", false)) {
            // 未申请权限，则跳转申请界面
            ActivityUtils.startActivity(this, PermissionsActivity.class);
        } else if (!SpUtils.isLoggedIn()) {
            // 未登录，则跳转登录界面
            LoginActivity.startLoginWithNewTask(this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void initData() {
        showPrivacyDialog();
    }

    @Override
    public void initView() {
        // The arrays must exist before initPages runs, because its loop and the adapter's count
        // both read imageResIds.length.
        imageResIds = new int[]{R.mipmap.smm_guide_one,
                R.mipmap.smm_guide_two, R.mipmap.smm_guide_three,
                R.mipmap.smm_guide_four,};
        titles = new String[]{
                "ACME官方出品",
                "及时的行情数据",
                "专业的行业解读",
                "丰富的有色资源",
        };
        descriptions = new String[]{
                "为有色金属行业量身打造的APP",
                "实时查看各类有色价格、行业数据",
                "专业的有色分析师团队为您解读",
                "有色商城、产业地图、有色商机等",
        };

        viewPager = findViewById(R.id.smm_leader_view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setFocusable(true);

        // indicators
        indicators = new ArrayList<ImageView>();

        // pages
        pages = new ArrayList<PageViewHolder>();
        // Pages are built before the adapter is set, since the adapter reads pages as soon as the
        // pager asks for items.
        initPages();

        adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
    }

    public final void initPages() {
        // Clearing first keeps a repeat call from appending a second set of page views.
        pages.clear();

        for (int i = 0; i < imageResIds.length; i++) {
            // Inflated with no parent; the adapter attaches the view to the pager when the page is
            // needed.
            View view = LayoutInflater.from(this).inflate(
                    R.layout.page_index_guide_contain_start_bottom, null);

            ImageView image = view.findViewById(R.id.page_img_bg);
            TextView start = view.findViewById(R.id.tv_start);
            TextView title = view.findViewById(R.id.page_title);
            TextView description = view.findViewById(R.id.page_description);
            TextView ovalOne = view.findViewById(R.id.guide_page_one);
            TextView ovalTwo = view.findViewById(R.id.guide_page_two);
            TextView ovalThree = view.findViewById(R.id.guide_page_three);
            TextView ovalFour = view.findViewById(R.id.guide_page_four);
            TextView enterApp = view.findViewById(R.id.tv_enter_app);
            LinearLayout skipCountDown = view.findViewById(R.id.ll_skip_count_down);

            List<TextView> ovals = new ArrayList<>();
            ovals.add(ovalOne);
            ovals.add(ovalTwo);
            ovals.add(ovalThree);
            ovals.add(ovalFour);
            // Highlights the dot matching this page, e.g. i = 2 colours the third oval; with four
            // ovals, at most four images are allowed or get(i) throws.
            ovals.get(i).setBackgroundResource(R.drawable.page_current);

            // Only the final page (i = 3 for four images) shows the start button; earlier pages
            // show the enter and skip-countdown controls.
            if (i == imageResIds.length - 1) {
                start.setVisibility(View.VISIBLE);
                enterApp.setVisibility(View.GONE);
                skipCountDown.setVisibility(View.GONE);
            } else {
                start.setVisibility(View.GONE);
                enterApp.setVisibility(View.VISIBLE);
                skipCountDown.setVisibility(View.VISIBLE);
            }

            start.setOnClickListener(this::onStartClick);
            enterApp.setOnClickListener(this::onEnterClick);

            pages.add(new PageViewHolder(view, image, title, description));
        }
    }

    public final void showPrivacyDialog() {
        // Shown only while consent has not been recorded; the two LinkSpans make the bracketed
        // titles open the agreement screen and the privacy URL.
        if (!SpUtils.getBoolean("rule_yes1")) {
            SpannableString spannableString = SpanBuilder.create(
                            "欢迎您使用示例应用！我们将通过《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，了解您的相关权利。为了帮您保存下载的应用及识别设备、安全风险，我们需要申请设备权限和设备标识信息(包括IMEI、设备序列号、OAID、MEID、Android ID、IMSI、GUID、MAC地址、SIM卡序列号、传感器信息等)。如您同意，请点击下方按钮以接受我们的服务。")
                    .setSpan(new LinkSpan().setUnderline(false).setClickListener(this::openUserAgreement), "《用户协议》")
                    .setSpan(new LinkSpan().setUnderline(false).setClickListener(this::openPrivacyPolicy), "《隐私政策》")
                    .build();

            MessageDialog messageDialog = new MessageDialog(this);
            // Cannot be cancelled, so the user must press a button; the negative button labelled
            // agree calls onAgreeClick and the positive one labelled disagree finishes the
            // activity.
            messageDialog.setTitle("《用户协议》和《隐私政策》")
                    .setMessage(spannableString)
                    .setCancelableOption(false)
                    .setNegativeText("同意")
                    .setPositiveText("不同意")
                    .setNegativeListener(IndexGuideActivity::onAgreeClick)
                    .setPositiveListener(this::onDisagreeClick)
                    .show();
        }
    }

}
