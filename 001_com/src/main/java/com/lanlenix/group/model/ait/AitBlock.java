package com.lanlenix.group.model.ait;

import java.util.ArrayList;
import java.util.List;

/**
 * One @-mentioned member and the places ("@name ") where the text mentions them.
 */
public class AitBlock {
    public final String name;
    public final List<AitSegment> segments = new ArrayList<>();

    public AitBlock(String name) {
        this.name = name;
    }

    /** A stretch of the text, start inclusive and end exclusive. */
    public static class AitSegment {
        public int start;
        public int end;

        public AitSegment(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
