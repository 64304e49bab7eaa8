/*
 * Supplies a bound slide icon and title to subclasses; clicking the icon opens the drawer of the
 * host MainActivity from the start edge, which is the left side in left-to-right layouts and the
 * right side in right-to-left ones.
 */
package com.lanlenix.ui.fragments.base;

import androidx.core.view.GravityCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.ui.activities.MainActivity;

/**
 * Abstract fragment to integrate classes that needs slide header.
 */
public abstract class SlideHeaderFragment extends BaseFragment {

    @BindView(R.id.slide_image_view)
    public ImageView imgSlide;

    @BindView(R.id.title_text_view)
    public AppCompatTextView tvTitle;

    @OnClick(R.id.slide_image_view)
    public void slideClicked(View view){
        ((MainActivity)getActivity()).drawer.openDrawer(GravityCompat.START);
    }

}
