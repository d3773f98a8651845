/*
 * A process-wide singleton holding the latest sequence numbers seen from services 3 and 4, kept in
 * two counters split by subtype and also stored per label.
 */
package com.brabetix.r2d2.firmware;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SequenceTracker {
   private static final SequenceTracker instance = new SequenceTracker();

   long sequenceA;
   long sequenceB;
   public final ConcurrentMap<String, Long> sequenceByLabel = new ConcurrentHashMap<>();

   private SequenceTracker() {
   }

   public static SequenceTracker getInstance() {
      return instance;
   }
}
