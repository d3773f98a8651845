/*
 * decodes a service 2 frame whose header gives a kind code and whose mask byte switches on up to
 * four optional sections. parse reads one stream front to back: header, name, kind-dependent sub
 * bytes, then the sections, each of which reads more or fewer fields depending on kindCode. The
 * header flags are passed as the boolean argument to every Codec read, and the half-built message
 * is handed to LoginReply.read and SectionDetail.parse.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class CompositeMessage implements ServiceMessage {
    public byte serviceId;
    /**
     * set from bits 1, 2 and 4 of the flags byte; useNames goes with every string read, useCompact
     * with every int read and hasX with every long read.
     */
    public boolean useNames;
    public boolean useCompact;
    public boolean hasX;

    public String name;
    public byte kindCode;
    public byte subA;
    public byte subB;
    public byte subC;

    public LoginReply priceSection;
    public Snapshot quoteSection;
    public SectionDetail sectionDetail;
    public Counts statusSection;

    @Override
    public final byte getServiceID() {
        return this.serviceId;
    }

    /**
     * returns null when the service id is not 2 or when any read throws, for example on a
     * truncated frame; only the second case prints a stack trace.
     */
    public static CompositeMessage parse(byte[] data) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            CompositeMessage msg = new CompositeMessage();
            dis.readShort();
            msg.serviceId = dis.readByte();
            if (msg.serviceId != 2) return null;
            byte flags = dis.readByte();
            msg.useNames = (flags & 1) > 0;
            msg.useCompact = (flags & 2) > 0;
            msg.hasX = (flags & 4) > 0;

            msg.name = Codec.readCompactString(dis, msg.useNames);
            msg.kindCode = dis.readByte();
            // any kindCode other than 0, 1 or 2, negative ones included, carries no sub bytes, so
            // the mask byte follows the kind directly.
            if (msg.kindCode == 0) {
                msg.subA = dis.readByte();
            } else if (msg.kindCode == 1 || msg.kindCode == 2) {
                msg.subB = dis.readByte();
                msg.subC = dis.readByte();
            }

            // each mask bit marks an optional section that follows
            byte mask = dis.readByte();
            // bits above 8 are ignored; for example mask 0x0A sets flagA and flagC, so
            // priceSection and sectionDetail are read while quoteSection and statusSection stay
            // null.
            boolean flagA = (mask & 8) > 0;
            boolean flagB = (mask & 4) > 0;
            boolean flagC = (mask & 2) > 0;
            boolean flagD = (mask & 1) > 0;

            // the sections must be read in this order because each one starts where the previous
            // one ended in the stream.
            if (flagA) msg.priceSection = LoginReply.read(dis, msg);

            if (flagB) {
                Snapshot snap = new Snapshot();
                snap.typeCode = Codec.readCompactInt(dis, msg.useCompact);
                snap.subType = Codec.readCompactInt(dis, msg.useCompact);
                snap.level = Codec.readCompactInt(dis, msg.useCompact);
                snap.timestamp = Codec.readCompactLong(dis, msg.hasX);
                if (msg.kindCode == 0 || msg.kindCode == 1 || msg.kindCode == 2)
                    snap.symbol = Codec.readCompactString(dis, msg.useNames);
                if (msg.kindCode == 0 || msg.kindCode == 3)
                    snap.totalVolume = Codec.readCompactLong(dis, msg.hasX);
                if (msg.kindCode == 1 || msg.kindCode == 2) {
                    snap.openInterest = Codec.readCompactInt(dis, msg.useCompact);
                    snap.bidCount = Codec.readCompactInt(dis, msg.useCompact);
                    snap.askCount = Codec.readCompactInt(dis, msg.useCompact);
                }
                if (msg.kindCode == 2) {
                    snap.highCount = Codec.readCompactInt(dis, msg.useCompact);
                    snap.lowCount = Codec.readCompactInt(dis, msg.useCompact);
                }
                msg.quoteSection = snap;
            }

            if (flagC) msg.sectionDetail = SectionDetail.parse(dis, msg);

            if (flagD) {
                Counts st = new Counts();
                // for any other kindCode a Counts object is still stored, but nothing is read into
                // it and its fields keep their defaults.
                if (msg.kindCode == 0 || msg.kindCode == 1 || msg.kindCode == 2) {
                    st.openPrice = Codec.readCompactInt(dis, msg.useCompact);
                    st.highPrice = Codec.readCompactInt(dis, msg.useCompact);
                    st.lowPrice = Codec.readCompactInt(dis, msg.useCompact);
                    st.closePrice = Codec.readCompactInt(dis, msg.useCompact);
                }
                if (msg.kindCode == 1 || msg.kindCode == 2)
                    st.volume = Codec.readCompactInt(dis, msg.useCompact);
                msg.statusSection = st;
            }
            return msg;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
