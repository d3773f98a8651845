/*
 * Handles asynchronous responses to string-data pull requests. A successful body is parsed as a
 * single PipeMessage and posted on the context's eventBus. A failure or an unsuccessful response
 * is only logged, and a body that parses to null is dropped without any log.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.message.PipeMessage;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class PipeCallback implements Callback {
   final ServiceManager serviceManager;

   PipeCallback(ServiceManager serviceManager) {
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
      PipeMessage msg = PipeMessage.parse(response.body().string());
      if (msg != null) {
         serviceManager.context.eventBus.post(msg);
      }
   }
}
