/*
 * Binds the image_text_item layout: a LinearLayout root holding an icon, a content container, a
 * header and two text views. The layout and most ids come from the R class imported here, while
 * the title's id comes from another package's R class, and all of them must resolve to views in
 * this layout. bind checks the five ids in order and throws naming the first one missing. inflate
 * builds the tree, optionally attaches it, and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

public final class TitledItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    public TitledItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull LinearLayout content, @NonNull RelativeLayout header,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.content = content;
        this.header = header;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitledItemBinding bind(@NonNull View view) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Lookups stop at the first null. For example, if both header and subtitle are absent, the
        // header step breaks first and only its id is reported.
        missingId: {
            id = R.id.iv_clearSearch;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.return_scan_result;
            LinearLayout content = ViewBindings.findChildViewById(view, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.title;
            // The id named title is cast to RelativeLayout here, so a view of another type under
            // that id throws ClassCastException.
            RelativeLayout header = ViewBindings.findChildViewById(view, id);
            if (header == null) {
                break missingId;
            }

            // This id is qualified with a different R class than the rest, so the lookup uses that
            // package's value. findChildViewById matches only views in this tree that carry
            // exactly that id.
            id = com.luck.picture.lib.R.id.tv;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_qd_kline_gc1Top2;
            TextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break missingId;
            }

            return new TitledItemBinding((LinearLayout) view, icon, content, header, title, subtitle);
        }
        // getResourceName resolves whichever id was assigned last, so the message names the
        // failing view even when its id came from the other R class.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TitledItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitledItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout id also comes from the imported R class. attachToParent true needs a non-null
        // parent, and the root is added before bind runs, so it stays attached if bind throws.
        View root = inflater.inflate(R.layout.image_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
