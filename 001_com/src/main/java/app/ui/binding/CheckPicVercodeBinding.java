/*
 * Binds the children of one inflated layout resource to typed final fields, so callers reach them
 * without repeated lookups. Callers either go through an inflate overload, which always ends in
 * bind, or pass an already inflated root to bind directly. bind looks up eleven children in a
 * fixed order and throws at the first one that is missing. When all eleven are found it builds the
 * binding through the constructor, and no field is reassigned after that.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.view.other.CheckPicVercodeView;

import androidx.viewbinding.ViewBindings;

public final class CheckPicVercodeBinding {
    public final LinearLayout rootView;
    public final Button button;
    public final CheckPicVercodeView picVercodeView;
    public final EditText editText;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView actionText;
    public final TextView footerText;

    /**
     * Arguments are positional and do not follow the field declaration order: hint, action and
     * footer text come before title and subtitle. A new argument must go in the matching slot, or
     * two fields of the same type swap without any error.
     */
    public CheckPicVercodeBinding(LinearLayout root, Button button, CheckPicVercodeView picVercodeView, EditText editText, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, TextView hintText, TextView actionText, TextView footerText, TextView titleText, TextView subtitleText) {
        this.rootView = root;
        this.button = button;
        this.picVercodeView = picVercodeView;
        this.editText = editText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.hintText = hintText;
        this.actionText = actionText;
        this.footerText = footerText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so LayoutInflater ignores the layout attributes on the root that only
     * a container could apply; the caller attaches the root itself later.
     */
    public static CheckPicVercodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CheckPicVercodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand below, so the
        // returned view is the inflated root and not the parent, which bind needs in order to find
        // the children and cast the root.
        View root = inflater.inflate(R.layout.check_pic_vercode, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true; with a null parent
            // this line throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckPicVercodeBinding bind(View rootView) {
        // i always holds the id of the lookup in progress, so the exception at the end names
        // exactly the view that failed. For example, if button_00a3 is found but pic_vercode is
        // not, i is R.id.pic_vercode when control falls through.
        int i = R.id.button_00a3;
        // findChildViewById searches beneath the root's children and returns null when nothing
        // matches; each null result skips all later lookups.
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.button_00a3);
        if (button != null) {
            i = R.id.pic_vercode;
            CheckPicVercodeView picVercodeView = (CheckPicVercodeView) ViewBindings.findChildViewById(rootView, R.id.pic_vercode);
            if (picVercodeView != null) {
                i = R.id.input_field;
                EditText editText = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_field);
                if (editText != null) {
                    i = R.id.ivBack;
                    ImageView mid = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivBack);
                    if (mid != null) {
                        i = R.id.ivExpend;
                        ImageView min = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivExpend);
                        if (min != null) {
                            i = R.id.ivKf;
                            ImageView max = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivKf);
                            if (max != null) {
                                i = R.id.tips_0917;
                                TextView tips = (TextView) ViewBindings.findChildViewById(rootView, R.id.tips_0917);
                                if (tips != null) {
                                    i = R.id.caption_text;
                                    TextView change = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption_text);
                                    if (change != null) {
                                        i = R.id.subtitle_text_0a21;
                                        TextView footer = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_text_0a21);
                                        if (footer != null) {
                                            i = R.id.count_view;
                                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.count_view);
                                            if (title != null) {
                                                i = R.id.item_price;
                                                TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_price);
                                                if (subtitle != null) {
                                                    // Reached only when all eleven lookups succeed. The
                                                    // cast throws ClassCastException if the layout's top
                                                    // view is not a LinearLayout.
                                                    return new CheckPicVercodeBinding((LinearLayout) rootView, button, picVercodeView, editText, mid, min, max, tips, change, footer, title, subtitle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check ends here; getResourceName turns the stored id into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
