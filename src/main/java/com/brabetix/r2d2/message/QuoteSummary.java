/*
 * Decodes a binary quote summary for service 17 from a single stream, read in order. It holds
 * symbol and name strings, high and low prices sent as integers in hundredths, an eight-byte
 * volume and value, then a counted history of DatedValue entries.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class QuoteSummary implements ServiceMessage {
   public byte serviceId;
   public boolean compressed;
   public final List<DatedValue> history = new ArrayList<DatedValue>();
   public String symbol;
   public String name;
   public double highPrice;
   public double lowPrice;
   public long volume;
   public long value;

   public QuoteSummary() {
   }

   @Override
   public final byte getServiceID() {
      return this.serviceId;
   }

   public static QuoteSummary parse(byte[] data) {
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
         QuoteSummary result = new QuoteSummary();
         in.readShort();
         result.serviceId = in.readByte();
         // Another id returns null before the flags byte is read.
         if (17 != result.serviceId) {
            return null;
         } else {
            result.compressed = (in.readByte() & 1) > 0;
            result.symbol = Codec.readCompactString(in, result.compressed);
            result.name = Codec.readCompactString(in, result.compressed);
            // Prices are in hundredths, so 2550 becomes 25.5.
            result.highPrice = (double)in.readInt() / 100.0D;
            result.lowPrice = (double)in.readInt() / 100.0D;
            result.volume = in.readLong();
            result.value = in.readLong();

            for(short count = in.readShort(); count > 0; --count) {
               // Each entry reads its own four bytes and date text from the same stream. A date
               // text that fails to parse in any entry makes the whole call return null through
               // the catch below.
               result.history.add(DatedValue.read(in));
            }

            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
