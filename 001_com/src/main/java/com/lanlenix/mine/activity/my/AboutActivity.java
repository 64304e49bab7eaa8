/*
 * Shows a static about page. initView binds the info text view and sets up a back-enabled title
 * bar. initData fills that view with a fixed three-paragraph description. initListeners wires
 * three rows to a member-items screen and two in-app web pages. initData and initListeners both
 * depend on initView having run first, because they use the views it assigns.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.ShowMemberItemActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.view.other.TitleBar;

import androidx.annotation.Keep;

@Keep
public class AboutActivity extends BaseActivity {
    /**
     * Null until initView looks it up, so initData must not run before initView.
     */
    public TextView tvAboutInfo;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initListeners() {
        // Each row forwards the tapped view to a helper, and none of the helpers uses it.
        findViewById(R.id.rl_member_items).setOnClickListener(v ->{
            openMemberItems(v);
        });

        findViewById(R.id.ll_new_web_site).setOnClickListener(v ->{
            openNewWebPage(v);
        });

        findViewById(R.id.ll_web_site).setOnClickListener(v ->{
            openWebPage(v);
        });
    }

    private void openMemberItems(View view){
        ActivityUtils.startActivity(currentActivity, ShowMemberItemActivity.class);
    }

    private void openNewWebPage(View view){
        // Loads the privacy policy address from AppConstants in the in-app web screen.
        WebSmmActivity.start(this, AppConstants.getPrivacyPolicyUrl());
    }

    private void openWebPage(View view){
        // Loads the legal statement address from AppConstants in the same web screen.
        WebSmmActivity.start(this, AppConstants.getLegalStatementUrl());
    }

    @Override
    public void initData() {
        // The text is a fixed string, not a resource. Paragraphs are separated by a blank line
        // made of two newlines.
        tvAboutInfo.setText("示例平台集团是金属产业链信息、会展、研究咨询和电子商务的独立第三方综合服务提供商，旗下网站《示例平台（EXP）》是全球领先的有色金属行业综合服务门户，提供包括金属和采矿行业的基准价格、行业分析、新闻、订制咨询和会展等信息。公司总部位于上海，并在山东、广州、新加坡和北京设有分公司，在中国有色、黑色和电动汽车金属行业拥有广泛深厚的关系和人脉。此外，示例平台也在新加坡设有海外办事处，并拥有完善的销售网络，为全球金属生态系统的客户提供服务，以全球角度出发，让海外客户深入了解“真正的中国”。\n" +
                "\n" +
                "示例平台每日发布的国内外金属现货价格（EXP价格）涵盖基本金属、钢铁、铁矿石、贵金属、小金属、再生金属、金属粉末、金属化合物、加工材、合金、稀土等上千种有色金属产品，已成为权威的现货基准价格，并通过国际证监会组织（IOSCO）认证；示例平台价格指数（EXPI）精确反映中国有色金属市场的总体状况，荣获 “2008全国商业科技进步三等奖”。示例平台现有会员超过百万，建有超过十年以上的历史价格数据库，日平均访问量约计二十万人次；旗下经营金属行业网站 www.platform.example, 国际网站 global.platform.example，手机站 m.platform.example，APP 示例应用，官方认证的微信公众账号《示例平台》亦广受好评；是行业人士进行价格查询、资讯收集、现货交易、品牌推广，商务合作等的首选平台。\n" +
                "\n" +
                "示例平台特别针对金属产业链从矿石到最终产品，提供详尽的价格和行业数据，并对行业历史和未来趋势以及价格走势定期分析。我们每年组织的行业会议更成为客户了解行业动态、政策走向、维护客户关系及拓展商务机会的互动平台。面向未来，示例平台致力于构建中国乃至全球金属经营者社群。 ");
    }

    @Override
    public void initView() {
        // The title bar is kept in the inherited otherView field, and its setters are chained
        // because each returns the bar.
        tvAboutInfo = findViewById(R.id.tv_about_info);
        (otherView = new TitleBar(currentActivity)).showBackButton(true).setSubtitle("关于示例平台");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
