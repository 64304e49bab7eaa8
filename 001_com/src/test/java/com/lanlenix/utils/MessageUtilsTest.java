/*
 * Checks MessageUtils on chat contents and live-room socket frames. Each message is built by
 * msg(), and the tests then read its parsed msgContent, cast to the class expected for its sub
 * type: TextMsg for 1, OfferMsg for 6 and 7. Previews come from buildPreview by sub type. A frame
 * is read in two steps: its cmd is extracted first, then the frame is parsed with that command.
 */
package com.lanlenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.LiveWsMsgData;
import com.lanlenix.model.found.galderen.Msg;
import com.lanlenix.model.found.galderen.OfferMsg;
import com.lanlenix.model.found.galderen.TextMsg;

import org.junit.Test;

/** How chat message contents and live-room socket frames are read. */
public class MessageUtilsTest {

    /**
     * normalizeMsg runs last, after both sub type and raw content are set, because it parses
     * msg_content according to sub_type; the tests read msgContent only after this call.
     */
    private static Msg msg(int subType, String content) {
        Msg msg = new Msg();
        msg.setSub_type(subType);
        msg.setMsg_content(content);
        MessageUtils.normalizeMsg(msg);
        return msg;
    }

    @Test
    public void textMayComePlainOrAsJson() {
        assertEquals("hello", ((TextMsg) msg(1, "hello").msgContent).content);
        // The JSON form yields its "content" field, so both calls end with the bare text.
        assertEquals("hi", ((TextMsg) msg(1, "{\"content\":\"hi\"}").msgContent).content);
    }

    @Test
    public void offerKeepsItsBidAndSerializesBack() {
        Msg offer = msg(6, "{\"bid_id\":12,\"bid_content\":\"300元\",\"status\":1}");
        assertEquals(12, ((OfferMsg) offer.msgContent).bid_id);
        // Round trip: serializeContent turns the parsed offer back into a string, which parses
        // again under sub type 7 with status still 1.
        assertEquals(1, ((OfferMsg) msg(7, MessageUtils.serializeContent(offer)).msgContent).status);
    }

    @Test
    public void previewNamesTheKindOfMessage() {
        assertEquals("hello", MessageUtils.buildPreview(1, "hello"));
        // Kinds other than text give a bracketed label in place of their content, so the key
        // passed here does not appear in the preview.
        assertEquals("[图片]", MessageUtils.buildPreview(2, "key"));
        assertEquals("[报价]", MessageUtils.buildPreview(8, "{}"));
    }

    @Test
    public void socketFramesAreReadByTheirCommand() {
        String frame = "{\"cmd\":\"msg\",\"data\":{\"msg_body\":\"m\",\"msg_head\":{\"live_room_id\":5}}}";
        assertEquals("msg", MessageUtils.getCmd(frame));
        assertEquals(5, ((LiveWsMsgData) MessageUtils.parse(frame, "msg")).msg_head.live_room_id);
        // A frame without a data object still parses, to a BaseEntity carrying the frame's code.
        assertEquals(10004, ((BaseEntity) MessageUtils.parse("{\"cmd\":\"enter_room\",\"code\":10004}", "enter_room")).code);
        // Input that is not JSON gives null rather than an exception.
        assertNull(MessageUtils.getCmd("connect-error"));
    }
}
