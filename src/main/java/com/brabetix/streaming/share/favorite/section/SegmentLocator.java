package com.brabetix.streaming.share.favorite.section;

public final class SegmentLocator {

    private LengthSource segmentLengths;
    /**
     * Filled by computeTotalLength. find reads sizes[i] for every i below count(), so if count()
     * grows after the last rebuild, find can throw ArrayIndexOutOfBoundsException.
     */
    private int[] sizes;

    public SegmentLocator(LengthSource segmentLengths) {
        this.segmentLengths = segmentLengths;
        this.sizes = new int[0];
    }

    /**
     * @param position the absolute position over all segments.
     * @return a {@link SegmentPosition} with the segment index and the offset inside it,
     *         or null when the position lies past the last segment.
     */
    public final SegmentPosition find(int position) {
        SegmentPosition segmentPosition;
        // Example: sizes 3, 0, 4. Position 0 maps to segment 0 offset -1, position 1 to offset 0,
        // position 3 to segment 2 offset -1, and position 7 returns null.
        int count = segmentLengths.count();
        int startRange = 0;
        int endRange = 0;
        for (int i = 0; i < count; i++) {
            endRange += sizes[i];
            // A zero-size segment leaves endRange unchanged, so it can never match and is never
            // returned.
            if (endRange > position) {
                segmentPosition = new SegmentPosition(i, position - startRange - 1, position);
                return segmentPosition;
            }
            startRange = endRange;
        }
        return null;
    }

    /**
     * Rebuilds the size of every segment; must run before {@link #find(int)}.
     * @return the total length over all segments.
     */
    public final int computeTotalLength() {
        // Example: lengths 2, 0, 3 give sizes 3, 0, 4 and a total of 7. Zero or negative lengths
        // count as 0.
        int totalLength = 0;
        int segmentCount = segmentLengths.count();
        // A new array each time, so its length always matches the count at this call.
        this.sizes = new int[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            if (segmentLengths.valueAt(i) > 0) {
                // a non-empty segment takes one extra slot
                int segmentSize = segmentLengths.valueAt(i) + 1;
                totalLength += segmentSize;
                sizes[i] = segmentSize;
            }else{
                sizes[i] = 0;
            }
        }
        return totalLength;
    }

    /**
     * A simple data model for getting source data.
     */
    public interface LengthSource {

        public int count();
        public int valueAt(int index);
    }
}
