/*
 * Checks that a date picked on the date-search screen opens the chat at that day's message. keep
 * writes messages for group 7 straight into the Room database, and the screen is then opened with
 * that group id. shownCell walks the window's view tree to find the visible calendar cell for a
 * given day. cell finds a cell by the simple class name of its tag, then calls that tag's private
 * isCurrentMonth and getDate methods through reflection, so it depends on the shape of the
 * calendar library's internal descriptor. Clicking the cell must start GroupChatActivity with that
 * day's message, or start nothing when the group has no messages.
 */
package com.lanlenix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.Seen;
import com.lanlenix.group.model.ChatHistoryInfo;
import com.lanlenix.group.ui.ChatSearchDateActivity;
import com.lanlenix.group.ui.GroupChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Calendar;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** The calendar of a group's message days: picking a day opens the chat at that day's message. */
@RunWith(RobolectricTestRunner.class)
public class ChatDateCalendarTest {
    /**
     * Stores one content-type-101 message for group 7. id serves as its seq, its local id and the
     * suffix of its server id, so each call needs a distinct id. The send time is kept in whole
     * seconds: a Calendar at 1,700,000,123,456 ms is stored as 1,700,000,123.
     */
    static void keep(long id, Calendar sent) throws Exception {
        ChatHistoryInfo info = new ChatHistoryInfo();
        info.setGroupId(7);
        info.setSeq(id);
        info.setMessageId(id);
        info.setServiceMessageId("m" + id);
        info.setContentType(101);
        info.setSendTime(sent.getTimeInMillis() / 1000);
        // runBlocking on the IO dispatcher waits for the suspend insert to finish, so the row
        // exists before the screen is opened.
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> Ui.db().chatHistoryDao().insert(info, cont));
    }

    /** The calendar's cell of day: its tag is the library's (package-private) cell descriptor. */
    static View cell(View view, String day) throws Exception {
        Object tag = view.getTag();
        // The descriptor is matched by simple name because its type is package-private in the
        // library and can't be referenced here. A view with any other tag, or with none, falls
        // through to the child search.
        if (tag != null && tag.getClass().getSimpleName().equals("MonthCellDescriptor")) {
            Method current = tag.getClass().getDeclaredMethod("isCurrentMonth"), date = tag.getClass().getDeclaredMethod("getDate");
            current.setAccessible(true);
            date.setAccessible(true);
            // A cell matches only if it belongs to the month on show and its date, formatted with
            // %tF, equals day as yyyy-MM-dd. Leading or trailing days of a neighbouring month are
            // skipped. A descriptor view that doesn't match returns null without searching its
            // children.
            return (Boolean) current.invoke(tag) && String.format("%tF", date.invoke(tag)).equals(day) ? view : null;
        }
        // Depth-first search: the loop runs only for ViewGroups, and the first matching descendant
        // is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View c = cell(((ViewGroup) view).getChildAt(i), day);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void pickingADayOpensTheChatAtItsMessage() throws Exception {
        Ui.serve();
        Calendar day = Calendar.getInstance();
        keep(501, day);
        // Moves three days back when that stays in the month, and forward otherwise. On the 10th
        // it lands on the 7th; on the 2nd it lands on the 5th. Both days therefore share the
        // calendar's current month, and the picked day holds only message 502.
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) > 3 ? -3 : 3);
        keep(502, day);
        ChatSearchDateActivity screen = Ui.open(ChatSearchDateActivity.class, new Intent().putExtra("groupId", 7));
        shownCell(screen, day).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(502L, opened.getLongExtra("messageId", 0));
        assertEquals(7, opened.getIntExtra("groupId", 0));
    }

    @Test
    public void aDayPickedInAGroupWithoutMessagesOpensNothing() throws Exception {
        Ui.serve();
        ChatSearchDateActivity screen = Ui.open(ChatSearchDateActivity.class, new Intent().putExtra("groupId", 7));
        // Today's cell is clicked in group 7 with no stored messages, so no activity may be
        // started.
        shownCell(screen, Calendar.getInstance()).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    static View shownCell(ChatSearchDateActivity screen, Calendar day) {
        View[] found = new View[1];
        // Polls until the cell is both found and visible, since the calendar fills in after the
        // screen opens. Reflection failures are rethrown as AssertionError because the lambda
        // can't throw checked exceptions.
        Ui.await("the day's cell", () -> {
            try {
                return (found[0] = cell(screen.getWindow().getDecorView(), String.format("%tF", day))) != null && Seen.visible(found[0]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return found[0];
    }
}
