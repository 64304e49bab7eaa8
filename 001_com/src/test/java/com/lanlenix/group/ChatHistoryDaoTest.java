/*
 * Tests ChatHistoryDao directly against a database emptied before every test. Rows are added
 * through Ui.row for group 7, and the unread test shows that its last argument 0 leaves a row
 * unread. The tests pin down keyword search limited to one group and to content type 101, newest
 * first, and pages of older history below a given seq. They also cover unread counts for one group
 * and for all the others, and the send-status update that takes on the server's id and seq. The
 * last test checks that clearAllTables notifies an observer of the chart_content table.
 */
package com.lanlenix.group;

import static com.lanlenix.group.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlenix.group.dao.ChatHistoryDao;
import com.lanlenix.group.model.ChatHistoryInfo;
import com.lanlenix.group.ui.adapter.MsgSendType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** The chat history queries that the chat, its search and the unread badges rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryDaoTest {
    ChatHistoryDao dao;

    @Before
    public void open() {
        // Emptied first so that row counts, unread counts and the latest seq can't carry over from
        // an earlier test.
        com.lanlenix.group.database.SmmGroupDataBase.Companion.clearDatabase();
        dao = Ui.db().chatHistoryDao();
    }

    static List<String> texts(List<ChatHistoryInfo> rows) {
        return rows.stream().map(ChatHistoryInfo::getChatContent).collect(Collectors.toList());
    }

    @Test
    public void searchFindsOnlyTheGroupsTextMessagesNewestFirst() throws Exception {
        row(1, 101, "铜价上涨", 1);
        row(2, 102, "铜价.png", 1);
        row(3, 101, "铜价下跌", 1);
        // Only the two type-101 rows match. The type-102 row contains the keyword too but is left
        // out, and the row added last (seq 3) comes first.
        assertEquals(List.of("铜价下跌", "铜价上涨"), texts(dao.getByKeyword("铜价", 7)));
        // Group 8 has no rows, so the same keyword finds nothing there.
        assertTrue(dao.getByKeyword("铜价", 8).isEmpty());
        assertTrue(dao.getByKeyword("锌", 7).isEmpty());
    }

    @Test
    public void olderHistoryComesInPagesOfThirtyBelowTheOldestShown() throws Exception {
        for (int seq = 1; seq <= 40; seq++) {
            row(seq, 101, "第" + seq + "条", 1);
        }
        // With seq 1 to 40 stored and 35 as the anchor, getOlder returns seq 34 down to 5. That is
        // exactly 30 rows strictly below the anchor, newest first, leaving 1 to 4 for a further
        // page.
        List<ChatHistoryInfo> page = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> dao.getOlder(7, 35, cont));
        assertEquals(30, page.size());
        assertEquals(34, page.get(0).getSeq());
        assertEquals(5, page.get(29).getSeq());
        assertEquals(40, dao.getLatestSeq(7));
        // getLatestSeq gives the highest seq, 40, and getRecent(7, 2) gives the two newest rows,
        // newest first.
        assertEquals(List.of("第40条", "第39条"), texts(dao.getRecent(7, 2)));
    }

    @Test
    public void unreadCountsSplitThisGroupFromTheOthersAndClearPerGroup() throws Exception {
        row(1, 101, "a", 0);
        row(2, 101, "b", 0);
        assertEquals(2, dao.getUnreadCount(7));
        // getOtherUnreadCount leaves out the group it is given. Asked about 7 it finds none; asked
        // about 8 it counts group 7's two unread rows.
        assertEquals(0, dao.getOtherUnreadCount(7));
        assertEquals(2, dao.getOtherUnreadCount(8));
        dao.clearUnread(7);
        assertEquals(0, dao.getUnreadCount(7));
    }

    @Test
    public void aSentMessageTakesTheServersIdAndLeavesTheResendQueue() throws Exception {
        // The row written with seq 0 is counted in the SEND_LOADING queue, which the next
        // assertion checks.
        long id = row(0, 101, "你好", 1);
        assertEquals(1, dao.getBySendStatus(7, MsgSendType.SEND_LOADING.ordinal()).size());
        // The arguments are the new status, the local id, the server id and the seq. Afterwards
        // the row is found by the new server id m99, carries seq 12 and has left the loading
        // queue.
        dao.updateSendStatus(MsgSendType.SUCCESS.ordinal(), id, "m99", 12);
        ChatHistoryInfo sent = dao.getByMsgId("m99");
        assertEquals(12, sent.getSeq());
        assertEquals(MsgSendType.SUCCESS.ordinal(), sent.getSendStatus());
        assertTrue(dao.getBySendStatus(7, MsgSendType.SEND_LOADING.ordinal()).isEmpty());
    }

    @Test
    public void clearingAllTablesTellsThoseWatchingTheChatHistory() throws Exception {
        java.util.concurrent.atomic.AtomicBoolean told = new java.util.concurrent.atomic.AtomicBoolean();
        // The observer watches chart_content. The first wait shows that inserting a chat history
        // row invalidates that table.
        Ui.db().getInvalidationTracker().addObserver(new androidx.room.InvalidationTracker.Observer("chart_content") {
            @Override
            public void onInvalidated(java.util.Set<String> tables) {
                told.set(true);
            }
        });
        row(1, 101, "铜价上涨", 1);
        Ui.await("the watchers told of the new message", told::get);
        // Reset so that the second wait passes only on a fresh notification caused by
        // clearAllTables.
        told.set(false);
        Ui.db().clearAllTables();
        Ui.await("the watchers told of the cleared history", told::get);
        assertTrue(dao.getAllByGroup(7).isEmpty());
    }
}
