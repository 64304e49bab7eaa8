/*
 * Gives typed access to the search_panel layout. inflate creates the layout from
 * R.layout.search_panel and hands the root to bind. bind finds fifteen required children in a
 * fixed order: a ConstraintLayout, an EditText, two ImageViews, a LinearLayout, a RecyclerView, a
 * RelativeLayout and eight TextViews. The first child that cannot be found ends bind with a
 * NullPointerException naming its ID. Otherwise the root is cast to LinearLayout and all sixteen
 * views go to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

/** ViewBinding alt sınıfı; LinearLayout düzen kökü için bağlama sağlar. */
public final class ListLayoutBinding implements ViewBinding {
    /** Kök görünüm. */
    @NonNull
    public final LinearLayout rootView;

    /** Yerleşim görünümü. */
    @NonNull
    public final ConstraintLayout contentLayout;

    /** Metin giriş kutusu. */
    @NonNull
    public final EditText searchInput;

    /** Görsel/simge. */
    @NonNull
    public final ImageView imageLeft;

    /** Görsel/simge. */
    @NonNull
    public final ImageView imageRight;

    /** Yerleşim görünümü. */
    @NonNull
    public final LinearLayout extraLayout;

    /** Liste görünümü. */
    @NonNull
    public final RecyclerView recyclerView;

    /** Yerleşim görünümü. */
    @NonNull
    public final RelativeLayout headerLayout;

    /** Metin görünümü. */
    @NonNull
    public final TextView titleText;

    /** Metin görünümü. */
    @NonNull
    public final TextView subtitleText;

    /** Metin görünümü. */
    @NonNull
    public final TextView labelText;

    /** Metin görünümü. */
    @NonNull
    public final TextView valueText;

    /** Metin görünümü. */
    @NonNull
    public final TextView timeText;

    /** Metin görünümü. */
    @NonNull
    public final TextView statusText;

    /** Metin görünümü. */
    @NonNull
    public final TextView priceText;

    /** Metin görünümü. */
    @NonNull
    public final TextView footerText;

    /**
     * The parameter order must match the argument order in bind. Eight TextView parameters sit in
     * a row, so a swap still compiles and silently points fields at the wrong views.
     */
    public ListLayoutBinding(@NonNull LinearLayout rootView,
                              @NonNull ConstraintLayout contentLayout, @NonNull EditText searchInput,
                              @NonNull ImageView imageLeft, @NonNull ImageView imageRight,
                              @NonNull LinearLayout extraLayout, @NonNull RecyclerView recyclerView,
                              @NonNull RelativeLayout headerLayout, @NonNull TextView titleText,
                              @NonNull TextView subtitleText, @NonNull TextView labelText,
                              @NonNull TextView valueText, @NonNull TextView timeText,
                              @NonNull TextView statusText, @NonNull TextView priceText,
                              @NonNull TextView footerText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.extraLayout = extraLayout;
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.priceText = priceText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout reference that the binding was constructed with.
        return rootView;
    }

    @NonNull
    public static ListLayoutBinding bind(@NonNull View rootView) {
        // Eksik bir alt görünümde bloktan çıkılır; hata mesajı o kimliği içerir.
        int id;
        // Lookups stop at the first miss. For example, if content_layout_0125 and
        // search_input_01c3 are found but iv_clearSearch is not, the block exits with id equal to
        // R.id.iv_clearSearch, and the later IDs are never checked.
        missingId: {
            id = R.id.content_layout_0125;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.search_input_01c3;
            // The variable type decides the cast inside findChildViewById, so the view under
            // search_input_01c3 must be an EditText or subclass, or this assignment throws
            // ClassCastException.
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.iv_clearSearch;
            ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = R.id.ivPriceState;
            ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
            if (imageRight == null) {
                break missingId;
            }

            id = R.id.rl_orderRemind;
            // extraLayout is bound from rl_orderRemind and typed LinearLayout, so the view with
            // that ID must be a LinearLayout or subclass.
            LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            id = R.id.secondary_list;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            // headerLayout comes from the title ID and must be a RelativeLayout; another view
            // class there throws ClassCastException rather than the missing-view error.
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // This ID is taken from another R class than the file's import; the lookup compares
            // only its int value.
            id = com.luck.picture.lib.R.id.tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_order_invioce_zengzhi;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tv_order_voucher_tishi;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.tv_post_content;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.tv_price_unit;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tv_qd_information_title;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.tv_quotation_main_compare2;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.tv_radar;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every child was found, so a wrong root
            // type surfaces here as ClassCastException.
            return new ListLayoutBinding((LinearLayout) rootView, contentLayout, searchInput,
                    imageLeft, imageRight, extraLayout, recyclerView, headerLayout, titleText,
                    subtitleText, labelText, valueText, timeText, statusText, priceText, footerText);
        }
        // getResourceName converts the ID still held in id into its package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, not parent, which keeps
        // the LinearLayout cast in bind valid.
        View root = inflater.inflate(R.layout.search_panel, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true. bind runs after this, so a
            // missing child throws after the root was already added.
            parent.addView(root);
        }
        return bind(root);
    }
}
