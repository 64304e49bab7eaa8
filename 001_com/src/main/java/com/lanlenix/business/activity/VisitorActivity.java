/*
 * Shows visitor statistics as a bar chart above a three-page pager of lists. loadData fetches the
 * statistics once, bindChartData turns the three series into BarData and label lists held in
 * fields, and refreshChart puts the series picked by the segment tab on the chart. The segment
 * listener calls refreshChart again on each switch. The x-axis formatter reads the label list of
 * the same current segment, so chart data and labels stay paired by segment index. A separate
 * TabLayout drives the ViewPager, and its starting page comes from the extra passed to start.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.VisitorChartResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ClubApi;
import app.business.search.CardCommentsFragment;
import app.business.search.MyLikedFragment;
import app.business.search.WhoseemeListFragment;
import com.github.mikephil.charting.utils.ViewPortHandler;
import base.BaseFragmentPagerAdapter;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import tabview.TabViewFactory;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;

public class VisitorActivity extends BaseActivity {

    /**
     * Intent extra key for the starting pager page; initView reads it with a default of 0.
     */
    static final String BUNDLE_INDEX = "index";
    /**
     * Holds the statistics request so onDestroy can cancel it.
     */
    public rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();

    public SegmentTabLayout tabLayout;
    public BarChart chart;

    /**
     * All three are built together in bindChartData and stay null until the first successful
     * result; refreshChart checks this through lookData.
     */
    public BarData lookData;
    public BarData cardData;
    public BarData postData;

    /**
     * X-axis labels per series, looked up by bar x position.
     */
    public List<String> lookLabels;
    public List<String> cardLabels;
    public List<String> postLabels;
    public TabLayout tabs;
    public ViewPager viewPager;

    /**
     * Opens the screen with the lower pager on page index, which is expected to be 0 to 2 to match
     * the three tabs.
     */
    public static void start(Context context,int index){
        Intent i = new Intent(context, VisitorActivity.class);
        i.putExtra(BUNDLE_INDEX,index);
        context.startActivity(i);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        // The layout is set here because initView finds every view with findViewById and needs it
        // in place.
        setContentView(R.layout.activity_visitor);
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initListeners() {
        // Redraws the chart on each segment switch; before data arrives, refreshChart returns at
        // once.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                refreshChart();
            }
        });
    }

    @Override
    public void initView() {
        TitleBar titleBarHolder = new TitleBar(this);
        titleBarHolder.setSubtitle("访客统计").showBackButton(true);
        tabLayout = findViewById(R.id.tab_layout_087a);
        chart = findViewById(R.id.chart_00ef);
        tabs = findViewById(R.id.tabs_0872);
        viewPager = findViewById(R.id.view_pager_0f56);
        // This segment order fixes the index used by getXAxisLabel and refreshChart: 0 for look, 1
        // for card, 2 for post.
        tabLayout.setTabData(new String[]{"我的访客", "发名片次数", "发帖数"});

        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // There are only three pages, so a limit of 3 keeps every page fragment alive while
        // switching.
        viewPager.setOffscreenPageLimit(3);
        int index = getIntent().getIntExtra(BUNDLE_INDEX,0);
        // The last argument styles the tab for the starting index as selected at creation.
        tabs.addTab(tabs.newTab().setCustomView(TabViewFactory.createTabView(this, "谁看过我", index == 0)));
        tabs.addTab(tabs.newTab().setCustomView(TabViewFactory.createTabView(this, "我的评价", index == 1)));
        tabs.addTab(tabs.newTab().setCustomView(TabViewFactory.createTabView(this, "赞我的人",index == 2)));
        // The tab is selected before the listener below is attached, so this does not reach
        // onTabSelected; the custom view already carries the selected style.
        tabs.selectTab(tabs.getTabAt(index));
        viewPager.setCurrentItem(index);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // The custom view from TabViewFactory must hold these two ids; the bold title
                    // and visible indicator set here are undone in onTabUnselected.
                    TextView mTitleTv = (TextView) tab.getCustomView().findViewById(R.id.relative_three);
                    TextView mIndicatorTv = (TextView) tab.getCustomView().findViewById(R.id.indicator_tv);

                    mIndicatorTv.setVisibility(View.VISIBLE);
                    mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
                    mTitleTv.setSelected(true);
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView mTitleTv = (TextView) tab.getCustomView().findViewById(R.id.relative_three);
                    TextView mIndicatorTv = (TextView) tab.getCustomView().findViewById(R.id.indicator_tv);
                    mIndicatorTv.setVisibility(View.INVISIBLE);
                    mTitleTv.setTypeface(Typeface.DEFAULT);
                    mTitleTv.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // The chart is display only: description, zoom, drag, scale and touch are all off.
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDrawValueAboveBar(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(7);
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ColorUtils2.getColor2(R.color.text_state_des));
        // Labels come from the current segment's list, so the formatter can only run once
        // bindChartData has filled it; refreshChart sets chart data only after that.
        chart.getXAxis().setValueFormatter((value, axis) -> getXAxisLabel(value,axis));

        YAxis axis = chart.getAxis(YAxis.AxisDependency.LEFT);
        axis.setDrawLabels(true);
        axis.setDrawAxisLine(false);
        axis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Counts start at 0 and step by whole units, so the y-axis shows no fractional ticks such
        // as 0.5.
        axis.setAxisMinimum(0F);
        axis.setGranularity(1F);
        axis.setGridColor(ColorUtils2.getColor2(R.color.bg_content));
        axis.setTextColor(ColorUtils2.getColor2(R.color.text_state_des));

        chart.getAxis(YAxis.AxisDependency.RIGHT).setEnabled(false);
    }

    /**
     * Wraps one series in a single data set whose values go through valueFormatter. Bars sit one x
     * unit apart, so a width of 0.2 leaves wide gaps between them.
     */
    public final BarData createDataSet(List<BarEntry> values, String label) {
        BarDataSet set1;
        set1 = new BarDataSet(values, label);
        set1.setColor(ColorUtils2.getColor2(R.color.chart_line_left_blue));
        set1.setDrawValues(true);
        set1.setValueFormatter(valueFormatter);

        BarData data = new BarData(set1);
        data.setBarWidth(0.2f);

        return data;
    }

    private String getXAxisLabel(float value, AxisBase axis) {
        // value is the x position of a bar, so bar i gets label i; for example x 2.0 on segment 1
        // returns cardLabels.get(2). Any other segment index gives an empty label.
        switch (tabLayout.getCurrentTab()){
            case 0:
                return lookLabels.get((int)value);
            case 1:
                return cardLabels.get((int)value);
            case 2:
                return postLabels.get((int)value);
        }
        return "";
    }

    public final void loadData() {
        // Requests the statistics with argument 7 and routes the result to onChartResult through
        // RxSchedulers.subscriber. The subscription is kept so onDestroy can cancel it.
        Subscription subscription = ClubApi.getVisitorStatistics(7)
                .subscribe(RxSchedulers.subscriber(result -> onChartResult(result)));
        disposables.add(subscription);
    }


    private void onChartResult(VisitorChartResult result){
        // Unsuccessful results are dropped, and any chart already shown stays as it is.
        if (result.success()) {
            bindChartData(result.data);
        }
    }

    public final void bindChartData(VisitorChartResult.DataBean data){
        // Each call rebuilds all three series and label lists from scratch.
        lookLabels = new ArrayList<>();
        cardLabels = new ArrayList<>();
        postLabels = new ArrayList<>();
        List<BarEntry> values1 = new ArrayList<>();
        List<BarEntry> values2 = new ArrayList<>();
        List<BarEntry> values3 = new ArrayList<>();
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        // Each map in the list takes one x slot, and every entry in it becomes a bar at that slot
        // and adds one label. With one entry per map, e.g. [{"a":3},{"b":5}], bars land at x 0 and
        // 1 labelled "a" and "b", which matches the formatter's lookup by x.
        for(Map<String,Integer> map:data.look){
            for(Map.Entry<String,Integer> entry:map.entrySet()){
                values1.add(new BarEntry(index1,entry.getValue()));
                lookLabels.add(entry.getKey());
            }
            index1++;
        }
        lookData = createDataSet(values1,"look");

        for(Map<String,Integer> map:data.card){
            for(Map.Entry<String,Integer> entry:map.entrySet()){
                values2.add(new BarEntry(index2,entry.getValue()));
                cardLabels.add(entry.getKey());
            }
            index2++;
        }
        cardData = createDataSet(values2,"card");

        for(Map<String,Integer> map:data.post){
            for(Map.Entry<String,Integer> entry:map.entrySet()){
                values3.add(new BarEntry(index3,entry.getValue()));
                postLabels.add(entry.getKey());
            }
            index3++;
        }
        postData = createDataSet(values3,"post");

        // Once all three series are built, the chart shows the one for the current segment.
        refreshChart();
    }

    /**
     * Only value is used; the other parameters match IValueFormatter so the lambda below can
     * forward to this method.
     */
    public static String formatValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler){
        return NumUtils.formatFloatShort(value);
    }

    /**
     * A field initializer runs when the instance is built, so this is set before any createDataSet
     * call reads it.
     */
    public IValueFormatter valueFormatter = (value, entry, dataSetIndex, viewPortHandler) -> formatValue(value, entry, dataSetIndex, viewPortHandler);

    public final void refreshChart(){
        // All three series are set together, so a null lookData means no result has arrived and
        // there is nothing to show.
        if( lookData == null)
            return;
        switch (tabLayout.getCurrentTab()){
            case 0:
                chart.setData(lookData);
                break;
            case 1:
                chart.setData(cardData);
                break;
            case 2:
                chart.setData(postData);
                break;
        }
        // invalidate redraws with the new data; without it the chart keeps its old frame.
        chart.invalidate();
    }

    /**
     * Serves the three list pages in the same order as the tabs added in initView.
     */
    public static class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new WhoseemeListFragment();
                case 1:
                    return new CardCommentsFragment();
                case 2:
                    return new MyLikedFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Fixed to the three positions getItem handles.
            return 3;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending statistics request so its callback cannot reach the chart after
        // destroy.
        disposables.unsubscribe();
    }

}
