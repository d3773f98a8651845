/*
 * Decodes a service-0x21 byte array, then hands the same stream to SecurityBasicInfo.parse and
 * SecurityDetail.parse as the section flags request. It passes itself to both so they can read its
 * isLong8 and isInt4 values. Those flags must therefore be set before either section parser runs,
 * and exceptions from either section are caught here and turned into null.
 */
package com.brabetix.r2d2.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SecurityDataMessage implements ServiceMessage {

    public boolean isLong8;
    public boolean isInt4;
    public SecurityBasicInfo header;
    public byte serviceId;

    public SecurityDetail body;

    @Override
    public final byte getServiceID() {
        return serviceId;
    }

    public static SecurityDataMessage parse(byte[] data) {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            SecurityDataMessage message = new SecurityDataMessage();

            dataStream.readShort();
            message.serviceId = dataStream.readByte();
            if (message.serviceId != 0x21) {
                return null;
            }

            byte flag = dataStream.readByte();
            message.isLong8 = (flag & 0x01) > 0;
            message.isInt4 = (flag & 0x02) > 0;
            boolean hasBasic;
            boolean hasDetail;

            // second flag byte tells which sections follow
            flag = dataStream.readByte();
            // Example: a second flag byte of 0x03 reads both sections, basic first, while 0x02
            // reads only the basic section.
            hasBasic = (flag & 0x02) > 0;

            hasDetail = (flag & 0x01) > 0;

            if (hasBasic) {
                // Basic is read before detail because both consume the same stream in wire order.
                message.header = SecurityBasicInfo.parse(dataStream, message);
            }


            if (hasDetail) {
                message.body = SecurityDetail.parse(dataStream, message);
            }
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
