/*
 * Binds the views of the ui_password_form layout, rooted in a RelativeLayout, into typed fields,
 * including a nested binding for one sub-block. The inflate overloads produce the tree and pass it
 * to bind, which resolves the children in a fixed order and throws on the first missing ID. For
 * the sub-block, bind finds its container view and hands it to VercodeLayoutBinding.bind, so one
 * call yields both holders.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.EditPassShowHide;

public final class PasswordFormBinding {
  public final RelativeLayout rootView;

  public final Button nextStep;

  public final EditPassShowHide pass;

  public final EditPassShowHide pass1;

  public final ImageView show;

  public final ImageView show1;

  /**
   * This is not a view but a second binding over the subtree found at ll_phoneLogin; its own
   * fields are resolved when this holder is built.
   */
  public final VercodeLayoutBinding vercodeLayout;

  public final LinearLayout verificationSection;

  public final TextView verificationTitle;

  public final TextView verificationSubtitle;

  public PasswordFormBinding(RelativeLayout rootView, Button nextStep,
      EditPassShowHide pass, EditPassShowHide pass1, ImageView show,
      ImageView show1, VercodeLayoutBinding vercodeLayout,
      LinearLayout verificationSection, TextView verificationTitle,
      TextView verificationSubtitle) {
    this.rootView = rootView;
    this.nextStep = nextStep;
    this.pass = pass;
    this.pass1 = pass1;
    this.show = show;
    this.show1 = show1;
    this.vercodeLayout = vercodeLayout;
    this.verificationSection = verificationSection;
    this.verificationTitle = verificationTitle;
    this.verificationSubtitle = verificationSubtitle;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PasswordFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PasswordFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching, when requested,
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_password_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PasswordFormBinding bind(View rootView) {
    int id;
    // Each step sets id before its search, so a break leaves id naming the first view not found.
    missingId: {
      id = R.id.next_step_00a4;
      Button nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.pass_01a6;
      EditPassShowHide pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.pass1;
      EditPassShowHide pass1 = ViewBindings.findChildViewById(rootView, id);
      if (pass1 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = R.id.ivKf;
      ImageView show1 = ViewBindings.findChildViewById(rootView, id);
      if (show1 == null) {
        break missingId;
      }

      id = R.id.ll_phoneLogin;
      // Kept as a plain View because its fields come from the nested binding, not from this class.
      View vercodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vercodeLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the remaining three
      // lookups run.
      VercodeLayoutBinding binding_vercodeLayout = VercodeLayoutBinding.bind(vercodeLayout);

      id = R.id.ll_reg_pass;
      LinearLayout verificationSection = ViewBindings.findChildViewById(rootView, id);
      if (verificationSection == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      id = R.id.verification_subtitle;
      TextView verificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationSubtitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new PasswordFormBinding((RelativeLayout) rootView, nextStep, pass, pass1, show, show1,
          binding_vercodeLayout, verificationSection, verificationTitle, verificationSubtitle);
    }
    // Converts the numeric ID into its package:type/entry name for the message. For example, a
    // missing pass1 view gives a message ending in id/pass1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
