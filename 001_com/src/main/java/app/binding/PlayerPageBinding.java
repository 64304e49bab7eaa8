/*
 * Holds typed references to the views of a player screen: image views, layouts, text and button
 * views, a player view, and a nested binding for an overlay subtree. The class offers no inflate,
 * so a caller must already have the view tree and pass its root to bind. bind checks eighteen
 * children in a fixed order and throws a NullPointerException naming the first absent id. Only
 * after the last child is found does it build the overlay binding and then the instance.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.live.MediaControlView;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

public final class PlayerPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RadiusLinearLayout infoLayout;

    @NonNull
    public final MediaControlView mediaControl;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final RadiusTextView firstButton;

    @NonNull
    public final RadiusTextView secondButton;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final TextView qualityText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SuperPlayerView playerView;

    @NonNull
    public final FrameLayout overlayLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * This field refers to a separate binding over the overlay subtree rather than a single view.
     * Its own fields give access to the views inside that subtree.
     */
    @NonNull
    public final PlayerOverlayBinding overlayBinding;

    /**
     * The constructor just stores references and checks none of them, so bind is the path that
     * ensures every field is a real view.
     */
    public PlayerPageBinding(@NonNull RelativeLayout rootView,
        @NonNull ImageView coverImage, @NonNull ImageView iconImage,
        @NonNull RadiusLinearLayout infoLayout, @NonNull MediaControlView mediaControl,
        @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
        @NonNull TextView subtitleText, @NonNull TextView timeText,
        @NonNull TextView durationText, @NonNull RadiusTextView firstButton,
        @NonNull RadiusTextView secondButton, @NonNull TextView speedText,
        @NonNull TextView qualityText, @NonNull TextView titleText,
        @NonNull SuperPlayerView playerView, @NonNull FrameLayout overlayLayout,
        @NonNull LinearLayout bottomLayout, @NonNull PlayerOverlayBinding overlayBinding) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.mediaControl = mediaControl;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.speedText = speedText;
        this.qualityText = qualityText;
        this.titleText = titleText;
        this.playerView = playerView;
        this.overlayLayout = overlayLayout;
        this.bottomLayout = bottomLayout;
        this.overlayBinding = overlayBinding;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be an already inflated tree with a RelativeLayout root. This method neither
     * inflates nor attaches anything.
     */
    @NonNull
    public static PlayerPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.ivRefPic;
            // Each lookup searches only below rootView, through findViewById on its direct
            // children. The generic result is cast to the declared type, so a view with the right
            // id but another class throws ClassCastException instead of the missing-id error.
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.iv_live_menu;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.footer;
            RadiusLinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.media_control_0889;
            MediaControlView mediaControl = ViewBindings.findChildViewById(rootView, id);
            if (mediaControl == null) {
                break missingId;
            }

            id = R.id.left_layout;
            LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.right_layout;
            LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.card_layout_0ea8;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.footer_view;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.first_button;
            RadiusTextView firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.second_button;
            RadiusTextView secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.speed_text;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            id = R.id.quality_text;
            TextView qualityText = ViewBindings.findChildViewById(rootView, id);
            if (qualityText == null) {
                break missingId;
            }

            id = R.id.tv_shop;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.video;
            // The player view is looked up like any other child. Binding only stores the reference
            // and does not configure it.
            SuperPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.overlay_layout;
            FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = R.id.bottom_layout_1360;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.overlay_1364;
            // The overlay is fetched as a plain View because the nested binding, not this class,
            // types the views inside it.
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }
            // This runs only after every other lookup has succeeded. Whatever
            // PlayerOverlayBinding.bind throws passes out of this method unchanged, since nothing
            // here catches it.
            PlayerOverlayBinding overlayBinding = PlayerOverlayBinding.bind(overlay);

            // The cast requires a RelativeLayout root. Any other root type throws
            // ClassCastException here, even after all the lookups have succeeded.
            return new PlayerPageBinding((RelativeLayout) rootView, coverImage, iconImage,
                infoLayout, mediaControl, leftLayout, rightLayout, subtitleText, timeText,
                durationText, firstButton, secondButton, speedText, qualityText, titleText,
                playerView, overlayLayout, bottomLayout, overlayBinding);
        }
        // id holds the last id assigned before the break. For example, it is R.id.speed_text when
        // speedText is the first absent view, and getResourceName converts it to its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
