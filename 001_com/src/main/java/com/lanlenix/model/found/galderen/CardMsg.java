package com.lanlenix.model.found.galderen;

/** A business card exchange request (sub type 3) or its answer (4 agreed, 5 refused). */
public class CardMsg {
    public String content;
    public long exchange_id;
    /** 0 open, 1 agreed, 2 refused. */
    public int status;
}
