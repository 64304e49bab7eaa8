/*
 * Declares five public header views for subclasses; SearchHeaderFragment_ViewBinding fills them,
 * and no click handlers are attached here, so any behavior is left to subclasses.
 */
package com.lanlenix.ui.fragments.base;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanlenix.R;

/**
 * Abstract fragment to integrate classes that needs Search Header.
 */
public abstract class SearchHeaderFragment extends BaseFragment {

    @BindView(R.id.slide_image_view)
    public ImageView imgSlide;

    @BindView(R.id.filter_image_view)
    public ImageView imgFilter;

    @BindView(R.id.title_text_view)
    public AppCompatTextView tvTitle;

    @BindView(R.id.search_edit_text)
    public AppCompatEditText edtSearch;

    @BindView(R.id.search_image_view)
    public ImageView ivSearch;
}
