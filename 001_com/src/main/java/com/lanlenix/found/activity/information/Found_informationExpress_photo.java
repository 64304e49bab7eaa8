/*
 * Shows a zoomable picture under the "资讯快递" title. Both the title bar's back button and a single
 * tap on the photo close the screen.
 */
package com.lanlenix.found.activity.information;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;
import uk.co.senab.photoview.PhotoView;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

public class Found_informationExpress_photo extends BaseActivity{
    public TitleBar titleBar;
    public PhotoView photoView;

  
    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.found_activity_informationexpresspic);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView.setOnViewTapListener( new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // titleBar is created here but dereferenced in initListeners, so it must be assigned
        // before those listeners are registered.
        titleBar = new TitleBar(this);
        titleBar.setSubtitle("资讯快递");
    }

    @Override
    public void initView() {
        // photoView must be found before initListeners attaches the tap listener that finishes the
        // screen.
        photoView = findViewById(R.id.found_information_express_content_info_pic);
    }
}
