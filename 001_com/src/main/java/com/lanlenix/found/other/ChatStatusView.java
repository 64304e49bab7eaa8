/*
 * Shows a message's send state as a small overlay. Each constructor inflates layout_chat_status
 * into this frame and keeps its progress bar and fail icon. setStatus then chooses which of the
 * two is visible, and setOnFailClickListener puts a click handler on the fail icon.
 */
package com.lanlenix.found.other;

import com.lanlenix.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class ChatStatusView extends FrameLayout {

    public ProgressBar progressBar;
    public ImageView failIcon;

    public ChatStatusView(Context context) {
        super(context);
        initViews();
    }

    public ChatStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The layout is attached directly to this frame, because the root argument is this, so the
     * looked-up children live inside it. Either field stays null if the layout lacks that id.
     */
    public final void initViews() {

        View view = View.inflate(getContext(), R.layout.layout_chat_status, this);
        progressBar = view.findViewById(R.id.progress);
        failIcon = view.findViewById(R.id.fail_icon);

    }

    /**
     * Constructors already ran initViews, so failIcon is set here whenever the layout has that id.
     */
    public void setOnFailClickListener(OnClickListener onClickListener) {
        failIcon.setOnClickListener(onClickListener);
    }

    /**
     * A status other than 0, 1 or 2 matches no branch and leaves both views as they were.
     */
    public void setStatus(int status) {
        // 0: none; 1: sending; 2: fail
        if(status == 0) {
            this.failIcon.setVisibility(GONE);
            this.progressBar.setVisibility(GONE);
        }
        else if(status == 1) {
            this.failIcon.setVisibility(GONE);
            this.progressBar.setVisibility(VISIBLE);
        }
        else if(status == 2) {
            this.failIcon.setVisibility(VISIBLE);
            this.progressBar.setVisibility(GONE);
        }
    }

}
