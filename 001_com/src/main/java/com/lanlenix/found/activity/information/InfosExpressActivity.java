/*
 * Hosts the information express screen, a ViewPager of TabPagerAdapter pages under a TabLayout
 * titled 价格, 期货 and 资讯. The pages call back into it for the selected date and keyword, to show an
 * error dialog and to toggle a tab badge. The isShow intent extra, false when absent, goes to the
 * adapter. selectedDate and keyword start empty, and nothing in this class changes them.
 */
package com.lanlenix.found.activity.information;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;

import app.express.ui.TabPagerAdapter;

/**
 * Information express with its three tabs (prices, futures, news); the pages read the chosen
 * date and keyword from here and mark their tabs.
 */
public class InfosExpressActivity extends BaseActivity {
    private static final String[] TITLES = {"价格", "期货", "资讯"};
    private TabLayout tabLayout;
    private String selectedDate = "";
    private String keyword = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, InfosExpressActivity.class));
    }

    public static String getBuyScheme() {
        return "smmapp://zxkd/buy";
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_infos_express);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_infos_express_title)).setText("资讯快递");
        findViewById(R.id.iv_infos_express_back).setOnClickListener(v -> finish());
        ViewPager pager = findViewById(R.id.vp_infos_express);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getIntent().getBooleanExtra("isShow", false)));
        tabLayout = findViewById(R.id.tl_infos_express);
        tabLayout.setupWithViewPager(pager);
        for (int i = 0; i < TITLES.length; i++) {
            // Titles are set after setupWithViewPager, because that call rebuilds the tabs from
            // the adapter. Each of the three indexes must have a tab.
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
    }

    public String getSelectedDateText() {
        return selectedDate;
    }

    public String getKeyword() {
        return keyword;
    }

    public void showErrorDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void setTabBadgeVisible(boolean visible, int position) {
        // A position with no tab returns null and is skipped.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.getOrCreateBadge().setVisible(visible);
        }
    }

    /**
     * The dot is the same tab badge that setTabBadgeVisible toggles.
     */
    public void setTabDotVisible(boolean visible, int position) {
        setTabBadgeVisible(visible, position);
    }
}
