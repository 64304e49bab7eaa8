/*
 * Info page with a back title bar and one image whose height is set from the drawable's aspect
 * ratio once the ImageView's width is known.
 */
package com.lanlenix.wallet.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlenix.R;
import com.lanlenix.view.other.TitleBar;

/**
 * 手机令牌信息界面
 */
public class AnhuidaTokenInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_anhuida_token_info_activity);
        new TitleBar(this).setTitle("设备更换说明").setLeftClickListener(v -> {
            closeInfo(v);
        });

        ImageView view = findViewById(R.id.id_info_image);
        // The width is zero before the first layout pass, so sizing waits for a global layout
        // callback; the listener removes itself after the first pass with a positive width, so it
        // runs only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = view.getWidth();
                if (width > 0) {
                    // 按图片宽高比计算高度
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // Reads only the drawable's dimensions without allocating its pixels. Example:
                    // a 750x1500 image in a 1080-wide view gives 1500 / 750 * 1080 = 2160 pixels
                    // of height.
                    op.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), R.drawable.change_anhuida_device, op);
                    int layHeight = (int) (op.outHeight / ((double) op.outWidth) * width);
                    view.getLayoutParams().height = layHeight;
                    view.setImageResource(R.drawable.change_anhuida_device);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void closeInfo(View v) {
        finish();
    }
}
