/*
 * Binds the children of a quotation screen layout, including a list, a refresh container and a row
 * of labels, to typed final fields. The inflate overloads always end in bind, and bind can also be
 * called on a root that is already inflated. bind tries eighteen children in a fixed order and
 * throws at the first one that is missing. When all are found it passes them with the root to the
 * constructor, and each field is assigned exactly once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beizi.fusion.R;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import androidx.viewbinding.ViewBindings;

public final class QuotationBinding {
    public final LinearLayout rootView;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    /**
     * Both dividers are kept as plain View with no cast, so any view class under their ids is
     * accepted.
     */
    public final View dividerTop;
    public final View dividerBottom;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final ListView listView;
    public final LinearLayout footerPanel;
    public final ConstraintLayout constraintLayout;
    /**
     * Typed as the project's own refresh layout class; bind casts to it, so a view of another type
     * under that id throws ClassCastException.
     */
    public final RefreshLayoutForQuotation refreshLayout;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    public final TextView labelEight;

    /**
     * Here the arguments follow the field declaration order one to one. Because many share a type,
     * moving one still compiles but binds the wrong view.
     */
    public QuotationBinding(LinearLayout root, ImageView imageOne, ImageView imageTwo, View dividerTop, View dividerBottom, LinearLayout leftPanel, LinearLayout rightPanel, ListView listView, LinearLayout footerPanel, ConstraintLayout constraintLayout, RefreshLayoutForQuotation refreshLayout, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix, TextView labelSeven, TextView labelEight) {
        this.rootView = root;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.listView = listView;
        this.footerPanel = footerPanel;
        this.constraintLayout = constraintLayout;
        this.refreshLayout = refreshLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attaching, so the root's container layout attributes are ignored
     * until the caller adds it somewhere.
     */
    public static QuotationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuotationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false and the view is added by hand below, so bind receives the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.quotation, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static QuotationBinding bind(View rootView) {
        // i tracks the lookup in progress. If the very first view is missing, i still holds this
        // initial value and the message names ivChange3; if only the last one is missing, it names
        // zsg.
        int i = R.id.ivChange3;
        // The local found here becomes imageOne, and the next one becomes imageTwo.
        ImageView bottomton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivChange3);
        if (bottomton != null) {
            i = R.id.ivIcon;
            ImageView topbutton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivIcon);
            if (topbutton != null) {
                i = R.id.line;
                // No cast is applied, matching the plain View field type.
                View line = ViewBindings.findChildViewById(rootView, R.id.line);
                if (line != null) {
                    i = R.id.line_b;
                    View line1 = ViewBindings.findChildViewById(rootView, R.id.line_b);
                    if (line1 != null) {
                        i = R.id.ll_header;
                        // listleft and listright fill leftPanel and rightPanel; tl below fills
                        // footerPanel.
                        LinearLayout listleft = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_header);
                        if (listleft != null) {
                            i = R.id.llSpot;
                            LinearLayout listright = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llSpot);
                            if (listright != null) {
                                i = R.id.lv_quotation_main_compare;
                                // The cast to ListView throws ClassCastException if a different
                                // view class carries this id.
                                ListView listView = (ListView) ViewBindings.findChildViewById(rootView, R.id.lv_quotation_main_compare);
                                if (listView != null) {
                                    i = R.id.quotaiton_ll_jgjc;
                                    LinearLayout tl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.quotaiton_ll_jgjc);
                                    if (tl != null) {
                                        i = R.id.rl_quotation_title_3;
                                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.rl_quotation_title_3);
                                        if (constraintLayout != null) {
                                            i = R.id.refresh_layout_0860;
                                            RefreshLayoutForQuotation refreshLayout = (RefreshLayoutForQuotation) ViewBindings.findChildViewById(rootView, R.id.refresh_layout_0860);
                                            if (refreshLayout != null) {
                                                i = R.id.fast;
                                                // The eight text views, in this lookup order from de
                                                // to zsg, fill labelOne through labelEight.
                                                TextView de = (TextView) ViewBindings.findChildViewById(rootView, R.id.fast);
                                                if (de != null) {
                                                    i = R.id.dl;
                                                    TextView dl = (TextView) ViewBindings.findChildViewById(rootView, R.id.dl);
                                                    if (dl != null) {
                                                        i = R.id.hy;
                                                        TextView hy = (TextView) ViewBindings.findChildViewById(rootView, R.id.hy);
                                                        if (hy != null) {
                                                            i = R.id.tv_quotation_title_3_jgjc;
                                                            TextView ice = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_quotation_title_3_jgjc);
                                                            if (ice != null) {
                                                                i = R.id.ip_asn;
                                                                TextView ieq = (TextView) ViewBindings.findChildViewById(rootView, R.id.ip_asn);
                                                                if (ieq != null) {
                                                                    i = R.id.ksq;
                                                                    TextView ksq = (TextView) ViewBindings.findChildViewById(rootView, R.id.ksq);
                                                                    if (ksq != null) {
                                                                        i = R.id.text_seven;
                                                                        TextView otc = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_seven);
                                                                        if (otc != null) {
                                                                            i = R.id.zsg;
                                                                            TextView zsg = (TextView) ViewBindings.findChildViewById(rootView, R.id.zsg);
                                                                            if (zsg != null) {
                                                                                // Reached only after all eighteen checks pass; the
                                                                                // root cast requires the layout's top view to be a
                                                                                // LinearLayout.
                                                                                return new QuotationBinding((LinearLayout) rootView, bottomton, topbutton, line, line1, listleft, listright, listView, tl, constraintLayout, refreshLayout, de, dl, hy, ice, ieq, ksq, otc, zsg);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each failed check falls through to this throw, which reports the full resource name of
        // the id last stored in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
