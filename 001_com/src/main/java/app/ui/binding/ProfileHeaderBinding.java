/*
 * Wraps the profile_header layout, which has ten required children: three image views, a custom
 * title view, a list, a swipe-refresh container, a title section and three text views. inflate
 * builds the tree and calls bind. bind tries one ID at a time and stops at the first one not
 * found. The title section becomes a nested ContentPanelBinding, so the header carries both direct
 * view references and a sub-binding. Callers must supply a parent and an attach flag, because this
 * class has no single-argument inflate.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlenix.view.TitleChangeView;

import views.ViewFinder;

public final class ProfileHeaderBinding {
   public final LinearLayout rootView;

   public final ImageView ivAvatar;

   public final ImageView ivCopyId;

   public final ImageView ivEditUser;

   /**
    * A custom title view, cast from the lookup result, so the layout must hold that exact type
    * under R.id.titleView.
    */
   public final TitleChangeView titleView;

   public final RecyclerView recyclerView;

   public final SwipeRefreshLayout refreshLayout;

   /**
    * A nested binding built from the title child during bind.
    */
   public final ContentPanelBinding titleBar;

   public final TextView tvName;

   public final TextView tvUserId;

   public final TextView tvVipInfo;

   public ProfileHeaderBinding(LinearLayout rootView, ImageView ivAvatar, ImageView ivCopyId, ImageView ivEditUser,
         TitleChangeView titleView, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, ContentPanelBinding titleBar,
         TextView tvName, TextView tvUserId, TextView tvVipInfo) {
      this.rootView = rootView;
      this.ivAvatar = ivAvatar;
      this.ivCopyId = ivCopyId;
      this.ivEditUser = ivEditUser;
      this.titleView = titleView;
      this.recyclerView = recyclerView;
      this.refreshLayout = refreshLayout;
      this.titleBar = titleBar;
      this.tvName = tvName;
      this.tvUserId = tvUserId;
      this.tvVipInfo = tvVipInfo;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static ProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching; when requested, it is added to the parent with addView, which
      // needs a non-null parent.
      View root = inflater.inflate(R.layout.profile_header, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ProfileHeaderBinding bind(View rootView) {
      // Updated before each lookup, so after a failure it holds the ID that failed. For example,
      // if the first five checks pass and swipe_refresh is missing, id equals R.id.swipe_refresh.
      int id;
      id = R.id.ivAvatar;
      ImageView ivAvatar = (ImageView)ViewFinder.findChildView(rootView, R.id.ivAvatar);
      if (ivAvatar != null) {
         id = R.id.ivCopyId;
         ImageView ivCopyId = (ImageView)ViewFinder.findChildView(rootView, R.id.ivCopyId);
         if (ivCopyId != null) {
            id = R.id.ivEditUser;
            ImageView ivEditUser = (ImageView)ViewFinder.findChildView(rootView, R.id.ivEditUser);
            if (ivEditUser != null) {
               id = R.id.titleView;
               TitleChangeView titleView = (TitleChangeView)ViewFinder.findChildView(rootView, R.id.titleView);
               if (titleView != null) {
                  id = R.id.recyclerView;
                  RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildView(rootView, R.id.recyclerView);
                  if (recyclerView != null) {
                     id = R.id.swipe_refresh;
                     // Each lookup result is cast to its expected widget type; a view of another
                     // type under that ID raises ClassCastException instead of the missing-view
                     // exception.
                     SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)ViewFinder.findChildView(rootView, R.id.swipe_refresh);
                     if (refreshLayout != null) {
                        id = com.beizi.ad.R.id.title;
                        View title = ViewFinder.findChildView(rootView, com.beizi.ad.R.id.title);
                        if (title != null) {
                           // The title view is wrapped only after the lookup confirms it exists,
                           // and before the three text views are checked; a missing text view is
                           // still reported by its own ID.
                           ContentPanelBinding titleBar = ContentPanelBinding.bind(title);
                           id = R.id.tvName;
                           TextView tvName = (TextView)ViewFinder.findChildView(rootView, R.id.tvName);
                           if (tvName != null) {
                              id = R.id.tvUserId;
                              TextView tvUserId = (TextView)ViewFinder.findChildView(rootView, R.id.tvUserId);
                              if (tvUserId != null) {
                                 id = R.id.tvVipInfo;
                                 TextView tvVipInfo = (TextView)ViewFinder.findChildView(rootView, R.id.tvVipInfo);
                                 if (tvVipInfo != null) {
                                    // The constructor runs only when all ten lookups are non-null,
                                    // and the root must be a LinearLayout.
                                    return new ProfileHeaderBinding((LinearLayout)rootView, ivAvatar, ivCopyId, ivEditUser, titleView, recyclerView,
                                          refreshLayout, titleBar, tvName, tvUserId, tvVipInfo);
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

      // Turns the recorded ID into its resource name so the exception identifies which child was
      // absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
