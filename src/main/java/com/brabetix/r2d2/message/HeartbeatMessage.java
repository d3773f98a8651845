/*
 * Reads a heartbeat frame: parse skips two leading bytes, reads the id byte and returns the
 * message only when the id is 9, or null on another id or a read failure.
 */
package com.brabetix.r2d2.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class HeartbeatMessage implements ServiceMessage {

    public byte serviceId;

    public static HeartbeatMessage parse(byte[] data) {

        HeartbeatMessage msg;

        try {
            ByteArrayInputStream bai = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bai);

            msg = new HeartbeatMessage();

            dis.readShort();

            // Bytes after the id are never read.
            msg.serviceId = dis.readByte();

            if (msg.serviceId != 9) {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return msg;
    }

    @Override
    public final byte getServiceID() {
        return serviceId;
    }
}
