package app.ui.binding;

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

/**
 * Binding for a layout with a button, a picture verification view, an input field, three icons and
 * five text views. All of them are required.
 */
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
     * The text views arrive as hint, action, footer, title, subtitle, which differs from the field
     * declaration order. Arguments are positional, so bind must keep to this order.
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

    public static CheckPicVercodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then calls addView only when asked. attachToParent true needs a non-null
     * parent.
     */
    public static CheckPicVercodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493048, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first null. Views after a missing one are never
     * checked, so one run reports one missing ID at a time.
     */
    public static CheckPicVercodeBinding bind(View rootView) {
        int i = 2131296419;
        Button button = (Button) ViewBindings.findChildViewById(rootView, 2131296419);
        if (button != null) {
            i = 2131296510;
            CheckPicVercodeView picVercodeView = (CheckPicVercodeView) ViewBindings.findChildViewById(rootView, 2131296510);
            if (picVercodeView != null) {
                i = 2131296718;
                EditText editText = (EditText) ViewBindings.findChildViewById(rootView, 2131296718);
                if (editText != null) {
                    i = 2131296881;
                    ImageView mid = (ImageView) ViewBindings.findChildViewById(rootView, 2131296881);
                    if (mid != null) {
                        i = 2131296905;
                        ImageView min = (ImageView) ViewBindings.findChildViewById(rootView, 2131296905);
                        if (min != null) {
                            i = 2131296923;
                            ImageView max = (ImageView) ViewBindings.findChildViewById(rootView, 2131296923);
                            if (max != null) {
                                i = 2131298583;
                                TextView tips = (TextView) ViewBindings.findChildViewById(rootView, 2131298583);
                                if (tips != null) {
                                    i = 2131298590;
                                    TextView change = (TextView) ViewBindings.findChildViewById(rootView, 2131298590);
                                    if (change != null) {
                                        i = 2131298849;
                                        TextView footer = (TextView) ViewBindings.findChildViewById(rootView, 2131298849);
                                        if (footer != null) {
                                            i = 2131298889;
                                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, 2131298889);
                                            if (title != null) {
                                                i = 2131298901;
                                                TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131298901);
                                                if (subtitle != null) {
                                                    // The root cast throws ClassCastException if the
                                                    // layout's top element is not a LinearLayout.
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
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
