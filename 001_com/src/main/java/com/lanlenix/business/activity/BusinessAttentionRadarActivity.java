/*
 * Lists radar entries twenty at a time, filtered by a province and city pair and by one option
 * from a fixed industry list. A row opens a card detail screen or a direct-contact screen.
 * initView finds the views, and initData creates radarAdapter, requests provinces, builds the
 * industry picker and loads page 1. initListeners then attaches handlers to that adapter, so the
 * three must run in that order. Every filter change resets page to 1 and calls loadRadar.
 * onRadarLoaded then fills or extends the list and switches between the list and the empty view.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.adapter.RadarAdapter;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.club.RadarListResult;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CityPickerDialog;
import com.lanlenix.view.other.TitleBar;

import com.lanlenix.utils.RxSchedulers;

import popup.PopupMenuWindow;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class BusinessAttentionRadarActivity extends BaseActivity {

    public RecyclerView radarList;
    public LinearLayout emptyLayout;

    public TextView areaFilter;
    public TextView industryFilter;
    public View areaButton;
    public View industryButton;

    public int page = 1;
    public RadarAdapter radarAdapter;
    public List<LocationListResult.ProvinceListBean> provinces;
    /**
     * Both start at 0, and a cleared area choice resets them to 0, so 0 is what gets sent when no
     * area is picked.
     */
    public int provinceCode, cityCode;
    /**
     * loadRadar reads its value, so this must be set before the first load. initIndustryPicker
     * does that, and initData calls it before loadRadar.
     */
    public BusinessCardsActivity.CategoryOption selectedIndustry;
    public PopupMenuWindow<BusinessCardsActivity.CategoryOption> industryPicker;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_attention_radar);
    }

    @Override
    public void initListeners() {
        areaButton.setOnClickListener(this::onAreaClick);
        industryButton.setOnClickListener(this::onIndustryClick);
        radarAdapter.setOnItemClickListener(this::onItemClick);
        radarAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    public void initData() {
        radarList.setLayoutManager(new LinearLayoutManager(this));
        radarAdapter = new RadarAdapter();
        radarAdapter.setEnableLoadMore(true);
        radarAdapter.setOnLoadMoreListener(this::onLoadMore, radarList);
        radarList.setAdapter(radarAdapter);
        loadProvinces();
        initIndustryPicker();
        loadRadar();
    }

    private void onLoadMore(){
        page++;
        loadRadar();
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("关注的行业")
                .showBackButton(true);
        radarList = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.empty);
        areaFilter = findViewById(R.id.filter_area);
        industryFilter = findViewById(R.id.filter_industry);
        areaButton = findViewById(R.id.area);
        industryButton = findViewById(R.id.industry);
    }


    public CompositeSubscription subscriptions = new CompositeSubscription();
    private Subscription radarSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private void onAreaSelected(String province, String city, int provinceId, int cityId) {
        // The picker reports a cleared choice as two empty names with ids of -1. That case resets
        // the label to 地区 in the dark color and stores 0 rather than -1 as the codes.
        if (province.equals("") && city.equals("") && provinceId == -1 && cityId == -1) {
            areaFilter.setText("地区");
            areaFilter.setTextColor(getResources().getColor(R.color.font_normal_dark));
            this.provinceCode = 0;
            this.cityCode = 0;
        } else {
            areaFilter.setText(province + " " + city);
            areaFilter.setTextColor(getResources().getColor(R.color.font_normal));
            this.provinceCode = provinceId;
            this.cityCode = cityId;
        }
        // Any area change restarts from page 1 so the new filter's results replace the list.
        page = 1;
        loadRadar();
    }

    private void onAreaDismiss(DialogInterface dialog) {
        areaFilter.setSelected(false);
    }

    public final void loadRadar() {
        // Removing from the composite also unsubscribes the earlier request, so an answer for an
        // old filter or page cannot arrive after a newer one.
        if (radarSubscription != null) {
            subscriptions.remove(radarSubscription);
        }
        // The page size 20 is repeated in the end-of-list check in onRadarLoaded; changing one
        // without the other breaks end detection.
        Subscription s = ClubApi.listRadarSecond(page, 20, provinceCode, cityCode, selectedIndustry.value, true, "")
                .subscribe(this::onRadarLoaded, this::onRadarError);
        radarSubscription = s;
        subscriptions.add(s);
    }

    private void onRadarLoaded(RadarListResult result) {
        if (result.success()) {
            if (page == 1) {
                radarAdapter.setNewData(result.data.list);
            } else {
                radarAdapter.addData(result.data.list);
            }
            // An empty or short page ends paging: 20 rows keep load-more on, while 7 rows or none
            // call loadMoreEnd(true).
            if (ListUtils.isEmpty(result.data.list) || result.data.list.size() < 20) {
                radarAdapter.loadMoreEnd(true);
            } else {
                radarAdapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // A failed later page is stepped back so load-more retries it. A failed first page
            // clears the list so rows from the previous filter do not stay.
            if (page > 1) {
                page--;
            } else {
                radarAdapter.setNewData(null);
            }
            radarAdapter.loadMoreComplete();
        }

        // Runs after both success and failure, so a failed first load ends on the empty view.
        if (radarAdapter.getData() == null || radarAdapter.getData().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            radarList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            radarList.setVisibility(View.VISIBLE);
        }
    }

    private void onRadarError(Throwable e) {
        // Same rollback as the failure branch of onRadarLoaded: a later page is stepped back, and
        // a first page clears the list.
        if (page > 1) {
            page--;
        } else {
            radarAdapter.setNewData(null);
        }
        radarAdapter.loadMoreComplete();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RadarListResult.DataBean.Radar item = radarAdapter.getItem(position);
        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(this, item.user_id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_radar) {
            RadarListResult.DataBean.Radar item = radarAdapter.getItem(position);
            BusinessDirectActivity.start(getActivity(), item.user_id, item.real_name, item.avatar, item.company_name, item.connection_list);
        }
    }

    private void onProvincesLoaded(LocationListResult result) {
        // A failed or empty answer keeps the previous value, null at first, so onAreaClick goes on
        // requesting provinces.
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            provinces = result.data;
        }
    }

    public final void loadProvinces() {
        Subscription s = ClubApi.getProvinces()
                .subscribe(RxSchedulers.subscriber(this::onProvincesLoaded));
        subscriptions.add(s);
    }

    public final void initIndustryPicker() {
        List<BusinessCardsActivity.CategoryOption> options = new ArrayList<>();
        // The label is shown and the value is sent as the industry parameter. Some values differ
        // from their labels: "总经理 / 副总 级" sends "总经理 / 副总 ", trailing space included. The first
        // option starts selected.
        options.add(new BusinessCardsActivity.CategoryOption("全部", ""));
        options.add(new BusinessCardsActivity.CategoryOption("董事长 / 合伙人", "董事长 / 合伙人"));
        options.add(new BusinessCardsActivity.CategoryOption("总经理 / 副总 级", "总经理 / 副总 "));
        options.add(new BusinessCardsActivity.CategoryOption("总监 / 总工 级", "总监 / 总工 "));
        options.add(new BusinessCardsActivity.CategoryOption("经理 / 助理 级", "经理 / 助理 "));
        options.add(new BusinessCardsActivity.CategoryOption(" 业务 / 销售", " 业务 / 销售"));
        options.add(new BusinessCardsActivity.CategoryOption("采购", "采购"));
        options.add(new BusinessCardsActivity.CategoryOption("设计", "设计"));
        selectedIndustry = options.get(0);
        industryPicker = new PopupMenuWindow<>(this, options, selectedIndustry.label)
                .setAnchorView(industryButton)
                .setListener(this::onIndustrySelected);
        industryPicker.setOnDismissListener(this::onIndustryDismiss);
    }

    private void onIndustrySelected(BusinessCardsActivity.CategoryOption value) {
        selectedIndustry = value;
        page = 1;
        // Only 全部 uses the dark color, as the cleared area label does; any other option is drawn
        // in the normal color.
        if (value.label.equals("全部")) {
            industryFilter.setTextColor(getResources().getColor(R.color.font_normal_dark));
        } else {
            industryFilter.setTextColor(getResources().getColor(R.color.font_normal));
        }
        industryFilter.setText(value.label);
        loadRadar();
    }

    private void onIndustryDismiss() {
        industryFilter.setSelected(false);
    }

    private void onAreaClick(View v){
        // Until provinces arrive, a tap only requests them again; the user must tap once more
        // after they load to see the picker.
        if (provinces == null) {
            loadProvinces();
        } else {
            // The picker opens on the current codes; areaFilter stays selected until onAreaDismiss
            // clears it.
            CityPickerDialog picker = new CityPickerDialog(this, provinces, provinceCode, cityCode)
                    .setListener(this::onAreaSelected);
            picker.setOnDismissListener(this::onAreaDismiss);
            picker.show();
            picker.showConfirmButton();
            areaFilter.setSelected(true);
        }
    }

    private void onIndustryClick(View v){
        industryPicker.showAtAnchor();
        // The filter label stays selected while the popup is open, and onIndustryDismiss clears
        // it.
        industryFilter.setSelected(true);
    }
}
