/*
 * Binds the search_page2 layout to typed, final fields. Its R class is imported from a different
 * package than the one GroupListBinding, HomeBinding2, MediaPlayerBinding and TextGroupBinding
 * use, so R.layout.search_page2 and every R.id here resolve against that class. inflate creates
 * the view tree and hands its root to bind. bind checks twenty-one child ids in order, wrapping
 * the one under title with ContentPanelBinding.bind, and throws a NullPointerException naming the
 * first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;
import com.lanlenix.view.clipview.RadiusLinearLayout;

/**
 * Holds references only: fields are assigned once in the constructor and never change afterwards.
 */
public final class SearchPageBinding2 {

    public final LinearLayout root;

    public final RadiusLinearLayout searchContainer;

    public final EditText searchInput;

    public final FrameLayout filterContainer;

    public final ImageView clearImage;

    public final ImageView scanImage;

    public final ImageView micImage;

    public final ImageView cameraImage;

    public final LinearLayout tagLayout;

    public final LinearLayout resultLayout;

    public final LinearLayout emptyLayout;

    public final RelativeLayout topLayout;

    public final RecyclerView resultList;

    /**
     * Nested binding produced from the view under title by ContentPanelBinding.bind, not the raw
     * View itself.
     */
    public final ContentPanelBinding titleBinding;

    public final ImageView moreImage;

    public final TextView cancelText;

    public final TextView hotText;

    public final TextView historyText;

    public final TextView clearHistoryText;

    public final TextView keywordText;

    public final TextView tipText;

    public final RelativeLayout bottomBar;

    /**
     * Copies each argument into its field with no checks; only bind guarantees the views are
     * present and non-null.
     */
    public SearchPageBinding2(LinearLayout root,
            RadiusLinearLayout searchContainer,
            EditText searchInput,
            FrameLayout filterContainer,
            ImageView clearImage,
            ImageView scanImage,
            ImageView micImage,
            ImageView cameraImage,
            LinearLayout tagLayout,
            LinearLayout resultLayout,
            LinearLayout emptyLayout,
            RelativeLayout topLayout,
            RecyclerView resultList,
            ContentPanelBinding titleBinding,
            ImageView moreImage,
            TextView cancelText,
            TextView hotText,
            TextView historyText,
            TextView clearHistoryText,
            TextView keywordText,
            TextView tipText,
            RelativeLayout bottomBar) {
        this.root = root;
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.filterContainer = filterContainer;
        this.clearImage = clearImage;
        this.scanImage = scanImage;
        this.micImage = micImage;
        this.cameraImage = cameraImage;
        this.tagLayout = tagLayout;
        this.resultLayout = resultLayout;
        this.emptyLayout = emptyLayout;
        this.topLayout = topLayout;
        this.resultList = resultList;
        this.titleBinding = titleBinding;
        this.moreImage = moreImage;
        this.cancelText = cancelText;
        this.hotText = hotText;
        this.historyText = historyText;
        this.clearHistoryText = clearHistoryText;
        this.keywordText = keywordText;
        this.tipText = tipText;
        this.bottomBar = bottomBar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with a null parent and no attach, so the root has no parent layout params until the
     * caller adds it somewhere.
     */
    public static SearchPageBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes attachToRoot false so a given parent only shapes the layout params, then adds the
     * view explicitly when attachToParent is true. parent must be non-null in that case.
     */
    public static SearchPageBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_page2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout or the final cast throws ClassCastException. Lookups search
     * every view below rootView, and each generic result is assigned straight to the field's type,
     * so a differently typed view under a listed id also throws ClassCastException.
     */
    public static SearchPageBinding2 bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Field names and ids diverge, as with filterContainer from flReport, clearImage from
            // iv_ad_close and emptyLayout from llSearch. Each field takes the id set just before
            // its lookup, so edit by id.
            id = R.id.search_container;
            RadiusLinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.search_input_01a8;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.flReport;
            FrameLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
            if (filterContainer == null) {
                break missingId;
            }

            id = R.id.iv_ad_close;
            ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
            if (clearImage == null) {
                break missingId;
            }

            id = R.id.iv_ad_float;
            ImageView scanImage = ViewBindings.findChildViewById(rootView, id);
            if (scanImage == null) {
                break missingId;
            }

            id = R.id.iv_cancelAll;
            ImageView micImage = ViewBindings.findChildViewById(rootView, id);
            if (micImage == null) {
                break missingId;
            }

            id = R.id.ivClear;
            ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
            if (cameraImage == null) {
                break missingId;
            }

            id = R.id.llFilter;
            LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = R.id.llReportFilter;
            LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
            if (resultLayout == null) {
                break missingId;
            }

            id = R.id.llSearch;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.rlHistory;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.result_list;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            // title is fetched as a plain View and passed to ContentPanelBinding.bind. Anything
            // that call throws propagates out of this bind unchanged, and the eight lookups after
            // it do not run.
            id = R.id.title;
            View title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            ContentPanelBinding binding_title = ContentPanelBinding.bind(title);

            id = R.id.badge_icon;
            ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
            if (moreImage == null) {
                break missingId;
            }

            id = R.id.cancel_text;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.hot_text;
            TextView hotText = ViewBindings.findChildViewById(rootView, id);
            if (hotText == null) {
                break missingId;
            }

            // historyText is read from value_eleven, and clearHistoryText from zhu_xia below; go
            // by these ids, not by the field names.
            id = R.id.value_eleven;
            TextView historyText = ViewBindings.findChildViewById(rootView, id);
            if (historyText == null) {
                break missingId;
            }

            id = R.id.zhu_xia;
            TextView clearHistoryText = ViewBindings.findChildViewById(rootView, id);
            if (clearHistoryText == null) {
                break missingId;
            }

            id = R.id.keyword_text;
            TextView keywordText = ViewBindings.findChildViewById(rootView, id);
            if (keywordText == null) {
                break missingId;
            }

            id = R.id.label_two_0a33;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.toolbar_0e5e;
            RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded and the nested bind returned, so
            // every argument is non-null.
            return new SearchPageBinding2((LinearLayout) rootView, searchContainer, searchInput,
                    filterContainer, clearImage, scanImage, micImage, cameraImage, tagLayout,
                    resultLayout, emptyLayout, topLayout, resultList, binding_title, moreImage,
                    cancelText, hotText, historyText, clearHistoryText, keywordText, tipText,
                    bottomBar);
        }
        // Example: if keyword_text is missing, id holds R.id.keyword_text when the block ends.
        // getResourceName gives its full package:type/entry name for the message, and
        // label_two_0a33 and toolbar_0e5e are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
