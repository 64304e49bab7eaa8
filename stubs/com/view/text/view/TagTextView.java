// Stand-in for the TagTextView library (com.view.text.view.TagTextView): a TextView whose text can
// start with a small tag view (drawn once into an image at the head of the text).
package com.view.text.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the tag view in front of the current text; set the text first. */
    public void addTagView(View tag) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tag.measure(spec, spec);
        int w = Math.max(1, tag.getMeasuredWidth()), h = Math.max(1, tag.getMeasuredHeight());
        tag.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        tag.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, w, h);
        SpannableStringBuilder text = new SpannableStringBuilder(" ").append(getText());
        text.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    /** Puts the tag view into the current text at position (e.g. its length: after the text). */
    public void addTagView(View tag, int position) {
        CharSequence old = getText();
        setText(old.subSequence(position, old.length()));
        addTagView(tag);
        setText(new SpannableStringBuilder(old.subSequence(0, position)).append(getText()));
    }
}
