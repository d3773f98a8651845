/*
 * Decodes a short binary text message for service 22. After two skipped bytes and the id, a flags
 * byte's low bit is passed to three string reads that fill status, reason and detail, in that
 * order.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class MessageText implements ServiceMessage {
   public byte serviceId;
   public boolean compressed;
   public String status;
   public String reason;
   public String detail;

   public MessageText() {
   }

   @Override
   public final byte getServiceID() {
      return this.serviceId;
   }

   public static MessageText parse(byte[] data) {
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
         MessageText result = new MessageText();
         in.readShort();
         result.serviceId = in.readByte();
         // Any other id returns null, the same value a decode failure gives.
         if (22 != result.serviceId) {
            return null;
         } else {
            result.compressed = (in.readByte() & 1) > 0;
            result.status = Codec.readCompactString(in, result.compressed);
            result.reason = Codec.readCompactString(in, result.compressed);
            result.detail = Codec.readCompactString(in, result.compressed);
            return result;
         }
      } catch (Exception e) {
         // Input that runs out before the third string throws and ends here, so no partly filled
         // message is returned.
         e.printStackTrace();
         return null;
      }
   }
}
