/*
 * Decodes a service-0x0E byte array into session fields. One flag bit, 0x01, sets isInt4, which is
 * passed to every compact string read. The date and time are read with fixed lengths 10 and 5
 * through Codec.readString, and a 4-byte version closes the message. A wrong id or any exception
 * yields null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SessionInfoMessage implements ServiceMessage {

    public boolean isInt4;

    public byte serviceId;

    public String sessionName;

    public String date;

    public String time;

    public String userCode;

    public String password;

    public String language;

    public int version;

    @Override
    public final byte getServiceID() {
        return serviceId;
    }

    public static SessionInfoMessage parse(byte[] data) {
        try {

            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            SessionInfoMessage message = new SessionInfoMessage();

            dataStream.readShort();
            message.serviceId = dataStream.readByte();
            if (message.serviceId != 0x0E) {
                return null;
            }

            byte flag = dataStream.readByte();
            // Only bit 0x01 of the flag byte is examined, and the other bits are ignored.
            message.isInt4 = (flag & 0x01) > 0;

            message.sessionName = Codec.readCompactString(dataStream, message.isInt4);
            // The fixed lengths 10 and 5 are passed to Codec.readString rather than taken from the
            // stream.
            message.date = Codec.readString(dataStream, 10);
            message.time = Codec.readString(dataStream, 5);
            message.userCode = Codec.readCompactString(dataStream, message.isInt4);
            message.password = Codec.readCompactString(dataStream, message.isInt4);
            message.language = Codec.readCompactString(dataStream, message.isInt4);
            // version is read last as a fixed 4-byte int, and any trailing bytes are ignored.
            message.version = dataStream.readInt();
            return message;
        } catch (Exception e) {
            // An exception, for example input ending before version, is printed and null is
            // returned.
            e.printStackTrace();
        }

        return null;
    }
}
