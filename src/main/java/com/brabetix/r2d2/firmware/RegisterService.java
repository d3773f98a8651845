/*
 * A command that asks the handle to subscribe to the tuples in parameters for one service ID.
 * Because parameters is a HashSet, it holds each tuple at most once, compared by Tuple equality.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.request.Tuple;

import java.util.HashSet;
import java.util.Set;

public final class RegisterService implements ServiceCommand {
   public byte serviceId;
   public final Set<Tuple<String>> parameters = new HashSet<Tuple<String>>();

   @Override
   public final Byte serviceId() {
      return serviceId;
   }

   @Override
   public final String toString() {
      return "RegisterService{" +
              "serviceID=" + serviceId +
              ", parameters=" + parameters +
              '}';
   }
}
