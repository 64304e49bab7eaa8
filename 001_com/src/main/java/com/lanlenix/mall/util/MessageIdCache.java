package com.lanlenix.mall.util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the messages already received, so a message that comes twice is known. */
public class MessageIdCache {
    private static final MessageIdCache INSTANCE = new MessageIdCache();
    private final Set<String> ids = Collections.synchronizedSet(new LinkedHashSet<>());

    public static MessageIdCache getInstance() {
        return INSTANCE;
    }

    /** Returns false when the id was already there. */
    public boolean add(String id) {
        return ids.add(id);
    }
}
