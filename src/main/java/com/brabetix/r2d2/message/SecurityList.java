/*
 * Decodes a binary security list for service 19. A flags byte's value 1 is passed to the string
 * reads and its value 2 to the compact integer read. The symbol, the security name and a total
 * come next, followed by a list of items whose length is given by a short. A different id or any
 * failure returns null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class SecurityList implements ServiceMessage {
   public byte serviceId;
   public boolean utf8;
   public boolean compressed;
   public final List<SecurityItem> items = new ArrayList<SecurityItem>();
   public String symbol;
   public String securityName;
   public int total;

   public SecurityList() {
   }

   @Override
   public final byte getServiceID() {
      return this.serviceId;
   }

   public static SecurityList parse(byte[] data) {
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
         SecurityList result = new SecurityList();
         in.readShort();
         result.serviceId = in.readByte();
         if (19 != result.serviceId) {
            return null;
         } else {
            // a single flag byte selects how strings and integers are read
            byte flags = in.readByte();
            result.utf8 = (flags & 1) > 0;
            result.compressed = (flags & 2) > 0;
            result.symbol = Codec.readCompactString(in, result.utf8);
            result.securityName = Codec.readCompactString(in, result.utf8);
            // The list length comes from the short that follows, not from this total, so the two
            // can differ.
            result.total = Codec.readCompactInt(in, result.compressed);

            for(short count = in.readShort(); count > 0; --count) {
               SecurityItem item = new SecurityItem();
               // Each item reads a four-byte id, the code and title strings, then active and
               // hidden as one byte each.
               item.id = in.readInt();
               item.code = Codec.readCompactString(in, result.utf8);
               item.title = Codec.readCompactString(in, result.utf8);
               item.active = in.readBoolean();
               item.hidden = in.readBoolean();
               result.items.add(item);
            }

            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
