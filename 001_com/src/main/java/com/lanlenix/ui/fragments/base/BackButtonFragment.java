/*
 * Gives subclasses a bound back icon whose click first clears the tab selection in MainActivity
 * and then performs the activity's back action; the host activity must be a MainActivity.
 */
package com.lanlenix.ui.fragments.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.ui.activities.MainActivity;

/**
 * Abstract fragment to integrate classes that needs back button.
 */
public abstract class BackButtonFragment extends BaseFragment {

    @BindView(R.id.back_image_view)
    ImageView backImageView;

    @OnClick(R.id.back_image_view)
    public void backClicked(View view){
        ((MainActivity)getActivity()).unSelectTabs();
        getActivity().onBackPressed();
    }
}
