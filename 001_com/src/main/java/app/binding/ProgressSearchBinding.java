/*
 * Holds the search_result layout's RelativeLayout root and thirteen required children, among them
 * two RecyclerViews and the custom RadiusLinearLayout and RadiusTextView types. Both inflate
 * overloads inflate R.layout.search_result and pass the root to bind. bind looks the children up
 * in a fixed order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;

/** ViewBinding alt sınıfı; RelativeLayout düzen kökü için bağlama sağlar. */
public final class ProgressSearchBinding implements ViewBinding {
    /** Kök görünüm. */
    @NonNull
    public final RelativeLayout rootView;

    /** Metin giriş kutusu. */
    @NonNull
    public final EditText searchEdit;

    /** Görsel/simge. */
    @NonNull
    public final ImageView iconView;

    /** İlerleme göstergesi. */
    @NonNull
    public final ProgressBar progressBar;

    /** Yerleşim görünümü. */
    @NonNull
    public final RadiusLinearLayout radiusLayout;

    /** Liste görünümü. */
    @NonNull
    public final RecyclerView listView;

    /** Liste görünümü. */
    @NonNull
    public final RecyclerView secondListView;

    /** Yerleşim görünümü. */
    @NonNull
    public final RelativeLayout headerLayout;

    /** Metin görünümü. */
    @NonNull
    public final TextView textOne;

    /** Metin görünümü. */
    @NonNull
    public final TextView textTwo;

    /** Metin görünümü. */
    @NonNull
    public final TextView textThree;

    /** Metin görünümü. */
    @NonNull
    public final RadiusTextView radiusTextView;

    /** Metin görünümü. */
    @NonNull
    public final TextView textFour;

    /** Metin görünümü. */
    @NonNull
    public final TextView textFive;

    /**
     * bind passes its lookups in this parameter order. listView and secondListView are adjacent
     * RecyclerView parameters, so swapping them would compile and exchange the two lists.
     */
    public ProgressSearchBinding(@NonNull RelativeLayout rootView, @NonNull EditText searchEdit,
                                  @NonNull ImageView iconView, @NonNull ProgressBar progressBar,
                                  @NonNull RadiusLinearLayout radiusLayout, @NonNull RecyclerView listView,
                                  @NonNull RecyclerView secondListView, @NonNull RelativeLayout headerLayout,
                                  @NonNull TextView textOne, @NonNull TextView textTwo,
                                  @NonNull TextView textThree, @NonNull RadiusTextView radiusTextView,
                                  @NonNull TextView textFour, @NonNull TextView textFive) {
        this.rootView = rootView;
        this.searchEdit = searchEdit;
        this.iconView = iconView;
        this.progressBar = progressBar;
        this.radiusLayout = radiusLayout;
        this.listView = listView;
        this.secondListView = secondListView;
        this.headerLayout = headerLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.radiusTextView = radiusTextView;
        this.textFour = textFour;
        this.textFive = textFive;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout reference stored at construction.
        return rootView;
    }

    @NonNull
    public static ProgressSearchBinding bind(@NonNull View rootView) {
        // Eksik bir alt görünümde bloktan çıkılır; hata mesajı o kimliği içerir.
        int id;
        // Each failed lookup breaks out with id holding its ID. For example, if search_input_01c3
        // and ivPriceState are found but progress_bar is not, id is R.id.progress_bar when the
        // block exits, and the nine later lookups never run.
        missingId: {
            id = R.id.search_input_01c3;
            EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.ivPriceState;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rl_title_left;
            // The view under rl_title_left must be a RadiusLinearLayout or subclass; a plain
            // LinearLayout there throws ClassCastException at this assignment.
            RadiusLinearLayout radiusLayout = ViewBindings.findChildViewById(rootView, id);
            if (radiusLayout == null) {
                break missingId;
            }

            id = R.id.list_view_0a83;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.second_list_view;
            RecyclerView secondListView = ViewBindings.findChildViewById(rootView, id);
            if (secondListView == null) {
                break missingId;
            }

            // This ID and the tv ID below come from R classes other than the imported one. The
            // lookup uses only their int values.
            id = com.beizi.ad.R.id.title;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = com.luck.picture.lib.R.id.tv;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.label_two_0e0b;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.tv_pw_qd_close;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.tv_qd_information_title;
            // The view under tv_qd_information_title must be a RadiusTextView, not just any
            // TextView, or the assignment throws ClassCastException.
            RadiusTextView radiusTextView = ViewBindings.findChildViewById(rootView, id);
            if (radiusTextView == null) {
                break missingId;
            }

            id = R.id.tv_radar;
            TextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.tv_spec;
            TextView textFive = ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout after all thirteen children were found; any other
            // root type throws ClassCastException here.
            return new ProgressSearchBinding((RelativeLayout) rootView, searchEdit, iconView,
                    progressBar, radiusLayout, listView, secondListView, headerLayout, textOne,
                    textTwo, textThree, radiusTextView, textFour, textFive);
        }
        // Reached only via a break. The numeric ID in id is turned into its resource name so the
        // message identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the RelativeLayout root that bind casts.
        // parent, when given, supplies only layout parameters here.
        View root = inflater.inflate(R.layout.search_result, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }
}
