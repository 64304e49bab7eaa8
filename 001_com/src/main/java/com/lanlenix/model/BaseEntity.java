/*
 * Base for response models, persisted through LitePal's DataSupport and Serializable. It holds
 * status fields in two casings, Code/Message and code/msg. Helpers judge success from the
 * lowercase code and pick a message to show. Proto responses can fill code and msg through
 * initProtoCodeMsg, so the same helpers apply to them.
 */
package com.lanlenix.model;

import com.lanlenix.model.proto.Spot;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class BaseEntity extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1000L;
    /**
     * Code and Message are separate from code and msg; success(), checkCode0DataNotNull() and
     * getShowMsg() read only the lowercase ones.
     */
    public int Code;
    public String Message;

    public int code;
    public String msg;
    public String error_desc;

    public boolean success() {
        return code == 0;
    }

    /**
     * The data is passed in because BaseEntity has no data field; each subclass supplies its own.
     * Both a code of 0 and a non-null argument are needed.
     */
    public boolean checkCode0DataNotNull(Object data) {
        return code == 0 &&
                data != null;
    }

    /**
     * Returns this without reading bytes; a subclass must override it to parse anything.
     */
    public BaseEntity fromBytes(byte[] bytes) {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Prefers msg, and falls back to error_desc only when msg is null or the empty string.
     */
    public String getShowMsg() {
        if (msg != null && !msg.equals("")) {
            return msg;
        } else {
            return error_desc;
        }
    }

    /**
     * Copies code and msg from the proto message, so success() and getShowMsg() then reflect it.
     */
    public void initProtoCodeMsg(Spot.MessageProto messageProto) {
        code = messageProto.getCode();
        msg = messageProto.getMsg();
    }
}
