/*
 * Inflates layout collection_main without a parent, then looks up each view it names by id and
 * holds them in final fields for the watch-list screen. The root must be a LinearLayout, or the
 * cast in the constructor throws ClassCastException. An id absent from the layout leaves its field
 * null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lanlenix.R;

/**
 * Views of layout collection_main: the price tab's watch-list page (header buttons, the three
 * tabs, the futures sort header and the pager).
 */
public final class CollectionMainBinding {
    public final LinearLayout root;
    public final View layoutTop, layoutSpotTab, layoutFuturesTab, layoutProfitTab;
    public final View btnFuturesList, btnVideoLearn, btnLive, btnResearchReport, btnOpenGuide;
    public final View futuresHeader, indicatorSpot, indicatorFutures, indicatorProfit;
    public final TextView tvSpotTab, tvFuturesTab, tvProfitTab, tvHoldingSort, tvChangeSort;
    public final ViewPager2 viewPager;

    /**
     * Private: instances come only from inflate, which passes in the inflated root.
     */
    private CollectionMainBinding(View v) {
        root = (LinearLayout) v;
        layoutTop = v.findViewById(R.id.layout_top);
        layoutSpotTab = v.findViewById(R.id.layout_spot_tab);
        layoutFuturesTab = v.findViewById(R.id.layout_futures_tab);
        layoutProfitTab = v.findViewById(R.id.layout_profit_tab);
        btnFuturesList = v.findViewById(R.id.btn_futures_list);
        btnVideoLearn = v.findViewById(R.id.btn_video_learn);
        btnLive = v.findViewById(R.id.btn_live);
        btnResearchReport = v.findViewById(R.id.btn_research_report);
        btnOpenGuide = v.findViewById(R.id.btn_open_guide);
        futuresHeader = v.findViewById(R.id.futures_header);
        indicatorSpot = v.findViewById(R.id.indicator_spot);
        indicatorFutures = v.findViewById(R.id.indicator_futures);
        indicatorProfit = v.findViewById(R.id.indicator_profit);
        tvSpotTab = v.findViewById(R.id.tv_spot_tab);
        tvFuturesTab = v.findViewById(R.id.tv_futures_tab);
        tvProfitTab = v.findViewById(R.id.tv_profit_tab);
        tvHoldingSort = v.findViewById(R.id.tv_holding_sort);
        tvChangeSort = v.findViewById(R.id.tv_change_sort);
        viewPager = v.findViewById(R.id.view_pager);
    }

    public static CollectionMainBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout params are dropped, so whoever attaches the
        // root decides its size.
        return new CollectionMainBinding(inflater.inflate(R.layout.collection_main, null, false));
    }
}
