/*
 * Screen for annotating a picture, with tools for colour, shapes, lines, bubbles and text.
 * onCreateView inflates the layout. init() then resets PictureEditManager, looks up every view,
 * attaches listeners, and loads either the image from the bitmap argument or the time and text
 * panel. One ToolClickListener instance, which receives this fragment, serves all the tool views.
 * setToolsVisible shows or hides the bars according to mode. captureBitmap hides them and then
 * returns the edited picture from the drawing cache.
 */
package com.example.imageedit.pictureUtil.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.imageedit.R;
import com.example.imageedit.pictureUtil.callback.PictureEditCallback;
import com.example.imageedit.pictureUtil.manager.PictureEditManager;
import com.example.imageedit.pictureUtil.view.PictureColorChooseView;
import com.example.imageedit.pictureUtil.view.PictureDrawControlView;

public class PictureProcessingFragment extends Fragment {
    private View rootView;
    PictureDrawControlView drawControlView;
    private RelativeLayout titleLayout;
    private LinearLayout bottomLayout;
    LinearLayout colorLayout;
    LinearLayout bubbleLayout;
    LinearLayout lineLayout;
    private PictureColorChooseView selectedColorView;
    PictureColorChooseView redView, greenView, blueView,
            yellowView, skyView, violetView, blackView, writeView;
    ImageView colorIcon, rectIcon, circleIcon, arrowIcon, lineIcon, textIcon;
    private ImageView bubbleView, undoIcon, redoIcon;
    private ImageView rectIcon1, rectIcon2, circleIcon1, circleIcon2;

    private View.OnClickListener clickListener;
    /**
     * Last value passed to setToolsVisible; starts as true.
     */
    boolean visible = true;
    /**
     * Selects which bars setToolsVisible touches: 0 means the line and colour bars, 1 the bubble
     * bar, and 2 hides line and colour regardless.
     */
    int mode = 0;

    private LinearLayout informationLayout;
    TextView messageText;
    private TextView timeText;

    PictureEditCallback callback;

    /**
     * The icon currently marked selected among those switched by selectIconView; init starts it at
     * colorIcon.
     */
    private ImageView selectedIcon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the root of picture_layout are not
        // applied against the container.
        rootView = inflater.inflate(R.layout.picture_layout, null);
        init();
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a result intent is handled. The text colour falls back to red
        // when the extra is missing, and the tool bars are hidden afterwards.
        if (data != null && requestCode == 1) {
            String text = data.getStringExtra("text");
            int color = data.getIntExtra("color", Color.RED);
            drawControlView.setText(text, color);

            setToolsVisible(false);
        }
    }

    /**
     * Returns null when the draw view has not been found. values starts as the point (0,0) and is
     * mapped through the picture's matrix to where the picture's origin sits on screen. If the
     * origin stays at (0,0), the whole cache is returned as is. Otherwise an equal margin is cut
     * from each side and the inverse matrix is applied. For example, with the origin at (40, 0) on
     * a 1080 by 1920 cache, the crop is x 40, y 0, width 1000, height 1920, then transformed by
     * the inverse matrix.
     */
    final Bitmap captureBitmap() {
        if (drawControlView != null) {
            setToolsVisible(false);
            RelativeLayout layout = rootView.findViewById(R.id.rll);
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            Bitmap bitmap = layout.getDrawingCache();
            Matrix m = drawControlView.getBitmapMatrix();
            float[] values = {0f, 0f};
            m.mapPoints(values);

            if (values[0] == 0 && values[1] == 0) {
                return bitmap;
            } else {
                Matrix matrix = new Matrix();
                m.invert(matrix);
                return Bitmap.createBitmap(bitmap, (int) values[0], (int) values[1],
                        bitmap.getWidth() - 2 * (int) values[0], bitmap.getHeight() - 2 * (int) values[1], matrix, true);
            }
        }
        return null;
    }

    /**
     * The order matters: findViews must fill the fields before bindListeners uses them.
     * getArguments() must be non-null. An empty or missing bitmap path shows the information panel
     * with the time and text arguments. Otherwise the file is decoded into the draw view and the
     * panel is hidden.
     */
    private void init() {
        PictureEditManager.getInstance().reset();
        findViews();
        bindListeners();
        // lineIcon is marked selected on its own, outside the single selection kept by
        // selectedIcon.
        lineIcon.setSelected(true);
        colorIcon.setSelected(true);
        selectedIcon = colorIcon;
        String file = getArguments().getString("bitmap");
        if (file == null || "".equals(file)) {
            informationLayout.setVisibility(View.VISIBLE);
            timeText.setText(getArguments().getString("time"));
            messageText.setText(getArguments().getString("text"));
        } else {
            drawControlView.setmBitmap(BitmapFactory.decodeFile(file));
            informationLayout.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        drawControlView = rootView.findViewById(R.id.pdc);
        titleLayout = rootView.findViewById(R.id.rl_pic_title);
        bottomLayout = rootView.findViewById(R.id.ll_pic_bottom);
        colorLayout = rootView.findViewById(R.id.ll_pic_color);
        bubbleLayout = rootView.findViewById(R.id.ll_pic_qipao);
        lineLayout = rootView.findViewById(R.id.ll_pic_line);
        redView = rootView.findViewById(R.id.pv_pic_red);
        greenView = rootView.findViewById(R.id.pv_pic_green);
        blueView = rootView.findViewById(R.id.pv_pic_blue);
        yellowView = rootView.findViewById(R.id.pv_pic_yellow);
        skyView = rootView.findViewById(R.id.pv_pic_sky);
        violetView = rootView.findViewById(R.id.pv_pic_violet);
        blackView = rootView.findViewById(R.id.pv_pic_black);
        writeView = rootView.findViewById(R.id.pv_pic_write);
        // Red starts as the chosen colour, so selectColorView always has a previous view to clear.
        selectedColorView = redView;
        selectedColorView.setCheck(true);  //默认为选中状态

        colorIcon = rootView.findViewById(R.id.iv_pic_color);
        rectIcon = rootView.findViewById(R.id.iv_pic_juxing);
        circleIcon = rootView.findViewById(R.id.iv_pic_tuoyuan);
        arrowIcon = rootView.findViewById(R.id.iv_pic_jiantou);
        undoIcon = rootView.findViewById(R.id.iv_pic_cexiao);
        redoIcon = rootView.findViewById(R.id.iv_pic_qianjin);
        lineIcon = rootView.findViewById(R.id.iv_pic_line);
        bubbleView = rootView.findViewById(R.id.iv_pic_bubble);
        textIcon = rootView.findViewById(R.id.iv_pic_text);
        rectIcon1 = rootView.findViewById(R.id.iv_pic_juxing1);
        rectIcon2 = rootView.findViewById(R.id.iv_pic_juxing2);
        circleIcon1 = rootView.findViewById(R.id.iv_pic_tuoyuan1);
        circleIcon2 = rootView.findViewById(R.id.iv_pic_tuoyuan2);
        informationLayout = rootView.findViewById(R.id.ll_information);
        messageText = rootView.findViewById(R.id.tv_inf_msg);
        timeText = rootView.findViewById(R.id.tv_inf_time);
    }

    private void bindListeners() {
        rootView.findViewById(R.id.ll_share).setOnClickListener(new ShareClickListener(this));
        messageText.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        drawControlView.setOutAreaClickListener(new OutAreaClickListener(this));

        // A single listener instance is shared by every tool, colour and layout view below.
        clickListener = new ToolClickListener(this);
        bottomLayout.setOnClickListener(clickListener);
        colorLayout.setOnClickListener(clickListener);
        bubbleLayout.setOnClickListener(clickListener);
        lineLayout.setOnClickListener(clickListener);
        titleLayout.setOnClickListener(clickListener);
        redView.setOnClickListener(clickListener);
        greenView.setOnClickListener(clickListener);
        blueView.setOnClickListener(clickListener);
        yellowView.setOnClickListener(clickListener);
        skyView.setOnClickListener(clickListener);
        violetView.setOnClickListener(clickListener);
        blackView.setOnClickListener(clickListener);
        writeView.setOnClickListener(clickListener);
        colorIcon.setOnClickListener(clickListener);
        rectIcon.setOnClickListener(clickListener);
        circleIcon.setOnClickListener(clickListener);
        arrowIcon.setOnClickListener(clickListener);
        undoIcon.setOnClickListener(clickListener);
        redoIcon.setOnClickListener(clickListener);
        lineIcon.setOnClickListener(clickListener);
        bubbleView.setOnClickListener(clickListener);
        textIcon.setOnClickListener(clickListener);
        circleIcon1.setOnClickListener(clickListener);
        circleIcon2.setOnClickListener(clickListener);
        rectIcon1.setOnClickListener(clickListener);
        rectIcon2.setOnClickListener(clickListener);
    }

    /**
     * The title and bottom bars always follow visible. In mode 2 the line and colour bars are
     * hidden even when showing, and the bubble bar is left unchanged.
     */
    private void setToolsVisible(boolean visible) {
        this.visible = visible;
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (mode == 0) {
            lineLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            colorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (mode == 1) {
            bubbleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (mode == 2) {
            lineLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
        }

        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * A null target is ignored. Icons are compared by view id, so picking the icon that is already
     * selected changes nothing.
     */
    private void selectIconView(ImageView target) {
        if (target == null) {
            return;
        }
        if (target.getId() != selectedIcon.getId()) {
            selectedIcon.setSelected(false);
            target.setSelected(true);
            selectedIcon = target;
        }
    }

    /**
     * Compared by reference. The previous colour is unchecked before the new one is checked, which
     * keeps exactly one colour checked.
     */
    private void selectColorView(PictureColorChooseView target) {
        if (target != selectedColorView) {
            selectedColorView.setCheck(false);
            target.setCheck(true);
            selectedColorView = target;
        }
    }

    public void setCallback(PictureEditCallback callback) {
        this.callback = callback;
    }

}
