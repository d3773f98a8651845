/*
 * Decodes a service-0x23 byte array into one order status record. After the leading short is
 * discarded and the id checked, a flag byte sets isLong8 (0x01) and isInt4 (0x02). These flags
 * then select the Codec reader behaviour for every compact string, short and int that follows. Two
 * packed bytes are split with Codec.splitBits using the static layouts: one yields two values and
 * the other four single-bit flags. Failures are logged with the tag "NewEquityOrderStatus" and
 * yield null.
 */
package com.brabetix.r2d2.message;

import android.util.Log;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class EquityOrderStatus implements ServiceMessage {
    /**
     * Part widths for Codec.splitBits, two 4-bit parts of one byte, stored as cancelQty and
     * validity.
     */
    private static final int[] QTY_LAYOUT = new int[]{4, 4};
    /**
     * Four 1-bit parts, stored in the order isAmended, isCancelled, isFilled, isRejected.
     */
    private static final int[] CHECK_LAYOUT = new int[]{1, 1, 1, 1};
    public String accountNo;
    public byte cancelQty;
    public short orderSeq;
    public byte side;
    public byte validity;
    public byte status;
    public int avgPrice;
    public String clientRef;
    public int filledQty;
    public boolean isCancelled;
    public boolean isFilled;
    public boolean isInt4;
    public boolean isLong8;
    public boolean isRejected;
    public boolean isAmended;
    public byte orderType;
    public String exchangeRef;
    public String quantity;
    public String price;
    public String symbol;
    public String remark;
    public int lastQty;
    public int matchedQty;
    public int remainQty;
    public int rejectQty;
    public String orderId;
    public byte serviceId;


    public static EquityOrderStatus parse(byte[] buffer) {
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            EquityOrderStatus status = new EquityOrderStatus();
            dataInputStream.readShort();
            status.serviceId = dataInputStream.readByte();
            if (status.serviceId != (byte) 0x23) {
                return null;
            }
            byte flag;
            final int[] intArray;
            flag = dataInputStream.readByte();
            status.isLong8 = (flag & 0x01) > 0;
            status.isInt4 = (flag & 0x02) > 0;
            // orderSeq is read with the isLong8 flag, not isInt4, unlike the compact ints later
            // on.
            status.orderSeq = Codec.readCompactShort(dataInputStream, status.isLong8);

            status.orderId = Codec.readCompactString(dataInputStream, status.isLong8);
            status.clientRef = Codec.readCompactString(dataInputStream, status.isLong8);
            status.exchangeRef = Codec.readCompactString(dataInputStream, status.isLong8);
            status.accountNo = Codec.readCompactString(dataInputStream, status.isLong8);
            status.symbol = Codec.readCompactString(dataInputStream, status.isLong8);
            // side, orderType and status are raw single bytes placed between compact strings.
            status.side = dataInputStream.readByte();
            status.orderType = dataInputStream.readByte();
            status.status = dataInputStream.readByte();
            // price and quantity are carried as compact strings, whereas filledQty and the later
            // quantities are compact ints.
            status.price = Codec.readCompactString(dataInputStream, status.isLong8);
            status.quantity = Codec.readCompactString(dataInputStream, status.isLong8);
            status.filledQty = Codec.readCompactInt(dataInputStream, status.isInt4);
            // one byte carries two 4-bit values
            intArray = QTY_LAYOUT;
            final byte[] qty = Codec.splitBits(dataInputStream.readByte(), intArray);
            status.cancelQty = qty[0];
            status.validity = qty[1];
            status.avgPrice = Codec.readCompactInt(dataInputStream, status.isInt4);
            status.matchedQty = Codec.readCompactInt(dataInputStream, status.isInt4);
            status.remainQty = Codec.readCompactInt(dataInputStream, status.isInt4);
            status.rejectQty = Codec.readCompactInt(dataInputStream, status.isInt4);
            status.lastQty = Codec.readCompactInt(dataInputStream, status.isInt4);
            // one byte carries four single-bit flags
            final byte[] check = Codec.splitBits(dataInputStream.readByte(), CHECK_LAYOUT);
            // Each flag is true only when its extracted part equals exactly 1.
            status.isAmended = check[0] == 0x01;
            status.isCancelled = check[1] == 0x01;
            status.isFilled = check[2] == 0x01;
            status.isRejected = check[3] == 0x01;
            // remark is the last field read, and any bytes after it are ignored.
            status.remark = Codec.readCompactString(dataInputStream, status.isLong8);
            return status;
        } catch (final Exception e) {
            // Only the exception message is logged, followed by the stack trace, and then null is
            // returned.
            Log.e("NewEquityOrderStatus", "error: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final byte getServiceID() {
        return serviceId;
    }
}
