/*
 * Holds typed references to the views of the chart_panel layout so callers can reach them without
 * repeated lookups. Both inflate overloads create the layout from R.layout.chart_panel and pass
 * the new root to bind. bind finds 23 required children by ID in a fixed order, then passes them,
 * with the root cast to LinearLayout, to the constructor. The first child that cannot be found
 * stops the lookup with a NullPointerException naming that ID, so a returned binding has every
 * field set. The object keeps no other state, and getRoot returns the root it was built with.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.other.FutureSeekTextSizeView;

/**
 * ViewBinding alt sınıfı; LinearLayout düzen kökü için bağlama sağlar.
 */
public final class ChartPanelBinding implements ViewBinding {
    /**
     * Kök görünüm.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Grafik görünümü.
     */
    @NonNull
    public final CombinedChart chartView;

    /**
     * Görsel/simge.
     */
    @NonNull
    public final ImageView iconFirst;

    /**
     * Görsel/simge.
     */
    @NonNull
    public final ImageView iconSecond;

    /**
     * Görsel/simge.
     */
    @NonNull
    public final ImageView iconThird;

    /**
     * Görsel/simge.
     */
    @NonNull
    public final ImageView iconFourth;

    /**
     * Görsel/simge.
     */
    @NonNull
    public final ImageView iconFifth;

    /**
     * Görsel/simge.
     */
    @NonNull
    public final ImageView iconSixth;

    /**
     * Görünüm.
     */
    @NonNull
    public final View dividerTop;

    /**
     * Yerleşim görünümü.
     */
    @NonNull
    public final LinearLayout layoutFirst;

    /**
     * Görünüm.
     */
    @NonNull
    public final View dividerBottom;

    /**
     * Yerleşim görünümü.
     */
    @NonNull
    public final LinearLayout layoutSecond;

    /**
     * Yerleşim görünümü.
     */
    @NonNull
    public final LinearLayout layoutThird;

    /**
     * Required child found under seek_text_view_0ad9; because the field is typed
     * FutureSeekTextSizeView, the view with that ID must be of that class or a subclass.
     */
    @NonNull
    public final FutureSeekTextSizeView seekTextView;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textFirst;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textSecond;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final RadiusTextView radiusTextView;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textThird;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textFourth;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textFifth;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textSixth;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textSeventh;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textEighth;

    /**
     * Yerleşim görünümü.
     */
    @NonNull
    public final LinearLayout layoutFooter;

    /**
     * Stores each argument as given. bind passes its lookups in this exact parameter order.
     * Several parameters share a type, eight of them TextView, so swapping two arguments would
     * still compile but would point fields at the wrong views.
     */
    public ChartPanelBinding(@NonNull LinearLayout rootView,
                              @NonNull CombinedChart chartView, @NonNull ImageView iconFirst,
                              @NonNull ImageView iconSecond, @NonNull ImageView iconThird,
                              @NonNull ImageView iconFourth, @NonNull ImageView iconFifth,
                              @NonNull ImageView iconSixth, @NonNull View dividerTop,
                              @NonNull LinearLayout layoutFirst, @NonNull View dividerBottom,
                              @NonNull LinearLayout layoutSecond, @NonNull LinearLayout layoutThird,
                              @NonNull FutureSeekTextSizeView seekTextView, @NonNull TextView textFirst,
                              @NonNull TextView textSecond, @NonNull RadiusTextView radiusTextView,
                              @NonNull TextView textThird, @NonNull TextView textFourth,
                              @NonNull TextView textFifth, @NonNull TextView textSixth,
                              @NonNull TextView textSeventh, @NonNull TextView textEighth,
                              @NonNull LinearLayout layoutFooter) {
        this.rootView = rootView;
        this.chartView = chartView;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.dividerTop = dividerTop;
        this.layoutFirst = layoutFirst;
        this.dividerBottom = dividerBottom;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.seekTextView = seekTextView;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.radiusTextView = radiusTextView;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        this.textEighth = textEighth;
        this.layoutFooter = layoutFooter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout reference stored at construction, which is the root that bind
        // was given.
        return rootView;
    }

    /**
     * Builds a binding from a root that is already inflated. Each child is found with
     * ViewBindings.findChildViewById, which searches the views under rootView and returns null
     * when no view has the ID. The result is assigned to a variable of the field's type, so a view
     * of another class under a matching ID throws ClassCastException at that assignment rather
     * than the missing-view error.
     */
    @NonNull
    public static ChartPanelBinding bind(@NonNull View rootView) {
        // Eksik bir alt görünümde bloktan çıkılır; hata mesajı o kimliği içerir.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code below while id
        // still holds the ID that failed. When every lookup succeeds, the return inside the block
        // means the code after it never runs.
        missingId:
        {
            // The CombinedChart field is filled from header_layout_0106, so the view with that ID
            // must be a CombinedChart.
            id = R.id.header_layout_0106;
            CombinedChart chartView = ViewBindings.findChildViewById(rootView, id);
            if (chartView == null) {
                break missingId;
            }

            // Worked case: if the chart is found but iv_hot is not, the block exits here with id
            // equal to R.id.iv_hot. The remaining lookups are skipped, and the message ends with
            // that ID's resource name in package:id/iv_hot form.
            id = R.id.iv_hot;
            ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = R.id.iv_hybrid_share;
            ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = R.id.iv_hyjy_select;
            ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
            if (iconFourth == null) {
                break missingId;
            }

            id = R.id.ivQr;
            ImageView iconFifth = ViewBindings.findChildViewById(rootView, id);
            if (iconFifth == null) {
                break missingId;
            }

            id = R.id.ivThumb;
            ImageView iconSixth = ViewBindings.findChildViewById(rootView, id);
            if (iconSixth == null) {
                break missingId;
            }

            // dividerTop is typed as a plain View, so any view class under rcv_right is accepted
            // without a cast failure.
            id = R.id.rcv_right;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.return_scan_result;
            LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirst == null) {
                break missingId;
            }

            id = R.id.rlAd;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.layout_second;
            LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
            if (layoutSecond == null) {
                break missingId;
            }

            id = R.id.layout_third;
            LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
            if (layoutThird == null) {
                break missingId;
            }

            id = R.id.seek_text_view_0ad9;
            FutureSeekTextSizeView seekTextView = ViewBindings.findChildViewById(rootView, id);
            if (seekTextView == null) {
                break missingId;
            }

            id = R.id.tv_qd_four_land_gc2Top3;
            TextView textFirst = ViewBindings.findChildViewById(rootView, id);
            if (textFirst == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView textSecond = ViewBindings.findChildViewById(rootView, id);
            if (textSecond == null) {
                break missingId;
            }

            id = R.id.tv_sao;
            RadiusTextView radiusTextView = ViewBindings.findChildViewById(rootView, id);
            if (radiusTextView == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView textThird = ViewBindings.findChildViewById(rootView, id);
            if (textThird == null) {
                break missingId;
            }

            id = R.id.tv_savePhoto;
            TextView textFourth = ViewBindings.findChildViewById(rootView, id);
            if (textFourth == null) {
                break missingId;
            }

            id = R.id.tv_search_all;
            TextView textFifth = ViewBindings.findChildViewById(rootView, id);
            if (textFifth == null) {
                break missingId;
            }

            id = R.id.tv_seeCount;
            TextView textSixth = ViewBindings.findChildViewById(rootView, id);
            if (textSixth == null) {
                break missingId;
            }

            id = R.id.tv_see_all;
            TextView textSeventh = ViewBindings.findChildViewById(rootView, id);
            if (textSeventh == null) {
                break missingId;
            }

            id = R.id.tv_special_details_source;
            TextView textEighth = ViewBindings.findChildViewById(rootView, id);
            if (textEighth == null) {
                break missingId;
            }

            id = R.id.layout_footer;
            LinearLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
            if (layoutFooter == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all children are found. A root of
            // another type throws ClassCastException here even though every lookup succeeded.
            return new ChartPanelBinding((LinearLayout) rootView, chartView, iconFirst, iconSecond,
                    iconThird, iconFourth, iconFifth, iconSixth, dividerTop, layoutFirst,
                    dividerBottom, layoutSecond, layoutThird, seekTextView, textFirst, textSecond,
                    radiusTextView, textThird, textFourth, textFifth, textSixth, textSeventh,
                    textEighth, layoutFooter);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name so the message says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChartPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the layout root gets no layout parameters from a parent and is not
        // attached anywhere; the caller must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChartPanelBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false so that the returned view is the layout root itself,
        // which bind casts to LinearLayout. Passing true would make inflate return parent instead.
        // parent only supplies layout parameters here.
        View root = inflater.inflate(R.layout.chart_panel, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it; a
        // null parent throws NullPointerException on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing child throws only after the root has
        // already been added to parent.
        return bind(root);
    }
}
