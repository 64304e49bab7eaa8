package com.lanlenix.ui.fragments.base;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.lanlenix.R;

/**
 * Abstract fragment to integrate classes that needs back button and header title.
 */
public abstract class BackHeaderFragment extends BackButtonFragment {

    /**
     * Layouts of subclasses must contain title_text_view as well as back_image_view.
     */
    @BindView(R.id.title_text_view)
    public AppCompatTextView tvTitle;
}
