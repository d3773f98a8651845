/*
 * Public mutable fields only, with no behavior; each starts at Java's default of zero.
 */
package com.brabetix.streaming.popupactivity.buffer;

public final class PopupActivityBuffer {
   public int index;
   public int size;
   public long timestamp;
   public long expiry;
   public byte flags;
   public int capacity;
   public int priority;
}
