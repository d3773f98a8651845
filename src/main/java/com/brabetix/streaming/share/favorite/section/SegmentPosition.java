/*
 * Plain holder of a segment index, the offset inside that segment and the absolute position it
 * came from.
 */
package com.brabetix.streaming.share.favorite.section;

public final class SegmentPosition {

    public SegmentPosition(int index, int offset, int position) {
        this.index = index;
        this.offset = offset;
        this.position = position;
    }

    public int index;
    public int offset;
    public int position;
}
