package com.lanlenix.group.model.ait;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The members @-mentioned in a message being typed (by user id), with the text positions of each
 * mention, kept in step as text is inserted and deleted.
 */
public class AtContactsModel {
    public final Map<String, AitBlock> blocks = new LinkedHashMap<>();

    /** name is the mention as typed after the "@" at pos (e.g. "Li "). */
    public void addAtMember(String userId, String name, int pos) {
        AitBlock block = blocks.get(userId);
        if (block == null) {
            block = new AitBlock(name);
            blocks.put(userId, block);
        }
        block.segments.add(new AitBlock.AitSegment(pos, pos + 1 + name.length()));
    }

    /** Text inserted at start moves the mentions after it; one inserted inside a mention breaks it. */
    public void onInsertText(int start, String text) {
        int length = text.length();
        for (Iterator<AitBlock> it = blocks.values().iterator(); it.hasNext(); ) {
            AitBlock block = it.next();
            for (Iterator<AitBlock.AitSegment> si = block.segments.iterator(); si.hasNext(); ) {
                AitBlock.AitSegment segment = si.next();
                if (start <= segment.start) {
                    segment.start += length;
                    segment.end += length;
                } else if (start < segment.end) {
                    si.remove();
                }
            }
            if (block.segments.isEmpty()) it.remove();
        }
    }

    /** length characters deleted before end: mentions after move back, ones cut into are dropped. */
    public void onDeleteText(int end, int length) {
        int start = end - length;
        for (Iterator<AitBlock> it = blocks.values().iterator(); it.hasNext(); ) {
            AitBlock block = it.next();
            for (Iterator<AitBlock.AitSegment> si = block.segments.iterator(); si.hasNext(); ) {
                AitBlock.AitSegment segment = si.next();
                if (end <= segment.start) {
                    segment.start -= length;
                    segment.end -= length;
                } else if (start < segment.end) {
                    si.remove();
                }
            }
            if (block.segments.isEmpty()) it.remove();
        }
    }

    /** The mention ending at end (its trailing space just before end), or null. */
    public AitBlock.AitSegment findAtSegmentByEndPos(int end) {
        for (AitBlock block : blocks.values()) {
            for (AitBlock.AitSegment segment : block.segments) {
                if (segment.end == end) return segment;
            }
        }
        return null;
    }
}
