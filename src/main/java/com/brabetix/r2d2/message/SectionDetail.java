/*
 * reads the detail section of a CompositeMessage from the shared stream, using that message's
 * kindCode and flags to decide what to read.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.DataInputStream;

public final class SectionDetail {
    public byte flagA;
    public byte flagB;
    public int priceA;
    public int priceB;
    public long volumeA;
    public long volumeB;

    private static final int[] sizes = {4, 4};

    public static SectionDetail parse(DataInputStream dis, CompositeMessage msg) throws Exception {
        SectionDetail d = new SectionDetail();

        // for kinds other than 0, 1 and 2, nothing is consumed and an empty SectionDetail is still
        // returned; read errors propagate to CompositeMessage.parse.
        if (msg.kindCode == 0 || msg.kindCode == 1 || msg.kindCode == 2) {
            byte[] fields = Codec.splitBits(dis.readByte(), sizes);
            d.flagA = fields[0];
            d.flagB = fields[1];

            d.priceA = Codec.readCompactInt(dis, msg.useCompact);
            d.priceB = Codec.readCompactInt(dis, msg.useCompact);
            d.volumeA = Codec.readCompactLong(dis, msg.hasX);
            d.volumeB = Codec.readCompactLong(dis, msg.hasX);
        }
        return d;
    }
}
