package com.lanlenix.model.found.galderen;

import java.util.List;

/** A price offer on a post (sub type 6) or its answer (7 agreed, 8 refused). */
public class OfferMsg {
    public String content;
    public String bid_content;
    public long bid_id;
    public long post_id;
    public List<String> image_list;
    /** 0 open, 1 agreed, 2 refused. */
    public int status;
}
