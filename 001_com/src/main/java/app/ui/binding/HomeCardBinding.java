/*
 * Binds the home_card layout, taken from the com.beizi.ad R class, to sixteen typed views plus a
 * nested ContentPanelBinding for the title view, all under a LinearLayout root. bind looks up each
 * id in a fixed order and stops at the first one that is missing, throwing with its resource name;
 * on success it passes every view to the constructor. The inflate overloads build the view tree
 * and then go through bind, so every binding passes the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import com.beizi.ad.R;

public final class HomeCardBinding {
  public final LinearLayout rootView;

  public final ImageView avatarImage;

  public final ImageView bgImage;

  public final TextView companyText;

  public final TextView emailText;

  public final TextView jobText;

  public final ImageView logoImage;

  public final TextView nameText;

  public final TextView phoneText;

  public final ImageView qrImage;

  public final TextView remarkText;

  public final RecyclerView recyclerView;

  public final TextView addressText;

  public final TextView websiteText;

  public final Guideline guideline;

  public final TextView wechatText;

  public final ViewFlipper viewFlipper;

  /**
   * Holds a binding for the title view's own children instead of the raw view. It is built by
   * ContentPanelBinding.bind during this class's bind.
   */
  public final ContentPanelBinding titleBinding;

  /**
   * Parameters follow the lookup order in bind rather than the field order, and many share a type.
   * A call that passes them in another order still compiles but wires the wrong views.
   */
  public HomeCardBinding(LinearLayout rootView, ImageView avatarImage,
      ImageView logoImage, ImageView qrImage, ImageView bgImage,
      Guideline guideline, RecyclerView recyclerView,
      ContentPanelBinding titleBinding, TextView nameText,
      TextView jobText, TextView companyText, TextView phoneText,
      TextView emailText, TextView addressText, TextView wechatText,
      TextView websiteText, TextView remarkText,
      ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.logoImage = logoImage;
    this.qrImage = qrImage;
    this.bgImage = bgImage;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.titleBinding = titleBinding;
    this.nameText = nameText;
    this.jobText = jobText;
    this.companyText = companyText;
    this.phoneText = phoneText;
    this.emailText = emailText;
    this.addressText = addressText;
    this.wechatText = wechatText;
    this.websiteText = websiteText;
    this.remarkText = remarkText;
    this.viewFlipper = viewFlipper;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout attributes are not resolved against any parent and
   * nothing is attached.
   */
  public static HomeCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view only when attachToParent is true, in which case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.home_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeCardBinding bind(View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id holding the id it was looking
    // for. Only a complete set of views reaches the return at the end of the block.
    missingId: {
      // Field names do not follow the ids: ivActionDetails fills avatarImage, ivMyInvite fills
      // logoImage, ivRule fills qrImage and ivTopVip fills bgImage.
      id = R.id.ivActionDetails;
      ImageView avatarImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.ivMyInvite;
      ImageView logoImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.ivRule;
      ImageView qrImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.ivTopVip;
      ImageView bgImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.pointsLine;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.recycler_view_0750;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      // Found as a plain View because only its nested binding is kept. ContentPanelBinding.bind
      // receives the view once the null check has passed.
      View titleBinding = ViewFinder.findChildViewById(rootView, id);
      if (titleBinding == null) {
        break missingId;
      }
      ContentPanelBinding binding_titleBinding = ContentPanelBinding.bind(titleBinding);

      id = R.id.name_text_08d9;
      TextView nameText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.job_text;
      TextView jobText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (jobText == null) {
        break missingId;
      }

      id = R.id.company_text_08ed;
      TextView companyText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.phone_text_0946;
      TextView phoneText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.wechat_text;
      TextView wechatText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (wechatText == null) {
        break missingId;
      }

      id = R.id.website_text;
      TextView websiteText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (websiteText == null) {
        break missingId;
      }

      id = R.id.remark_text_0a76;
      TextView remarkText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      // Last check. If the flipper is missing, id still holds notice_flipper and that name goes
      // into the error.
      id = R.id.notice_flipper;
      ViewFlipper viewFlipper = (ViewFlipper) ViewFinder.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding any other root type throws ClassCastException
      // here, after all lookups have succeeded.
      return new HomeCardBinding((LinearLayout) rootView, avatarImage, logoImage, qrImage, bgImage,
          guideline, recyclerView, binding_titleBinding, nameText, jobText, companyText, phoneText,
          emailText, addressText, wechatText, websiteText, remarkText, viewFlipper);
    }
    // Resolves the id of the first missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
