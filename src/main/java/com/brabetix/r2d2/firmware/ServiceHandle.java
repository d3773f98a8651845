/*
 * The operations of a subscription manager: start and stop, queue commands and then flush them
 * together, and make a one-off synchronous pull.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.request.Tuple;

import java.io.IOException;
import java.util.List;
import java.util.Set;

interface ServiceHandle {
   void start();

   void addCommand(ServiceCommand command);

   List<ServiceMessage> pull(byte serviceId, Set<Tuple<String>> parameters) throws IOException;

   void stop();

   void flush();
}
