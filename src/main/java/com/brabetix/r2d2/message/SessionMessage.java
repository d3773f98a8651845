/*
 * Decodes a binary session message for service 23. After two skipped bytes, the id and a flags
 * byte, the session id is read by Codec.readString with a length argument of 8, and the user
 * string is read using the flags byte's low bit.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SessionMessage implements ServiceMessage {
   public byte serviceId;
   public boolean compressed;
   public String sessionId;
   public String user;

   public SessionMessage() {
   }

   @Override
   public final byte getServiceID() {
      return this.serviceId;
   }

   public static SessionMessage parse(byte[] data) {
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
         SessionMessage result = new SessionMessage();
         in.readShort();
         result.serviceId = in.readByte();
         // Any other id returns null, and so does any read failure in the catch below.
         if (23 != result.serviceId) {
            return null;
         } else {
            result.compressed = (in.readByte() & 1) > 0;
            result.sessionId = Codec.readString(in, 8);
            result.user = Codec.readCompactString(in, result.compressed);
            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
