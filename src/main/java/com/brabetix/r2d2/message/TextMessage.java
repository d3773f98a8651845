/*
 * Reads a service 8 frame: two skipped bytes, the id byte, then one string, returning null on a
 * wrong id or read failure.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class TextMessage implements ServiceMessage {

    public byte serviceId;
    public String text;

    public static TextMessage parse(byte[] data) {

        try {
            ByteArrayInputStream bai = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bai);

            TextMessage message = new TextMessage();

            dis.readShort();

            message.serviceId = dis.readByte();

            if (message.serviceId != 8) {
                return null;
            }

            // This frame has no control byte, so the string is always read with the flag set to
            // true, right after the id.
            message.text = Codec.readCompactString(dis, true);

            return message;


        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public final byte getServiceID() {
        return serviceId;
    }
}
