/*
 * Handles asynchronous responses to binary pull requests: the body is split into frames, and each
 * frame is parsed into a ServiceMessage and posted on the context's eventBus. Before posting, a
 * message from service 3 or 4 records its sequence number in the shared SequenceTracker. A frame
 * that fails to parse is logged in hex and skipped, so the remaining frames are still delivered.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.util.Codec;
import com.brabetix.r2d2.message.BaseMessage;
import com.brabetix.r2d2.message.MessageParser;
import com.brabetix.r2d2.message.ServiceMessage;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class PullCallback implements Callback {
   final ServiceManager serviceManager;

   PullCallback(ServiceManager serviceManager) {
      this.serviceManager = serviceManager;
   }

   @Override
   public final void onFailure(Call call, IOException e) {
      ServiceManager.logger.warn("Cannot request pull", e);
   }

   @Override
   public final void onResponse(Call call, Response response) throws IOException {
      if (!response.isSuccessful()) {
         ServiceManager.logger.warn("Cannot request pull {}", response);
         response.close();
         return;
      }
      byte[] body = response.body().bytes();
      for (byte[] frame : MessageParser.splitFrames(body)) {
         ServiceMessage msg = MessageParser.parseMessage(frame);
         if (msg != null) {
            if (msg.getServiceID() == 3 || msg.getServiceID() == 4) {
               SequenceTracker seq = serviceManager.sequenceTracker;

               // Update only SVC 3 and 4
               BaseMessage bm = (BaseMessage) msg;
               long sequenceNumber = bm.sequenceNumber;
               String label = bm.label;
               byte subtype = bm.subType;
               // Subtypes 0 and 3 update sequenceA and every other subtype updates sequenceB,
               // while the label map always keeps the latest number for each label. For example,
               // subtype 2 with sequence 17 sets sequenceB and that label's entry to 17.
               if (subtype == 0 || subtype == 3) {
                  seq.sequenceA = sequenceNumber;
               }
               else {
                  seq.sequenceB = sequenceNumber;
               }
               seq.sequenceByLabel.put(label, sequenceNumber);
            }

            serviceManager.context.eventBus.post(msg);
         }
         else {
            ServiceManager.logger.warn("Cannot parse g5 pull msg: {}", Codec.toHex(frame));
         }
      }
   }
}
