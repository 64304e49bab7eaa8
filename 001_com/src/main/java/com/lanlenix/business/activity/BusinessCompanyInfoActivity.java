/*
 * Shows registration details for one company. It looks the company up by id when the companyId
 * extra is positive, and by name otherwise. initData picks the request, and bindCompanyInfo fills
 * the text fields. It also builds one row per staff entry, decoded from a JSON string, and passes
 * semicolon-separated tags to setTags, which colours them in a repeating three-colour cycle. The
 * subscription is held in a CompositeSubscription that onDestroy clears.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.lujun.androidtagview.TagContainerLayout;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.BusinessCompanyInfoResult;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import datetime.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessCompanyInfoActivity extends BaseActivity {

    public ImageView mLogo;
    public TextView mName;
    public TextView mDirector;
    public TextView mRegCapital;
    public TextView mTime;
    public TextView mRegNumber;
    public TextView mOrgNumber;
    public TextView mCreditCode;
    public TextView mRegStatus;
    public TextView mType;
    public TextView mScope;
    public LinearLayout mStaff;
    public TextView mProceedings;
    public TextView mRisk;
    public TagContainerLayout mTagContainerLayout;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    public long companyId;
    public String companyName;

    /**
     * Sets only the id extra; initData uses it only when it is greater than 0.
     */
    public static void startById(Context context, long companyId) {
        Intent starter = new Intent(context, BusinessCompanyInfoActivity.class);
        starter.putExtra("companyId", companyId);
        context.startActivity(starter);
    }

    /**
     * Leaves companyId unset, so initData reads the default 0 and takes the name lookup.
     */
    public static void startByName(Context context, String companyName) {
        Intent starter = new Intent(context, BusinessCompanyInfoActivity.class);
        starter.putExtra("companyName", companyName);
        context.startActivity(starter);
    }

    @Override
    public void initBundle(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_company_info);
        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-企业信息");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        companyId = getIntent().getLongExtra("companyId", 0);
        companyName = getIntent().getStringExtra("companyName");

        Observable<BusinessInfoByIdResult> observable;
        // A missing or non-positive id falls through to the name request.
        if (companyId > 0) {
            observable = ClubApi.getBusinessInfoById(companyId);
        } else {
            observable = ClubApi.getBusinessInfoByName(companyName);
        }

        Subscription s = observable.subscribe(RxSchedulers.subscriber(this::bindCompanyInfo));
        subscriptions.add(s);
    }

    private void bindCompanyInfo(BusinessInfoByIdResult result) {
        if (result.success()) {
            mName.setText(result.data.Name);
            mDirector.setText(result.data.LegalPersonName);
            mRegCapital.setText(result.data.RegCapital);
            // EstiblishTime is passed to new Date as epoch milliseconds and shown as yyyy-MM-dd.
            mTime.setText(DateUtils.formatDate("yyyy-MM-dd", new Date(result.data.EstiblishTime)));
            mRegNumber.setText(result.data.RegNumber);
            mOrgNumber.setText(result.data.OrgNumber);
            mCreditCode.setText(result.data.CreditCode);
            mRegStatus.setText(result.data.RegStatus);
            mType.setText(result.data.CompanyOrgType);
            mScope.setText(result.data.BusinessScope);
            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadActivityImageUrl(this, mLogo, result.data.Logo);
            }
            // Appending "" turns the counts into strings before they reach setText.
            mRisk.setText(result.data.business_risk_count + "");
            mProceedings.setText(result.data.legal_proceedings_count + "");

            // Staff arrive as a JSON string. The existing rows are replaced only when parsing
            // returns a non-empty result list, so a failed or empty parse leaves the layout
            // untouched.
            if (StringUtils.isNotEmpty(result.data.StaffList)) {
                BusinessCompanyInfoResult.StaffList staff = JsonUtils.fromJson(result.data.StaffList, BusinessCompanyInfoResult.StaffList.class);
                if (staff != null && ListUtils.isNotEmpty(staff.result)) {
                    mStaff.removeAllViews();
                    for (BusinessCompanyInfoResult.StaffList.ResultBean bean :
                            staff.result) {
                        // Inflating against mStaff without attaching gives the row the parent's
                        // layout params; addView then attaches it.
                        View v = getLayoutInflater().inflate(R.layout.activity_business_company_info_01fa, mStaff, false);
                        ((TextView) v.findViewById(R.id.tv_name)).setText(bean.name);
                        ((TextView) v.findViewById(R.id.type_text)).setText(ListUtils.join(bean.typeJoin));
                        mStaff.addView(v);
                    }
                }
            }

            if (StringUtils.isNotEmpty(result.data.Tags)) {
                setTags(result.data.Tags);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Splits on ";", for example "A;B;C;D" gives four tags coloured green, blue, red, green
     * through i % 3.
     */
    public final void setTags(String value) {
        String[] tags = value.split(";");
        // String.split drops trailing empty tokens, so an input such as ";;" yields no tags and
        // the container stays hidden.
        if (tags.length == 0) {
            return;
        }
        mTagContainerLayout.setVisibility(View.VISIBLE);
        int[][] colors = {
                {ColorUtils2.parseColor("#EAFAEB"), ColorUtils2.parseColor("#44DC5D")},
                {ColorUtils2.parseColor("#E9F8FF"), ColorUtils2.parseColor("#0790EE")},
                {ColorUtils2.parseColor("#FCE6E6"), ColorUtils2.parseColor("#D7000F")}
        };
        List<String> tagsValue = new ArrayList<>();
        List<int[]> tagsColors = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            int[] color = colors[i % 3];
            tagsValue.add(tags[i]);
            // Each tag gets a four-colour array built from its pair: the light colour in slots 0,
            // 1 and 3 and the dark colour in slot 2.
            tagsColors.add(new int[]{color[0], color[0], color[1], color[0]});
        }
        mTagContainerLayout.setTags(tagsValue, tagsColors);
    }

    @Override
    public void initView() {

        // The left title-bar button only finishes the screen, through onBackClick.
        new TitleBar(this)
                .setSubtitle("工商信息")
                .setLeftClickListener(this::onBackClick);

        mLogo = findViewById(R.id.iv_avatar);
        mName = findViewById(R.id.tv_name);
        mDirector = findViewById(R.id.director);
        mRegCapital = findViewById(R.id.tv_reg_capital);
        mTime = findViewById(R.id.time_0b7f);
        mRegNumber = findViewById(R.id.tv_reg_number);
        mOrgNumber = findViewById(R.id.tv_org_number);
        mCreditCode = findViewById(R.id.tv_tax_number);
        mRegStatus = findViewById(R.id.reg_status);
        mType = findViewById(R.id.type_0b43);
        mScope = findViewById(R.id.scope_0ad6);
        mStaff = findViewById(R.id.staff);
        mProceedings = findViewById(R.id.proceedings);
        mRisk = findViewById(R.id.risk);
        mTagContainerLayout = findViewById(R.id.tag_layout_088a);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending lookup from binding into a destroyed activity.
        subscriptions.unsubscribe();
    }
}
