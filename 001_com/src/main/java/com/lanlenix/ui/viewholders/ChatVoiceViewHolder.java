/*
 * Chat row for a voice message. It has a play image and a seek bar beside the inherited profile
 * image and optional label, and ButterKnife assigns all of them at construction.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class ChatVoiceViewHolder extends ChatParentViewHolder {

    @BindView(R.id.play_image_view)
    public ImageView imgPlay;

    @BindView(R.id.seek_bar)
    public AppCompatSeekBar seekBar;

    public ChatVoiceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
