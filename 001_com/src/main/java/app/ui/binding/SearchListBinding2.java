/*
 * Wraps ten child views of the search_list2 layout, among them an EditText, a RecyclerView and
 * three image views, in final fields under a LinearLayout root. The inflate overloads build the
 * tree and pass its root to bind, which resolves the children in a fixed order. bind throws on the
 * first missing child, naming its resource. Callers get references only; no listener or state is
 * set up here.
 */
package app.ui.binding;

import com.lanlenix.R;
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

public final class SearchListBinding2 {
  public final LinearLayout rootView;

  public final EditText edittext;

  public final FrameLayout frame2;

  public final ImageView leftImg;

  public final ImageView middleImg;

  public final ImageView rightImg;

  public final RelativeLayout mingYai;

  public final RecyclerView recycler;

  public final RelativeLayout zhuX;

  public final TextView text;

  public final TextView zhuXia;

  /**
   * Stores the given references as they are; only bind checks them for null.
   */
  public SearchListBinding2(LinearLayout rootView, EditText edittext,
      FrameLayout frame2, ImageView leftImg, ImageView middleImg,
      ImageView rightImg, RelativeLayout mingYai,
      RecyclerView recycler, RelativeLayout zhuX, TextView text,
      TextView zhuXia) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.frame2 = frame2;
    this.leftImg = leftImg;
    this.middleImg = middleImg;
    this.rightImg = rightImg;
    this.mingYai = mingYai;
    this.recycler = recycler;
    this.zhuX = zhuX;
    this.text = text;
    this.zhuXia = zhuXia;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  public static SearchListBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned even when a parent is given. That
    // parent only provides layout params unless attachToParent asks for addView, which then needs
    // it non-null.
    View root = inflater.inflate(R.layout.search_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchListBinding2 bind(View rootView) {
    int id;
    // Before each search, id takes the next required ID. Breaking out leaves it pointing at the
    // missing view, and the later lookups never run.
    missingId: {
      id = R.id.search_input_01a8;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.flSearch;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.iv_cancelAll;
      ImageView middleImg = ViewBindings.findChildViewById(rootView, id);
      if (middleImg == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.rlHistory;
      RelativeLayout mingYai = ViewBindings.findChildViewById(rootView, id);
      if (mingYai == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.zhu_x;
      RelativeLayout zhuX = ViewBindings.findChildViewById(rootView, id);
      if (zhuX == null) {
        break missingId;
      }

      id = R.id.tv_surface_top;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.zhu_xia;
      TextView zhuXia = ViewBindings.findChildViewById(rootView, id);
      if (zhuXia == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException.
      return new SearchListBinding2((LinearLayout) rootView, edittext, frame2, leftImg, middleImg,
          rightImg, mingYai, recycler, zhuX, text, zhuXia);
    }
    // For example, if the zhu_xia view is absent, id holds that ID here and the message ends in
    // id/zhu_xia.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
