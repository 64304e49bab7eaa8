/*
 * Maps an already inflated media player layout onto typed fields. Only bind is offered, so the
 * caller inflates the layout elsewhere and passes its RelativeLayout root. bind checks eighteen
 * child ids in a fixed order. The last of these, info_block, is itself bound through
 * TextGroupBinding, so its five text views are reached as a nested binding rather than as one
 * View. Any missing id ends in a NullPointerException naming it.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.live.MediaControlView;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

/**
 * Instances only hold references: every field is final and set once by the constructor, so one
 * binding always describes a single view tree.
 */
public final class MediaPlayerBinding {

    public final RelativeLayout root;

    public final ImageView coverImage;

    public final ImageView backgroundImage;

    public final RadiusLinearLayout controlPanel;

    public final MediaControlView mediaControl;

    public final LinearLayout topBar;

    public final LinearLayout bottomBar;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView timeText;

    public final RadiusTextView likeButton;

    public final RadiusTextView shareButton;

    public final TextView countText;

    public final TextView durationText;

    public final TextView progressText;

    public final SuperPlayerView playerView;

    public final FrameLayout playerContainer;

    public final LinearLayout infoPanel;

    /**
     * Nested binding rather than a View; its root is the LinearLayout found under info_block, and
     * its own fields hold that block's five text views.
     */
    public final TextGroupBinding infoBlock;

    /**
     * Assigns the arguments unchanged without null checks; instances from bind have every field
     * non-null, but direct callers get no such guarantee.
     */
    public MediaPlayerBinding(RelativeLayout root,
            ImageView coverImage,
            ImageView backgroundImage,
            RadiusLinearLayout controlPanel,
            MediaControlView mediaControl,
            LinearLayout topBar,
            LinearLayout bottomBar,
            TextView titleText,
            TextView subtitleText,
            TextView timeText,
            RadiusTextView likeButton,
            RadiusTextView shareButton,
            TextView countText,
            TextView durationText,
            TextView progressText,
            SuperPlayerView playerView,
            FrameLayout playerContainer,
            LinearLayout infoPanel,
            TextGroupBinding infoBlock) {
        this.root = root;
        this.coverImage = coverImage;
        this.backgroundImage = backgroundImage;
        this.controlPanel = controlPanel;
        this.mediaControl = mediaControl;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.likeButton = likeButton;
        this.shareButton = shareButton;
        this.countText = countText;
        this.durationText = durationText;
        this.progressText = progressText;
        this.playerView = playerView;
        this.playerContainer = playerContainer;
        this.infoPanel = infoPanel;
        this.infoBlock = infoBlock;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a RelativeLayout for the final cast. Each lookup searches the descendants
     * of rootView, and its generic result is assigned to the field's type, so a view of a
     * different class under a listed id throws ClassCastException.
     */
    public static MediaPlayerBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Field names do not follow the ids: coverImage comes from ivCloseTips and
            // backgroundImage from iv_cover. Each field takes the id assigned just before it, so
            // edit by id.
            id = R.id.ivCloseTips;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.llTips;
            RadiusLinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlPanel == null) {
                break missingId;
            }

            id = R.id.media_control;
            MediaControlView mediaControl = ViewBindings.findChildViewById(rootView, id);
            if (mediaControl == null) {
                break missingId;
            }

            id = R.id.notice_bt_connect;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.notice_bt_data;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.title_text_0b4b;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text_0b53;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.time_text_0b87;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.like_button;
            RadiusTextView likeButton = ViewBindings.findChildViewById(rootView, id);
            if (likeButton == null) {
                break missingId;
            }

            id = R.id.tv_new_buy;
            RadiusTextView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.tv_new_price;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // durationText is read from tv_notice, the same id name HomeBinding2 reads into
            // tabFourText; both resolve through the same imported R class.
            id = R.id.tv_notice;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            // The view under this id must be a SuperPlayerView instance, or the assignment fails
            // with ClassCastException.
            id = R.id.player_view_0f25;
            SuperPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.player_container;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.info_panel;
            LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
            if (infoPanel == null) {
                break missingId;
            }

            // info_block is fetched as a plain View because only its children are kept.
            // TextGroupBinding.bind then needs it to be a LinearLayout holding five text ids. A
            // failure inside that call throws from there and names the inner id, not info_block.
            id = R.id.info_block;
            View infoBlock = ViewBindings.findChildViewById(rootView, id);
            if (infoBlock == null) {
                break missingId;
            }
            TextGroupBinding binding_infoBlock = TextGroupBinding.bind(infoBlock);

            // Reached only after all eighteen lookups and the nested bind succeeded, so no
            // argument is null.
            return new MediaPlayerBinding((RelativeLayout) rootView, coverImage, backgroundImage,
                    controlPanel, mediaControl, topBar, bottomBar, titleText, subtitleText,
                    timeText, likeButton, shareButton, countText, durationText, progressText,
                    playerView, playerContainer, infoPanel, binding_infoBlock);
        }
        // Example: with progress_text absent, id is R.id.progress_text when the block ends. The
        // message carries its full resource name, and player_view_0f25, player_container,
        // info_panel and info_block are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
