/*
 * Reads one dated amount from a binary stream: a four-byte integer in hundredths, then a short
 * day-and-month text parsed into a Date.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.DataInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DatedValue {
   /**
    * The pattern has no year field, so every parsed date falls in 1970.
    */
   private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
   public Date date;
   public double value;

   public DatedValue() {
   }

   public static DatedValue read(DataInputStream in) throws Exception {
      DatedValue result = new DatedValue();
      // The integer is in hundredths, so 12345 becomes 123.45.
      result.value = (double)in.readInt() / 100.0D;
      // The 6 passed to Codec.readString matches the six characters of a "dd MMM" value such as
      // "05 Mar".
      result.date = dateFormat.parse(Codec.readString(in, 6));
      return result;
   }
}
