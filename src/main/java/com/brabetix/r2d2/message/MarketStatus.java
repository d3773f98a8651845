/*
 * Decodes a binary market-status message for service 20 into a list of status items. After two
 * skipped bytes, the header holds the service id, a flags byte whose low bit is passed to every
 * string read, a level byte and a sequence short. Each item holds a name, a kind byte, a code and,
 * when the low bit of its flag byte is set, a detail block whose layout is chosen by the code. A
 * different service id returns null, and so does any read failure.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class MarketStatus implements ServiceMessage {
   public byte serviceId;
   public boolean compressed;
   public final List<StatusItem> entries = new ArrayList<StatusItem>();
   public byte level;
   public short sequence;

   public MarketStatus() {
   }

   @Override
   public final byte getServiceID() {
      return this.serviceId;
   }

   public static MarketStatus parse(byte[] data) {
      try {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
         MarketStatus result = new MarketStatus();
         // The first two bytes are read and thrown away; the service id comes right after them.
         in.readShort();
         result.serviceId = in.readByte();
         // Any other id returns null without further reads, so callers cannot tell it apart from a
         // decode failure.
         if (20 != result.serviceId) {
            return null;
         } else {
            result.compressed = (in.readByte() & 1) > 0;
            result.level = in.readByte();
            result.sequence = in.readShort();

            // A count of zero or less leaves entries empty.
            for(short count = in.readShort(); count > 0; --count) {
               StatusItem item = new StatusItem();
               item.name = Codec.readCompactString(in, result.compressed);
               item.kind = in.readByte();
               item.code = Codec.readCompactString(in, result.compressed);
               // Only the low bit of this byte counts; when it is clear, details stays null.
               if ((in.readByte() & 1) > 0) {
                  StatusDetail detail = new StatusDetail();
                  // the detail layout depends on the item's code
                  byte layout = -1;
                  // The hash of the code is compared first and then confirmed with equals. Codes
                  // other than XD, XE, XM, XR, XW, XB and XN keep layout -1.
                  switch(item.code.hashCode()) {
                     case 2794:
                        if (item.code.equals("XB")) {
                           layout = 5;
                        }
                        break;
                     case 2796:
                        if (item.code.equals("XD")) {
                           layout = 0;
                        }
                        break;
                     case 2797:
                        if (item.code.equals("XE")) {
                           layout = 1;
                        }
                        break;
                     case 2805:
                        if (item.code.equals("XM")) {
                           layout = 2;
                        }
                        break;
                     case 2806:
                        if (item.code.equals("XN")) {
                           layout = 6;
                        }
                        break;
                     case 2810:
                        if (item.code.equals("XR")) {
                           layout = 3;
                        }
                        break;
                     case 2815:
                        if (item.code.equals("XW")) {
                           layout = 4;
                        }
                  }

                  // Fields are read strictly in this order, so each layout follows the byte order
                  // on the wire. XR and XW share one layout: a string, an eight-byte long, then
                  // four more strings. XE reads four strings and then two longs. With layout -1
                  // nothing is read, and an empty detail is still attached.
                  switch(layout) {
                     case 0:
                        detail.xdFirst = Codec.readCompactString(in, result.compressed);
                        detail.xdSecond = Codec.readCompactString(in, result.compressed);
                        detail.xdThird = Codec.readCompactString(in, result.compressed);
                        detail.xdFourth = Codec.readCompactString(in, result.compressed);
                        detail.xdFifth = Codec.readCompactString(in, result.compressed);
                        detail.xdSixth = Codec.readCompactString(in, result.compressed);
                        break;
                     case 1:
                        detail.xeFirst = Codec.readCompactString(in, result.compressed);
                        detail.xeSecond = Codec.readCompactString(in, result.compressed);
                        detail.xeThird = Codec.readCompactString(in, result.compressed);
                        detail.xeFourth = Codec.readCompactString(in, result.compressed);
                        detail.xeFirstNumber = in.readLong();
                        detail.xeSecondNumber = in.readLong();
                        break;
                     case 2:
                        detail.xmFirst = Codec.readCompactString(in, result.compressed);
                        detail.xmSecond = Codec.readCompactString(in, result.compressed);
                        detail.xmThird = Codec.readCompactString(in, result.compressed);
                        break;
                     case 3:
                     case 4:
                        detail.xrFirst = Codec.readCompactString(in, result.compressed);
                        detail.xrNumber = in.readLong();
                        detail.xrSecond = Codec.readCompactString(in, result.compressed);
                        detail.xrThird = Codec.readCompactString(in, result.compressed);
                        detail.xrFourth = Codec.readCompactString(in, result.compressed);
                        detail.xrFifth = Codec.readCompactString(in, result.compressed);
                        break;
                     case 5:
                        detail.xbFirst = Codec.readCompactString(in, result.compressed);
                        detail.xbSecond = Codec.readCompactString(in, result.compressed);
                        detail.xbThird = Codec.readCompactString(in, result.compressed);
                        detail.xbFourth = Codec.readCompactString(in, result.compressed);
                        detail.xbFifth = Codec.readCompactString(in, result.compressed);
                        break;
                     case 6:
                        detail.xnFirst = Codec.readCompactString(in, result.compressed);
                        detail.xnSecond = Codec.readCompactString(in, result.compressed);
                        detail.xnThird = Codec.readCompactString(in, result.compressed);
                        detail.xnFourth = Codec.readCompactString(in, result.compressed);
                        detail.xnFifth = Codec.readCompactString(in, result.compressed);
                  }

                  // A detail object is attached to every item whose flag bit was set, whatever its
                  // layout.
                  item.details = detail;
               }

               result.entries.add(item);
            }

            return result;
         }
      } catch (Exception e) {
         // Truncated input ends here as an end-of-stream exception; the partly built result is
         // dropped and null is returned.
         e.printStackTrace();
         return null;
      }
   }
}
