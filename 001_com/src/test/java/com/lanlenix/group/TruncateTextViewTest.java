/*
 * Puts a single-line TruncateTextView at a fixed width of 120 pixels inside a bare activity and
 * gives it a long file name whose last part before ".pdf" is one character. It then redraws and
 * searches the view until its shown text contains "...2.pdf".
 */
package com.lanlenix.group;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lanlenix.Seen;
import com.lanlenix.group.ui.view.TruncateTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The file name view that shortens a long name in the middle and keeps its end. */
@RunWith(RobolectricTestRunner.class)
public class TruncateTextViewTest {

    @Test
    public void aLongNameWithOneCharacterBeforeTheExtensionKeepsItsEnd() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TruncateTextView name = new TruncateTextView(screen);
        name.setSingleLine(true);
        name.setText("铜价月度报告第十二期_v.2.pdf");
        FrameLayout root = new FrameLayout(screen);
        // The 120-pixel width is far narrower than the full name, which forces the view to shorten
        // it.
        root.addView(name, new FrameLayout.LayoutParams(120, FrameLayout.LayoutParams.WRAP_CONTENT));
        screen.setContentView(root);
        Seen.await("the name shortened to its end", () -> {
            Seen.drawn(name);
            // The leading "~" makes the search match text that contains the rest rather than
            // equals it.
            return Seen.find(name, "~...2.pdf") != null;
        });
    }
}
