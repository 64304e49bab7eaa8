/*
 * Runs AitTextWatcher on a real EditText. Its listener does the editing the chat screen would do:
 * it deletes a mention segment when told to, and it writes in the picked name. Each test types or
 * inserts text, picks members through insertMember and checks the resulting string. The watcher's
 * tracking of mention positions is thus tested through plain Editable edits.
 */
package mention;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Editable;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mention input as the group chat joins it: "@" opens the member list, a picked member becomes "@name ", one backspace removes it whole. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AitTextWatcherTest {
    private EditText input;
    private AitTextWatcher watcher;
    /**
     * Number of onAtTriggered calls.
     */
    private int triggered;

    @Before
    public void chatInput() {
        input = new EditText(RuntimeEnvironment.getApplication());
        watcher = new AitTextWatcher(input.getContext());
        watcher.setListener(new AitListener() {
            public void onAtTriggered() {
                triggered++;
            }

            public void onAtSegmentDeleted(int start, int length) {
                // Deletes from start to start+length-1, one character short, because the backspace
                // that caused this call has already removed the last one. In "hi @Li ", deleting
                // the space at 6 reports start 3 and length 4, and this removes "@Li" at 3 to 6.
                input.getEditableText().replace(start, start + length - 1, "");
            }

            public void onTextLengthChanged(int length) {
            }

            public void onAtInserted(String name, int start, int length, boolean directive) {
                // For a normal pick, the typed "@" just before start is replaced by "@" plus the
                // name; a directive insert writes the name at start and replaces nothing.
                input.getEditableText().replace(directive ? start : start - 1, start, directive ? name : "@" + name);
            }
        });
        input.addTextChangedListener(watcher);
    }

    private Editable text() {
        return input.getText();
    }

    @Test
    public void aPickedMemberIsRemovedByOneBackspace() {
        text().append("hi ");
        text().append("@");
        assertEquals(1, triggered);
        // Member id "7" with display name "Li".
        watcher.insertMember("7", "Li");
        assertEquals("hi @Li ", text().toString());
        // Removing the trailing space at index 6 deletes the whole "@Li " segment, leaving the
        // text typed before it.
        text().delete(6, 7);
        assertEquals("hi ", text().toString());
    }

    @Test
    public void aMentionMovesWithTextTypedBeforeIt() {
        text().append("@");
        watcher.insertMember("7", "Li");
        // Three characters inserted at 0 shift the mention from index 0 to 3, so the same
        // backspace still finds it.
        text().insert(0, "ok ");
        assertEquals("ok @Li ", text().toString());
        text().delete(6, 7);
        assertEquals("ok ", text().toString());
    }

    @Test
    public void aMentionPickedBeforeAnotherKeepsBothRemovable() {
        text().append("@");
        watcher.insertMember("7", "Li");
        // A second mention inserted before the first shifts it by four. Each delete at 3 then
        // removes the space after the mention that sits at 0 at that moment: first "@Wu ", then
        // "@Li ".
        text().insert(0, "@");
        watcher.insertMember("8", "Wu");
        assertEquals("@Wu @Li ", text().toString());
        text().delete(3, 4);
        assertEquals("@Li ", text().toString());
        text().delete(3, 4);
        assertEquals("", text().toString());
    }

    @Test
    public void onlyATypedAtSignOpensTheList() {
        // The "@" arrives inside a longer append and does not count, and neither typing the next
        // character nor deleting it opens the list.
        text().append("mail a@b");
        text().append("x");
        assertEquals(0, triggered);
        text().delete(text().length() - 1, text().length());
        assertEquals(0, triggered);
    }
}
