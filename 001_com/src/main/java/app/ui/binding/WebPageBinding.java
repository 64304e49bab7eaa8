/*
 * Binds the web_page layout to typed, final fields, using an R class imported from a third
 * package, so the layout and every id resolve against that class. inflate builds the tree and
 * hands its root to bind. bind checks fourteen child ids in order and wraps the one under llT with
 * SingleTextBinding2.bind. The first id it cannot find is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

/**
 * Holds references only; each field is final and set once in the constructor.
 */
public final class WebPageBinding {

    public final LinearLayout root;

    public final ImageView backImage;

    public final ImageView shareImage;

    public final LinearLayout contentLayout;

    /**
     * Nested binding made by SingleTextBinding2.bind from the view under llT, kept instead of that
     * View.
     */
    public final SingleTextBinding2 infoBlock;

    public final LinearLayout footerLayout;

    public final RelativeLayout headerLayout;

    public final RelativeLayout titleBar;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView authorText;

    public final TextView dateText;

    public final TextView contentText;

    public final TextView sourceText;

    public final WebView webView;

    /**
     * Assigns the arguments unchecked; only bind ensures all of them are non-null.
     */
    public WebPageBinding(LinearLayout root,
            ImageView backImage,
            ImageView shareImage,
            LinearLayout contentLayout,
            SingleTextBinding2 infoBlock,
            LinearLayout footerLayout,
            RelativeLayout headerLayout,
            RelativeLayout titleBar,
            TextView titleText,
            TextView subtitleText,
            TextView authorText,
            TextView dateText,
            TextView contentText,
            TextView sourceText,
            WebView webView) {
        this.root = root;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.contentLayout = contentLayout;
        this.infoBlock = infoBlock;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.contentText = contentText;
        this.sourceText = sourceText;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WebPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so parent only provides layout params, then adds the view
     * itself when attachToParent is true, which requires a non-null parent.
     */
    public static WebPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout for the final cast. Every lookup searches below rootView,
     * and a view of the wrong class under a listed id throws ClassCastException at its assignment.
     */
    public static WebPageBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            // Some fields differ from their ids, such as shareImage from iv_menu, footerLayout
            // from llTitle and headerLayout from rlSource; match views by id when editing.
            id = R.id.iv_menu;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.llFileList;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // llT is fetched as a plain View and given to SingleTextBinding2.bind. Whatever that
            // call throws leaves this bind as is, and the ten later lookups do not run.
            id = R.id.llT;
            View infoBlock = ViewBindings.findChildViewById(rootView, id);
            if (infoBlock == null) {
                break missingId;
            }
            SingleTextBinding2 binding_infoBlock = SingleTextBinding2.bind(infoBlock);

            id = R.id.llTitle;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.rlSource;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.title_text_08d8;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text_0b6b;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.author_text;
            TextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.date_text_0b6d;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.tv_news_statement;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.source_text;
            TextView sourceText = ViewBindings.findChildViewById(rootView, id);
            if (sourceText == null) {
                break missingId;
            }

            id = R.id.web_view_0f78;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups and the nested bind succeeded, so no
            // argument is null.
            return new WebPageBinding((LinearLayout) rootView, backImage, shareImage, contentLayout,
                    binding_infoBlock, footerLayout, headerLayout, titleBar, titleText, subtitleText,
                    authorText, dateText, contentText, sourceText, webView);
        }
        // Example: with author_text absent, id is R.id.author_text when the block ends. The
        // message carries its full resource name, and the four lookups after it, ending with
        // web_view_0f78, never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
