/*
 * Decodes a binary portfolio message for service 25: a header with the account and five fixed
 * four-byte totals, then a counted list of positions. One flags byte sets two switches. The value
 * 1 is passed to every string read and the value 2 to every Codec.readCompactInt call, while
 * readInt fields always take four bytes. Reads are strictly sequential, so the field order below
 * is the order on the wire. Failures print a stack trace and return null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class PortfolioPositions implements ServiceMessage {
   public byte serviceId;
   public boolean utf8;
   public boolean compressed;
   public final List<PortfolioPosition> positions = new ArrayList<PortfolioPosition>();
   public String account;
   public int cashBalance;
   public int creditLimit;
   public int marketValue;
   public int outstanding;
   public int netValue;

   public PortfolioPositions() {
   }

   @Override
   public final byte getServiceID() {
      return this.serviceId;
   }

   public static PortfolioPositions parse(byte[] data) {
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
         PortfolioPositions result = new PortfolioPositions();
         // Two leading bytes are skipped before the service id.
         in.readShort();
         result.serviceId = in.readByte();
         if (25 != result.serviceId) {
            return null;
         } else {
            // a single flag byte selects how strings and integers are read
            byte flags = in.readByte();
            // A flags byte of 3 sets both switches, 1 sets only utf8 and 2 sets only compressed.
            result.utf8 = (flags & 1) > 0;
            result.compressed = (flags & 2) > 0;
            result.account = Codec.readCompactString(in, result.utf8);
            result.cashBalance = in.readInt();
            result.creditLimit = in.readInt();
            result.marketValue = in.readInt();
            result.outstanding = in.readInt();
            result.netValue = in.readInt();

            // Each position reads a string, a boolean byte, a fixed int, three compact ints, two
            // kind bytes, ten compact ints and three fixed ints. A count of zero or less reads
            // none.
            for(short count = in.readShort(); count > 0; --count) {
               PortfolioPosition position = new PortfolioPosition();
               position.symbol = Codec.readCompactString(in, result.utf8);
               position.flag = in.readBoolean();
               position.number = in.readInt();
               position.firstValue = Codec.readCompactInt(in, result.compressed);
               position.secondValue = Codec.readCompactInt(in, result.compressed);
               position.thirdValue = Codec.readCompactInt(in, result.compressed);
               position.firstKind = in.readByte();
               position.secondKind = in.readByte();
               position.fourthValue = Codec.readCompactInt(in, result.compressed);
               position.fifthValue = Codec.readCompactInt(in, result.compressed);
               position.sixthValue = Codec.readCompactInt(in, result.compressed);
               position.seventhValue = Codec.readCompactInt(in, result.compressed);
               position.eighthValue = Codec.readCompactInt(in, result.compressed);
               position.ninthValue = Codec.readCompactInt(in, result.compressed);
               position.tenthValue = Codec.readCompactInt(in, result.compressed);
               position.eleventhValue = Codec.readCompactInt(in, result.compressed);
               position.twelfthValue = Codec.readCompactInt(in, result.compressed);
               position.thirteenthValue = Codec.readCompactInt(in, result.compressed);
               position.firstCount = in.readInt();
               position.secondCount = in.readInt();
               position.thirdCount = in.readInt();
               result.positions.add(position);
            }

            // The positions list size equals the count short, unless a read fails first, in which
            // case null is returned instead.
            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
