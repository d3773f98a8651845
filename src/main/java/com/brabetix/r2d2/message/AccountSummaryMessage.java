/*
 * Decodes a service-0x05 byte array into a message with two optional sections. The parse method
 * reads big-endian through a DataInputStream. It discards a leading short, checks the service id,
 * and reads a format flag byte whose bits become isLong8 and isInt4. A second flag byte then
 * selects a detail section and a summary section, which are read in that order from the same
 * stream. Every compact read receives one of the two format flags, so the flags must be set before
 * any section is read. A wrong id or any exception during reading produces null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AccountSummaryMessage implements ServiceMessage {
    /**
     * Set from bit 0x01 of the first flag byte and passed to every Codec.readCompactString call in
     * parse.
     */
    public boolean isLong8;
    /**
     * Set from bit 0x02 of the first flag byte and passed to every Codec.readCompactInt call in
     * parse.
     */
    public boolean isInt4;
    /**
     * parse returns a message only when this is 0x05.
     */
    public byte serviceId;
    /**
     * Stays null unless bit 0x02 of the second flag byte is set.
     */
    public SummaryDetail detail;
    /**
     * Stays null unless bit 0x01 of the second flag byte is set.
     */
    public SummaryInfo summary;

    @Override
    public final byte getServiceID() {
        return this.serviceId;
    }

    public static AccountSummaryMessage parse(byte[] receivedMessage) {

        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(receivedMessage);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            AccountSummaryMessage message = new AccountSummaryMessage();
            // The first two bytes must be consumed so that the service id is read from the third
            // byte; for example, input 00 10 05 ... gives serviceId 5.
            dataInputStream.readShort();
            message.serviceId = dataInputStream.readByte();
            // A foreign id returns null before any flag is read, so null means either a different
            // message type or a decoding failure.
            if (message.serviceId != 0x05) {
                return null;
            }
            byte flag = dataInputStream.readByte();
            // Example: a flag byte of 0x03 sets both format flags, while 0x01 sets only isLong8.
            message.isLong8 = (flag & 0x01) > 0;
            message.isInt4 = (flag & 0x02) > 0;
            boolean hasDetail;
            boolean hasSummary;
            // second flag byte tells which sections follow
            flag = dataInputStream.readByte();
            // Example: a second flag byte of 0x03 reads detail and then summary, and 0x01 reads
            // only the summary.
            hasDetail = (flag & 0x02) > 0;
            hasSummary = (flag & 0x01) > 0;
            if (hasDetail) {
                SummaryDetail detail = new SummaryDetail();
                // Fixed 4-byte ints alternate with Codec compact values in wire order, so moving
                // or removing any line shifts every field read after it.
                detail.value = dataInputStream.readInt();
                detail.high = dataInputStream.readInt();
                detail.low = dataInputStream.readInt();
                detail.change = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.highChange = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.lowChange = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.totalValue = dataInputStream.readInt();
                // totalVolume is the only fixed 8-byte read in the detail section.
                detail.totalVolume = dataInputStream.readLong();
                detail.gainers = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.losers = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.unchanged = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.name = Codec.readCompactString(dataInputStream, message.isLong8);
                // Five more groups follow, with suffixes 2 to 6. Each has value, high and low as
                // fixed ints, three compact changes and a fixed totalValue, but no volume, counts
                // or name.
                detail.value2 = dataInputStream.readInt();
                detail.high2 = dataInputStream.readInt();
                detail.low2 = dataInputStream.readInt();
                detail.change2 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.highChange2 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.lowChange2 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.totalValue2 = dataInputStream.readInt();
                detail.value3 = dataInputStream.readInt();
                detail.high3 = dataInputStream.readInt();
                detail.low3 = dataInputStream.readInt();
                detail.change3 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.highChange3 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.lowChange3 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.totalValue3 = dataInputStream.readInt();
                detail.value4 = dataInputStream.readInt();
                detail.high4 = dataInputStream.readInt();
                detail.low4 = dataInputStream.readInt();
                detail.change4 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.highChange4 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.lowChange4 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.totalValue4 = dataInputStream.readInt();
                detail.value5 = dataInputStream.readInt();
                detail.high5 = dataInputStream.readInt();
                detail.low5 = dataInputStream.readInt();
                detail.change5 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.highChange5 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.lowChange5 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.totalValue5 = dataInputStream.readInt();
                detail.value6 = dataInputStream.readInt();
                detail.high6 = dataInputStream.readInt();
                detail.low6 = dataInputStream.readInt();
                detail.change6 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.highChange6 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.lowChange6 = Codec.readCompactInt(dataInputStream, message.isInt4);
                detail.totalValue6 = dataInputStream.readInt();
                message.detail = detail;
            }
            if (hasSummary) {
                SummaryInfo summary = new SummaryInfo();
                // The summary is read from wherever the detail section left the stream, so it
                // depends on the detail being fully consumed first.
                summary.openPrice = dataInputStream.readInt();
                summary.highPrice = dataInputStream.readInt();
                summary.lowPrice = dataInputStream.readInt();
                summary.closePrice = dataInputStream.readInt();
                summary.prevClose = dataInputStream.readInt();
                summary.totalVolume = dataInputStream.readInt();
                summary.totalValue = dataInputStream.readInt();
                summary.buyVolume = dataInputStream.readInt();
                summary.sellVolume = dataInputStream.readInt();
                // marketStatus and boardType are single bytes, and lotSize is a signed 2-byte
                // short.
                summary.marketStatus = dataInputStream.readByte();
                summary.boardType = dataInputStream.readByte();
                summary.lotSize = dataInputStream.readShort();
                // Seven labels are read in sequence as compact strings using the isLong8 flag.
                summary.label1 = Codec.readCompactString(dataInputStream, message.isLong8);
                summary.label2 = Codec.readCompactString(dataInputStream, message.isLong8);
                summary.label3 = Codec.readCompactString(dataInputStream, message.isLong8);
                summary.label4 = Codec.readCompactString(dataInputStream, message.isLong8);
                summary.label5 = Codec.readCompactString(dataInputStream, message.isLong8);
                summary.label6 = Codec.readCompactString(dataInputStream, message.isLong8);
                summary.label7 = Codec.readCompactString(dataInputStream, message.isLong8);
                message.summary = summary;
            }
            return message;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
