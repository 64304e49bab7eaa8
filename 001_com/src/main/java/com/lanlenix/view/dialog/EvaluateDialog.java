package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.utils.ToastUtils;

/**
 * Lets the user rate the trade partner (friendUserId) with one to five stars.
 */
public class EvaluateDialog extends Dialog {
    public final int friendUserId;
    public final RatingBar ratingBar;

    public EvaluateDialog(Context context, int friendUserId) {
        super(context, R.style.Dialog);
        this.friendUserId = friendUserId;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(40, 30, 40, 30);
        TextView title = new TextView(context);
        title.setText("评价对方");
        root.addView(title);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        root.addView(ratingBar, new LinearLayout.LayoutParams(-2, -2));
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(v -> {
            ToastUtils.show("评价成功");
            dismiss();
        });
        root.addView(submit);
        setContentView(root);
    }
}
