/*
 * A full-width bottom sheet of favorite options. Each click turns the clicked view into an index,
 * passes the index to the SelectionListener if one is set, and then dismisses. The constructor
 * binds the views through initViews, so updateFavoriteState and setRemoveOptionVisibility work
 * before the dialog is shown.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import com.lanlenix.utils.ScreenUtils;

public class FavoriteOptionDialog extends Dialog implements View.OnClickListener {

    public TextView favoriteText;
    public View firstOptionView;
    public View secondOptionView;
    public View removeOptionView;
    public SelectionListener listener;


    public FavoriteOptionDialog(Context context) {
        super(context, R.style.MediaSelectionDialog);

        this.setContentView(R.layout.shape_favorite_option_layout);
        Window window = this.getWindow();
        int windowWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = windowWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        initViews();

    }

    public final void initViews() {
        this.favoriteText = findViewById(R.id.tv_favorite);
        this.firstOptionView = findViewById(R.id.para_1);
        this.firstOptionView.setOnClickListener(this);
        this.secondOptionView = findViewById(R.id.para_2);
        this.secondOptionView.setOnClickListener(this);
        this.removeOptionView = findViewById(R.id.para_5);
        this.removeOptionView.setOnClickListener(this);
        findViewById(R.id.para_3).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * visibility is a View visibility constant such as View.GONE.
     */
    public void setRemoveOptionVisibility(int visibility) {
        if (this.removeOptionView != null) {
            this.removeOptionView.setVisibility(visibility);
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public FavoriteOptionDialog setOptionListener(SelectionListener opListener) {
        this.listener = opListener;
        return this;
    }

    /**
     * The selected state and the label change together, and the label switches between two texts.
     */
    public void updateFavoriteState(boolean isFavorite) {
        if (this.favoriteText != null) {
            this.favoriteText.setSelected(isFavorite);
            this.favoriteText.setText(isFavorite ? "取消自选" : "加入自选");
        }
    }

    /**
     * para_1 gives 0, para_2 gives 1, para_3 gives 2 and para_5 gives 4. Any other view, tv_cancel
     * included, keeps the default 3, so a cancel click still calls the listener with 3. Every
     * click dismisses the dialog.
     */
    @Override
    public void onClick(View view) {
        int i = 3;
        switch (view.getId()) {
            case R.id.para_1:
                i = 0;
                break;
            case R.id.para_2:
                i = 1;
                break;
            case R.id.para_3:
                i = 2;
                break;
            case R.id.para_5:
                i = 4;
                break;
        }

        if (listener != null) {
            this.listener.onItemSelected(i);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
