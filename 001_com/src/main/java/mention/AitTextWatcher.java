/*
 * Keeps an AtContactsModel of @-mention segments in step with edits to an Editable. onTextChanged
 * records start, before and count, beforeTextChanged decides whether the edit shrank the text, and
 * afterTextChanged passes these to handleTextChange, which reports the length, fires onAtTriggered
 * for a typed "@", and shifts or removes segments. Listener calls made by the watcher itself run
 * with suppressed set, so any edit they cause only updates cursorPos and is not recorded twice in
 * the model.
 */
package mention;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.lanlenix.group.model.ait.AitBlock;
import com.lanlenix.group.model.ait.AtContactsModel;

public class AitTextWatcher implements TextWatcher {

    public int lastStart;
    public int lastCount;
    public int lastBefore;
    public int cursorPos;
    public final AtContactsModel contactsModel;
    public boolean suppressed = false;
    public final Context context;
    public AitListener listener;
    public boolean deleting;

    public AitTextWatcher(Context context) {
        this.context = context;
        contactsModel = new AtContactsModel();
    }

    public final void handleTextChange(Editable s, int start, int dif, boolean delete) {

        // Set before the suppressed check, so it tracks even the watcher's own edits. For example,
        // inserting 2 characters at 3 puts the cursor at 5.
        cursorPos = delete ? start : start + dif;

        if (suppressed) {
            return;
        }
        if (listener != null) {
            listener.onTextLengthChanged(s.length());
        }
        if (delete) {
            // end is where the removed range ended in the old text. Deleting one character at 7
            // gives end 8, which is matched against a segment's end.
            final int end = start + dif;

            if (!handleDeleteAtSegment(end, dif)) {
                contactsModel.onDeleteText(end, dif);
            }
        } else if (dif > 0 && s.length() >= start + dif) {
            final CharSequence subSequence = s.subSequence(start, start + dif);
            // Only an insertion that is exactly "@" triggers the listener. Pasted text containing
            // "@" does not.
            if (subSequence.toString().equals("@") && listener != null) {
                listener.onAtTriggered();
            }
            contactsModel.onInsertText(start, subSequence.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        handleTextChange(s, lastStart, deleting ? lastBefore : lastCount, deleting);
    }

    /**
     * Only single-character deletions qualify. For a segment starting at 4 with end 10, the
     * listener is asked to remove 6 characters from 4, and the model is then shifted by 6 instead
     * of 1.
     */
    public final boolean handleDeleteAtSegment(int end, int dif) {

        if (dif != 1) {
            return false;
        }

        final AitBlock.AitSegment segment = contactsModel.findAtSegmentByEndPos(end);
        if (segment == null) {
            return false;
        }
        final int start = segment.start;
        final int delLength = end - start;
        suppressed = true;
        if (listener != null) {
            listener.onAtSegmentDeleted(start, delLength);
        }
        suppressed = false;
        contactsModel.onDeleteText(end, delLength);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A replacement of equal length is not a deletion and goes down the insertion path with
        // count characters.
        deleting = count > after;
    }

    public void insertAtMember(String userId, String name, int afterPos, boolean directive) {

        // Both forms end with a space. For example, after "@" was typed at 5, insertMember inserts
        // "Ann " at 6, and the segment recorded from 5 covers "@Ann ".
        final String insertText = directive ? "@" + name + " " : name + " ";
        suppressed = true;
        if (listener != null) {
            listener.onAtInserted(insertText, afterPos, insertText.length(), directive);
        }
        suppressed = false;
        contactsModel.onInsertText(afterPos, insertText);
        // Without the directive the "@" was typed already, one position before afterPos
        final int actAfterPos;
        if (directive) {
            actAfterPos = afterPos;
        } else {
            actAfterPos = afterPos - 1;
        }
        contactsModel.addAtMember(userId, name + " ", actAfterPos);
    }

    public void insertMember(String userId, String name) {
        // Uses the cursor position left by the last edit the watcher saw.
        insertAtMember(userId, name, cursorPos, false);
    }

    public void setListener(AitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastStart = start;
        lastCount = count;
        lastBefore = before;

    }

}
