/*
 * Decodes a service-0x20 byte array into a chart header and a list of points. The flag byte
 * carries three bits: 0x01 (isShort2) for the instrument id string, 0x02 (isInt4) for compact ints
 * and 0x04 (isLong8) for compact longs. After the header comes a short point count. The header's
 * chartType decides how each point's value is read. Each point's time is rendered as "HH:mm" text
 * rather than kept as numbers. clone uses Object.clone, so copies share the same valueList.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class IntradayChart implements ServiceMessage, Cloneable {
    /**
     * Selects the per-point layout. Types 0 and 1 read a compact int price, 2 reads one signed
     * byte and 3 reads a price and a compact long volume. Any other value reads no value bytes.
     */
    public byte chartType;
    public int last;

    /**
     * Holds the id read from the wire, but getServiceID returns the constant 0x20 instead of this
     * field.
     */
    public byte serviceType;
    public boolean isLong8;
    public boolean isInt4;
    public boolean isShort2;
    public String instrumentId;
    public int prevClose;
    public int high;
    public int low;
    public long minVolume;
    public long maxVolume;
    public byte priceDigit;
    public int spread;
    public byte timeHour;
    public byte timeMin;
    public byte timeSec;
    /**
     * Set from the list size after the loop, so it always equals the number of points actually
     * added.
     */
    public int valueCount;
    public List<IntradayChartData> valueList = new ArrayList<>();

    /**
     * parse always leaves this false.
     */
    public boolean visible;

    public static IntradayChart parse(byte[] data) {

        try {
            ByteArrayInputStream bStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(bStream);
            IntradayChart message = new IntradayChart();

            dataStream.readShort();
            message.serviceType = dataStream.readByte();
            if (message.serviceType != (byte) 0x20) {
                return null;
            }

            byte flag = dataStream.readByte();
            message.isShort2 = (flag & 0x01) > 0;
            message.isInt4 = (flag & 0x02) > 0;
            message.isLong8 = (flag & 0x04) > 0;

            message.instrumentId = Codec.readCompactString(dataStream, message.isShort2);

            message.chartType = dataStream.readByte();
            message.prevClose = Codec.readCompactInt(dataStream, message.isInt4);
            message.last = Codec.readCompactInt(dataStream, message.isInt4);
            message.high = Codec.readCompactInt(dataStream, message.isInt4);
            message.low = Codec.readCompactInt(dataStream, message.isInt4);
            message.minVolume = Codec.readCompactLong(dataStream, message.isLong8);
            message.maxVolume = Codec.readCompactLong(dataStream, message.isLong8);

            message.priceDigit = dataStream.readByte();

            message.spread = Codec.readCompactInt(dataStream, message.isInt4);

            message.timeHour = dataStream.readByte();
            message.timeMin = dataStream.readByte();
            message.timeSec = dataStream.readByte();

            // The count is a signed short, so a negative value skips the loop and leaves the list
            // empty. Example: bytes 00 03 give three points.
            short valueCount = dataStream.readShort();

            for (int i = 0; i < valueCount; i++) {
                IntradayChartData data1 = new IntradayChartData();

                data1.chartDataType = dataStream.readByte();
                // hour and min are used only to build the label and time strings.
                final byte hour = dataStream.readByte();
                final byte min = dataStream.readByte();

                // the value layout depends on the chart type
                switch (message.chartType) {
                    case (byte) 0x00:
                    case (byte) 0x01:
                        data1.price = Codec.readCompactInt(dataStream, message.isInt4);
                        break;
                    case (byte) 0x02:
                        // The price comes from a single signed byte here, so it can only range
                        // from -128 to 127.
                        data1.price = dataStream.readByte();
                        break;
                    case (byte) 0x03:
                        data1.price = Codec.readCompactInt(dataStream, message.isInt4);
                        data1.volume = Codec.readCompactLong(dataStream, message.isLong8);
                        break;
                }
                final boolean writeLineText = dataStream.readBoolean();
                // Example: hour 9 with writeLineText true gives "09", while false gives an empty
                // label.
                data1.labelStr = writeLineText ? "" + String.format("%02d", (int) hour) : "";
                boolean writeVLine = dataStream.readBoolean();
                data1.isVLine = writeVLine;
                // Example: hour 9 and minute 5 give "09:05". A negative byte such as -1 prints as
                // "-1" with no padding.
                data1.dateStr = String.format("%02d", (int) hour) + ":" + String.format("%02d", (int) min);

                message.valueList.add(data1);
            }
            message.valueCount = message.valueList.size();

            message.visible = false;
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String toString() {
        return "NewIntradayChart{" +
                "chartType=" + chartType +
                ", serviceType=" + serviceType +
                ", isLong8=" + isLong8 +
                ", isInt4=" + isInt4 +
                ", isShort2=" + isShort2 +
                ", instrumentID='" + instrumentId + '\'' +
                ", prevClose=" + prevClose +
                ", last=" + last +
                ", high=" + high +
                ", low=" + low +
                ", minVolume=" + minVolume +
                ", maxVolume=" + maxVolume +
                ", priceDigit=" + priceDigit +
                ", spread=" + spread +
                ", timeHour=" + timeHour +
                ", timeMin=" + timeMin +
                ", timeSec=" + timeSec +
                ", valueList=" + valueList +
                '}';
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // This is a shallow copy: valueList is the same object in both instances, so adding a
        // point to one adds it to the other.
        return super.clone();
    }

    @Override
    public final byte getServiceID() {
        return 0x20;
    }
}
