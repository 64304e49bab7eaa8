/*
 * Shows a centred dialog 250 dp wide that loads an image from a URL with Glide. It tells an
 * optional listener whether the user tapped the image or the surrounding root area, and both taps
 * dismiss the dialog. The listener is attached after construction through the chained setListener;
 * taps made before that only dismiss.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanlenix.utils.DensityUtils;

public class ImageDialog extends Dialog {

    public ImageView previewView;
    public ImageView imageView;
    public RelativeLayout rootLayout;
    public ImageDialogListener listener;
    public String imageUrl;
    public Context context;

    public ImageDialog(Context context, String imgUrl) {
        super(context, R.style.Theme_Dialog2);
        setContentView(R.layout.dialog_capsule_image);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // DensityUtils converts 250 dp to pixels, so the width stays the same in dp on every
        // screen while the height wraps the image.
        lp.width = DensityUtils.dp2px(context, 250);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        imageUrl = imgUrl;
        // The URL and context must be stored before initViews runs, because the Glide load there
        // uses both.
        this.context = context;
        initViews();
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    private void onImageClick(View view) {
        if (listener != null) {
            listener.onImageClick();
        }
        dismiss();
    }

    public final void initViews() {
        imageView = findViewById(R.id.img);
        rootLayout = findViewById(R.id.root);
        previewView = findViewById(R.id.preview);
        // A tap on the root area counts as a cancel. Because outside-touch cancelling is turned
        // off, this is how the user backs out without tapping the image.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });
        imageView.setOnClickListener(this::onImageClick);
        ((RequestBuilder) Glide.with(context).load(imageUrl).dontAnimate()).into(imageView);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ImageDialog setListener(ImageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ImageDialogListener {
        void cancel();

        void onImageClick();
    }
}
