/*
 * Holds one chat message as plain fields with getters and setters. The full constructor sets every
 * stored field in column order. BossSellDBManager keeps these objects, matches them by msg_id or
 * local_id, and filters and sorts them by the conversation ids and msg_time.
 */
package com.lanlenix.model.found.galderen;

/**
 * One chat message, stored in the MSG table by MsgDao. msgContent holds msg_content parsed by
 * sub_type (see MsgJsonUtils.parseMsgContent); local_id marks a message sent from this device.
 */
public class Msg {
    private Long id;
    /**
     * BossSellDBManager.find treats a msg_id above 0 as a match key. At 0, which is the no-arg
     * default, only local_id can match, so a sent message can later be replaced by the server's
     * copy.
     */
    private long msg_id;
    private int msg_status;
    /**
     * BossSellDBManager.queryUserList picks a message when either userid or sender_uid equals the
     * friend's id, so both directions of a chat land in one list.
     */
    private int userid;
    private int sender_uid;
    private String broadcast_msgid;
    private int msg_type;
    private int sub_type;
    /**
     * Lists are sorted newest first by this value. The limited query searches up to beforeTime -
     * 1, so with beforeTime 1000 a message at 1000 is left out and one at 999 is kept.
     */
    private long msg_time;
    private String msg_timeview;
    private String msg_content;
    private int status;
    /**
     * Transient, so Java serialization skips it, and the parsed content must be rebuilt from
     * msg_content after a reload.
     */
    public transient Object msgContent;
    public String local_id;

    public Msg() {
    }

    /**
     * msgContent and local_id are not parameters, so they stay null after this constructor until
     * they are set directly.
     */
    public Msg(Long id, long msg_id, int msg_status, int userid, int sender_uid, String broadcast_msgid,
               int msg_type, int sub_type, long msg_time, String msg_timeview, String msg_content, int status) {
        this.id = id;
        this.msg_id = msg_id;
        this.msg_status = msg_status;
        this.userid = userid;
        this.sender_uid = sender_uid;
        this.broadcast_msgid = broadcast_msgid;
        this.msg_type = msg_type;
        this.sub_type = sub_type;
        this.msg_time = msg_time;
        this.msg_timeview = msg_timeview;
        this.msg_content = msg_content;
        this.status = status;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getMsg_id() { return msg_id; }
    public void setMsg_id(long msg_id) { this.msg_id = msg_id; }
    public int getMsg_status() { return msg_status; }
    public void setMsg_status(int msg_status) { this.msg_status = msg_status; }
    public int getUserid() { return userid; }
    public void setUserid(int userid) { this.userid = userid; }
    public int getSender_uid() { return sender_uid; }
    public void setSender_uid(int sender_uid) { this.sender_uid = sender_uid; }
    public String getBroadcast_msgid() { return broadcast_msgid; }
    public void setBroadcast_msgid(String broadcast_msgid) { this.broadcast_msgid = broadcast_msgid; }
    public int getMsg_type() { return msg_type; }
    public void setMsg_type(int msg_type) { this.msg_type = msg_type; }
    public int getSub_type() { return sub_type; }
    public void setSub_type(int sub_type) { this.sub_type = sub_type; }
    public long getMsg_time() { return msg_time; }
    public void setMsg_time(long msg_time) { this.msg_time = msg_time; }
    public String getMsg_timeview() { return msg_timeview; }
    public void setMsg_timeview(String msg_timeview) { this.msg_timeview = msg_timeview; }
    public String getMsg_content() { return msg_content; }
    public void setMsg_content(String msg_content) { this.msg_content = msg_content; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
