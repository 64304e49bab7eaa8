/*
 * Gives typed references to the views of a page built around a WebView: two image views, several
 * layouts, six text views, and a nested binding for a toolbar subtree. inflate creates the tree
 * unattached, adds it to the parent on request, and hands the root to bind. bind finds fourteen
 * children in a fixed order, binds the toolbar subtree as soon as it is found, and throws a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView shareImage;

    @NonNull
    public final LinearLayout bodyLayout;

    /**
     * This is a binding over the toolbar subtree rather than a view. Its own fields reach the
     * views inside that subtree.
     */
    @NonNull
    public final SimpleTextBinding toolbarBinding;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RelativeLayout leftBar;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final WebView webView;

    public WebPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImage,
        @NonNull ImageView shareImage, @NonNull LinearLayout bodyLayout,
        @NonNull SimpleTextBinding toolbarBinding, @NonNull LinearLayout footerLayout,
        @NonNull RelativeLayout leftBar, @NonNull RelativeLayout titleBar,
        @NonNull TextView firstText, @NonNull TextView secondText,
        @NonNull TextView thirdText, @NonNull TextView fourthText,
        @NonNull TextView fifthText, @NonNull TextView titleText,
        @NonNull WebView webView) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.bodyLayout = bodyLayout;
        this.toolbarBinding = toolbarBinding;
        this.footerLayout = footerLayout;
        this.leftBar = leftBar;
        this.titleBar = titleBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root carries no layout parameters from a container and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root instead of the parent. When
        // attachToParent is true the root is added by hand, so parent must be non-null in that
        // case.
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_clearSearch;
            // Lookups search only the descendants of rootView, and each result is cast to the
            // declared type. A wrong class under a valid id therefore throws ClassCastException
            // rather than a missing-id error.
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.iv_quotation_details_com_title_left_img;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.rl;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_0719;
            // The toolbar is fetched as a plain View because the nested binding types the views
            // inside it.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is bound right away, before the remaining lookups. If a later view is
            // missing, this binding is dropped along with the exception, and anything
            // SimpleTextBinding.bind throws passes straight out of this method.
            SimpleTextBinding toolbarBinding = SimpleTextBinding.bind(toolbar);

            id = R.id.footer_layout_071f;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.left_bar;
            RelativeLayout leftBar = ViewBindings.findChildViewById(rootView, id);
            if (leftBar == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.first_text_0c23;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text_0eca;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text_0ecb;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.fourth_text_0ecc;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.fifth_text_0fbe;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.title_text_11f1;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.web_view_13b4;
            // The WebView is the last lookup, so it is reported as missing only when every earlier
            // view exists.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException even though
            // all fourteen children were found.
            return new WebPageBinding((LinearLayout) rootView, backImage, shareImage, bodyLayout,
                toolbarBinding, footerLayout, leftBar, titleBar, firstText, secondText, thirdText,
                fourthText, fifthText, titleText, webView);
        }
        // For example, if firstText is absent, id is R.id.first_text_0c23 at the break.
        // getResourceName turns it into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
