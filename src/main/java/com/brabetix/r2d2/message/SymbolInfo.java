/*
 * Decodes a service 24 frame describing one instrument. parse skips two bytes, checks the id and
 * reads a control byte whose bits 1, 2 and 4 choose the string, int and long forms for later Codec
 * calls. It then reads a market code byte and the remaining fields. After reading, it rewrites
 * dateText from day/month/year to year-month-day digits. Returns null on a wrong id or read
 * failure.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Service 24 record. Fields are filled strictly in wire order, so each read must stay in its place
 * in parse or every later field is misread.
 */
public final class SymbolInfo implements ServiceMessage {

    public byte serviceId;

    public boolean compactStrings;
    public boolean hasIntValues;
    public boolean hasLongValues;
    public byte marketCode;

    public String code;
    public long timestamp;
    public String shortName;
    public String fullName;
    public String issuer;
    public String dateText;
    public String currency;

    public String isinCode;
    public String market;
    public String statusCode;
    public String tradeType;

    public int lotSize;
    public String tickLabel;
    public int minQty;
    public int maxQty;

    public int tickSize;
    public int priceDecimals;
    public String sector;
    public String industry;

    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean flag4;
    public boolean flag5;
    public boolean flag6;
    public boolean flag7;
    public boolean flag8;
    public boolean hasBoolValue;

    public String remark;
    public long sequence;

    /**
     * Eight 1-bit widths, so splitBits yields one value per flag.
     */
    private static final int[] BIT_WIDTHS = new int[]{1, 1, 1, 1, 1, 1, 1, 1};

    public static SymbolInfo parse(byte[] data) {

        try {
            ByteArrayInputStream bai = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bai);

            SymbolInfo message = new SymbolInfo();

            dis.readShort();

            message.serviceId = dis.readByte();
            if (message.serviceId != 24) {
                return null;
            }

            byte control = dis.readByte();

            // Example: control 6 gives compactStrings false, hasIntValues true and hasLongValues
            // true.
            message.compactStrings = (control & 1) > 0;
            message.hasIntValues   = (control & 2) > 0;
            message.hasLongValues  = (control & 4) > 0;

            // marketCode is a raw byte read before the code string and is not affected by the
            // control flags.
            message.marketCode  = dis.readByte();

            message.code        = Codec.readCompactString(dis, message.compactStrings);
            message.timestamp   = Codec.readCompactLong(dis, message.hasLongValues);
            message.shortName   = Codec.readCompactString(dis, message.compactStrings);
            message.fullName    = Codec.readCompactString(dis, message.compactStrings);
            message.issuer      = Codec.readCompactString(dis, message.compactStrings);
            message.dateText    = Codec.readCompactString(dis, message.compactStrings);
            message.currency    = Codec.readCompactString(dis, message.compactStrings);

            // isinCode, statusCode and tradeType use Codec.readString with a count of 8 or 1
            // instead of the compact form, so they ignore compactStrings.
            message.isinCode    = Codec.readString(dis, 8);

            message.market      = Codec.readCompactString(dis, message.compactStrings);
            message.statusCode  = Codec.readString(dis, 1);
            message.tradeType   = Codec.readString(dis, 1);

            // The int fields use hasIntValues, taken from bit 2 of the control byte.
            message.lotSize     = Codec.readCompactInt(dis, message.hasIntValues);
            message.tickLabel   = Codec.readCompactString(dis, message.compactStrings);

            message.minQty      = Codec.readCompactInt(dis, message.hasIntValues);
            message.maxQty      = Codec.readCompactInt(dis, message.hasIntValues);

            message.tickSize        = Codec.readCompactInt(dis, message.hasIntValues);
            message.priceDecimals   = Codec.readCompactInt(dis, message.hasIntValues);
            message.sector = Codec.readCompactString(dis, message.compactStrings);
            message.industry = Codec.readCompactString(dis, message.compactStrings);

            // flags
            byte flags = dis.readByte();
            // Each flag is true only when its split value equals 1.
            byte[] sliptFlags = Codec.splitBits(flags, BIT_WIDTHS);
            message.flag1 = sliptFlags[0] == 1;
            message.flag2 = sliptFlags[1] == 1;
            message.flag3 = sliptFlags[2] == 1;
            message.flag4 = sliptFlags[3] == 1;
            message.flag5 = sliptFlags[4] == 1;
            message.flag6 = sliptFlags[5] == 1;
            message.flag7 = sliptFlags[6] == 1;
            message.flag8 = sliptFlags[7] == 1;

            // Read as a whole byte, so any nonzero value counts as true.
            message.hasBoolValue = dis.readBoolean();

            message.remark = Codec.readCompactString(dis, message.compactStrings);
            // sequence is the last field read; trailing bytes are ignored.
            message.sequence = Codec.readCompactLong(dis, message.hasLongValues);

            // Failure here is caught separately: if dateText is null or not in day/month/year
            // form, it keeps its raw value and the message is still returned.
            try {
                // The parser is lenient by default, so out-of-range parts such as day 32 roll over
                // into the next month instead of failing.
                Date dt = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(message.dateText);
                message.dateText = new SimpleDateFormat("yyyyMMdd", Locale.US).format(dt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return message;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final byte getServiceID() {
        return serviceId;
    }
}
