/*
 * Builds a centred card with a logo, the name, a large QR image and a save button; Glide loads
 * both images from their addresses. Tapping save closes the card and then passes qrcodeUrl to the
 * listener, if one is set; this is the address, not the loaded image.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;

/**
 * A shop's QR code card: name, logo and QR image; "save" hands the QR image's address to the
 * listener.
 */
public class QrCodeDialog extends Dialog {
    public final String qrcodeUrl;
    public OnSaveListener listener;

    public QrCodeDialog(Context context, String name, String logoUrl, String qrcodeUrl) {
        super(context, R.style.Dialog);
        this.qrcodeUrl = qrcodeUrl;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(40, 30, 40, 30);
        ImageView logo = new ImageView(context);
        // Layout sizes and paddings here are raw pixels, so the logo is 120 by 120 px and the QR
        // image 480 by 480 px at any screen density.
        root.addView(logo, new LinearLayout.LayoutParams(120, 120));
        TextView title = new TextView(context);
        title.setText(name);
        root.addView(title);
        ImageView qr = new ImageView(context);
        root.addView(qr, new LinearLayout.LayoutParams(480, 480));
        Button save = new Button(context);
        save.setText("保存二维码");
        save.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onSave(qrcodeUrl);
        });
        root.addView(save);
        setContentView(root);
        // Loading starts after setContentView, into the image views built above.
        Glide.with(context).load(logoUrl).into(logo);
        Glide.with(context).load(qrcodeUrl).into(qr);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    public interface OnSaveListener {
        void onSave(String path);
    }
}
