// Stand-in for the TagTextView library's tag helper (not served): puts a tag config's icon in front
// of a TextView's text. The tag's click action is not used (the tags here don't take taps).
package com.view.text;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.tag.TagConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TextTagUtils {
    public static void addTag(TextView view, TagConfig config, Function0<Unit> onClick) {
        Integer icon = config.getIconResId();
        Drawable drawable = icon == null ? null : ContextCompat.getDrawable(view.getContext(), icon);
        if (drawable == null) return;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableStringBuilder text = new SpannableStringBuilder(" ").append(view.getText());
        text.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }
}
