/*
 * Turns a batch of pending subscription changes into register and unregister commands on a
 * ServiceHandle. call first removes duplicates so that only the last change for each key and
 * service ID survives. process then compares each change with the registry, a map from key to
 * service ID to the ParamRequest currently held, and updates that map in place. Only the
 * differences between tuple sets are sent, and a tuple is never unregistered while another key
 * still holds it for the same service ID. Each batch ends with a single flush, so the handle sends
 * all of its queued commands together.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.request.ParamRequest;
import com.brabetix.r2d2.request.ServiceId;
import com.brabetix.r2d2.request.ServiceCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used as an RxJava Action1 that receives a raw List of PendingValue.
 */
public class PendingRequestProcessor implements rx.functions.Action1 {
   private static final Logger logger = LoggerFactory.getLogger(PendingRequestProcessor.class);
   private final ServiceHandle handle;
   /**
    * Shared with the caller and changed in place, so after each batch it reflects what has been
    * requested for every key.
    */
   private final Map<String, Map<Byte, ParamRequest>> registry;

   @Override
   public void call(Object values) {
      // This is an unchecked cast; if the list holds another element type, the loop fails with a
      // ClassCastException.
      List<PendingValue> pendingValues = (List<PendingValue>) values;

      // Keep only the last entry for each key and service ID
      Set<String> uniquer = new HashSet<String>();
      // Works on a copy, so the caller's list is never changed. After the reverse, the first time
      // an id is seen it is its last occurrence in the batch. For example, [a_1 X, b_1, a_1 Y]
      // reverses to [a_1 Y, b_1, a_1 X], the trailing a_1 X is dropped, and reversing back gives
      // [b_1, a_1 Y].
      List<PendingValue> original = new ArrayList<PendingValue>(pendingValues);
      Collections.reverse(original);
      for (Iterator<PendingValue> it = original.iterator(); it.hasNext(); ) {
         PendingValue v = it.next();
         // The service ID is cast to int so it appears as a number. For example, key abc with
         // service ID 3 becomes abc_3.
         String id = v.key + "_" + (int) v.serviceId;
         if (uniquer.contains(id)) {
            it.remove();
         }
         else {
            uniquer.add(id);
         }
      }
      Collections.reverse(original);
      process(original);
   }

   public PendingRequestProcessor(ServiceHandle handle, Map<String, Map<Byte, ParamRequest>> registry) {
      this.handle = handle;
      this.registry = registry;
   }

   private void process(List<PendingValue> pendingValues) {
      for (PendingValue pendingValue : pendingValues) {
         ServiceCode value = pendingValue.value;
         if (value instanceof ParamRequest) {
            ParamRequest request = (ParamRequest) value;
            // if serviceId is new, then add or replace existed serviceId
            Map<Byte, ParamRequest> registries = registry.get(pendingValue.key);
            // The first change for a key creates that key's inner map, which is concurrent.
            if (registries == null) {
               registries = new ConcurrentHashMap<Byte, ParamRequest>();
               registry.put(pendingValue.key, registries);
            }
            ParamRequest activeRequest = registries.get(pendingValue.serviceId);
            // No request is held yet for this key and service ID, so every tuple of the new
            // request is registered.
            if (activeRequest == null) {
               registries.put(pendingValue.serviceId, request);

               // Register
               RegisterService newRegSvc = new RegisterService();
               newRegSvc.serviceId = request.getServiceId();
               // Register all
               newRegSvc.parameters.addAll(request.getTuples());
               submitRegister(newRegSvc);
            }
            else {
               // When replacing, new minus old is registered and old minus new is unregistered.
               // For example, old {a,b} and new {b,c} registers {c} and unregisters {a}, unless
               // some other key still holds a.
               registries.put(pendingValue.serviceId, request);

               // Register only new keys
               RegisterService newRegSvc = new RegisterService();
               newRegSvc.serviceId = request.getServiceId();
               // Register new keys
               newRegSvc.parameters.addAll(request.getTuples());
               // Remove existing keys
               newRegSvc.parameters.removeAll(activeRequest.getTuples());
               submitRegister(newRegSvc);

               // Unregister old keys
               UnregisterService unregisterService = new UnregisterService();
               unregisterService.serviceId = request.getServiceId();
               // Unregister all
               unregisterService.parameters.addAll(activeRequest.getTuples());
               // Keep keys that are still requested
               unregisterService.parameters.removeAll(request.getTuples());
               // Remove registered keys in OTHER labels
               for (Iterator<Map<Byte, ParamRequest>> it = registry.values().iterator(); it.hasNext(); ) {
                  Map<Byte, ParamRequest> registries2 = it.next();
                  // Maps are compared by identity, so only the current key's map is skipped and
                  // every other key's tuples are kept registered.
                  if (registries2 != registries) {
                     ParamRequest activeRequest2 = registries2.get(pendingValue.serviceId);
                     if (activeRequest2 != null) {
                        unregisterService.parameters.removeAll(activeRequest2.getTuples());
                     }
                  }
               }
               submitUnregister(unregisterService);
            }
         }
         else if (value instanceof ServiceId) {
            // A ServiceId value removes the request this key holds for the service ID, and only
            // the tuples no other key holds are unregistered.
            ServiceId serviceId = (ServiceId) value;
            Map<Byte, ParamRequest> serviceIdMap = registry.get(pendingValue.key);
            if (serviceIdMap != null) {
               // The request is removed from the map before the loop runs, and nothing is sent if
               // no request was held.
               ParamRequest request = serviceIdMap.remove(pendingValue.serviceId);
               if (request != null) {
                  UnregisterService newRegSvc = new UnregisterService();
                  newRegSvc.serviceId = serviceId.serviceId;
                  // Unregister all
                  newRegSvc.parameters.addAll(request.getTuples());
                  // Remove registered keys in OTHER labels
                  for (Iterator<Map<Byte, ParamRequest>> it = registry.values().iterator(); it.hasNext(); ) {
                     Map<Byte, ParamRequest> registries2 = it.next();
                     if (registries2 != serviceIdMap) {
                        ParamRequest activeRequest2 = registries2.get(pendingValue.serviceId);
                        if (activeRequest2 != null) {
                           newRegSvc.parameters.removeAll(activeRequest2.getTuples());
                        }
                     }
                  }
                  submitUnregister(newRegSvc);
               }
            }
         }
         else {
            // Any other value type stops the batch with an exception: changes already applied stay
            // in the registry and their commands stay queued, but flush is not reached.
            logger.error("Invalid request {}", pendingValue.getClass());
            throw new IllegalStateException("Invalid request: " + pendingValue.getClass());
         }
      }
      // Runs once per batch, after every change has been turned into commands.
      handle.flush();
   }

   private void submitUnregister(UnregisterService newRegSvc) {
      // An empty difference is skipped, so replacing a request with one holding the same tuples
      // sends nothing.
      if (!newRegSvc.parameters.isEmpty()) {
         handle.addCommand(newRegSvc);
      }
   }

   private void submitRegister(RegisterService newRegSvc) {
      if (!newRegSvc.parameters.isEmpty()) {
         handle.addCommand(newRegSvc);
      }
   }
}
