/*
 * Checks the on-device message store and conversation store, each opened with init for one user
 * id. Messages are keyed by local_id, so a second insert with the same key replaces the first row
 * instead of adding one.
 */
package com.lanlenix.model.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanlenix.model.found.galderen.GaldeRenMessBase;
import com.lanlenix.model.found.galderen.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The trade-talk messages and conversations kept on the device for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class BossSellDBManagerTest {

    /**
     * Builds a message with only the fields these tests use: local key, server id, the friend's
     * user id and the time.
     */
    private static Msg msg(String localId, long msgId, int friend, long time) {
        Msg msg = new Msg();
        msg.local_id = localId;
        msg.setMsg_id(msgId);
        msg.setUserid(friend);
        msg.setMsg_time(time);
        return msg;
    }

    @Test
    public void historyIsPerFriendNewestFirstAndSurvivesLogin() {
        BossSellDBManager.init(1);
        BossSellDBManager.insertOrReplaceMsgs(msg("a", 0, 9, 10), msg("b", 0, 9, 30), msg("c", 0, 8, 20));
        // This has the same local key "a" as the first message, now with server id 55, so it
        // replaces that row.
        Msg sent = msg("a", 55, 9, 10);
        BossSellDBManager.insertOrReplaceMsgs(sent);

        // A logout followed by a new init for the same user must bring back what was stored.
        BossSellDBManager.logout();
        BossSellDBManager.init(1);
        List<Msg> history = BossSellDBManager.queryUserList(1, 9, 0L, Long.MAX_VALUE);
        // Friend 9 has two messages, newest first: time 30, then the replaced one with id 55.
        // Friend 8's message is not among them.
        assertEquals(2, history.size());
        assertEquals(30, history.get(0).getMsg_time());
        assertEquals(55, history.get(1).getMsg_id());
        assertEquals(1, BossSellDBManager.queryUserList(1, 1, 9, 30).size());
        // User 2's store holds nothing of user 1's messages.
        BossSellDBManager.init(2);
        assertTrue(BossSellDBManager.queryUserList(2, 9, 0L, Long.MAX_VALUE).isEmpty());
    }

    @Test
    public void conversationChangesAreFlaggedForTheList() {
        GaldeRenMessManager.init(1);
        // The flag is cleared first, so the assertion sees only the change made by add.
        GaldeRenMessManager.setDataChanged(false);
        GaldeRenMessBase base = new GaldeRenMessBase();
        base.userId = 9;
        base.time = 5;
        GaldeRenMessManager.add(base);
        assertTrue(GaldeRenMessManager.isDataChanged());
        assertEquals(9, GaldeRenMessManager.loadBforeyibai().get(0).userId);

        GaldeRenMessManager.delete(base);
        assertNull(GaldeRenMessManager.getData(9));
        GaldeRenMessManager.setDataChanged(false);
        // The flag stays set until it is cleared by hand.
        assertFalse(GaldeRenMessManager.isDataChanged());
    }
}
