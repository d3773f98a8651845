/*
 * Manages data subscriptions over two transports. addCommand records the tuples currently wanted
 * for each service ID in activeParams and queues the command. flush splits the queue: primary
 * service IDs become push registrations written to the Netty channel when it is active, and all
 * other IDs become HTTP pull requests. Both kinds of work run on a single-threaded scheduler, and
 * pull responses reach the eventBus through PullCallback and PipeCallback. On a Connected event,
 * the active primary subscriptions are sent to the channel again. stop drops queued tasks,
 * parameters and sequence numbers.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.util.Codec;
import com.brabetix.r2d2.event.Events;
import com.brabetix.r2d2.message.MessageParser;
import com.brabetix.r2d2.message.PipeMessage;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.request.Tuple;
import com.brabetix.r2d2.model.ServiceIds;
import com.brabetix.r2d2.model.ServiceType;

import io.netty.channel.Channel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServiceManager implements ServiceHandle {
   private static final Map<Byte, Integer> serviceIntervals = new HashMap<Byte, Integer>();
   /**
    * Service IDs routed to the push channel in flush; every other service ID is pulled over HTTP.
    */
   private static final Set<Byte> primaryServiceIds = new HashSet<Byte>();
   private static final Set<String> topStatKeys = new HashSet<String>();

   final SequenceTracker sequenceTracker = SequenceTracker.getInstance();

   final ClientContext context;

   static final Logger logger = LoggerFactory.getLogger(ServiceManager.class);
   private final Map<Integer, Set<Byte>> serviceGroups = new HashMap<Integer, Set<Byte>>();
   /**
    * Maps each service ID to the tuples currently subscribed. addCommand keeps it up to date and
    * the Connected handler reads it. An entry is removed once its set becomes empty.
    */
   private final Map<Byte, Set<Tuple<String>>> activeParams = new HashMap<Byte, Set<Tuple<String>>>();
   /**
    * A single worker thread, so push and pull tasks run one at a time in the order they were
    * submitted.
    */
   private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
   /**
    * Commands queued since the last flush, kept in the order they arrived.
    */
   private final List<ServiceCommand> pendingCommands = new ArrayList<ServiceCommand>();
   /**
    * Set by start and cleared by stop; pull throws while it is false.
    */
   private boolean started = false;

   static {
      serviceIntervals.put((byte) 1, 5);
      serviceIntervals.put((byte) 2, 5);
      serviceIntervals.put((byte) 3, 5);
      serviceIntervals.put((byte) 4, 5);
      serviceIntervals.put((byte) 5, 15);
      serviceIntervals.put((byte) 33, 15);
      serviceIntervals.put((byte) 10, 60);
      serviceIntervals.put((byte) 11, 60);
      serviceIntervals.put((byte) 12, 5 * 60);
      serviceIntervals.put((byte) 13, 5 * 60);
      serviceIntervals.put((byte) 16, 3 * 60);
      serviceIntervals.put((byte) 18, 60 * 60);
      serviceIntervals.put((byte) 21, 60 * 60);
      serviceIntervals.put((byte) 32, 3 * 60);

      Collections.addAll(primaryServiceIds, ServiceIds.primaryIds);

      topStatKeys.add(".most active value");
      topStatKeys.add(".most active volume");
      topStatKeys.add(".top gainer");
      topStatKeys.add(".top loser");
      topStatKeys.add(".top swing");
   }

   public ServiceManager(ClientContext context) {
      this.context = context;
      // Registering makes this bus deliver Connected events to onEventBackgroundThread.
      context.eventBus.register(this);
   }

   @Override
   public final synchronized void start() {
      // A repeated call only logs, and start sends nothing by itself.
      if (started) {
         logger.warn("ServiceManager has already started!");
         return;
      }
      else {
         started = true;
      }
   }

   @Override
   public final synchronized void stop() {
      if (!started) {
         logger.warn("ServiceManager has already stopped!");
         return;
      }
      else {
         // Queued tasks are dropped first so they do not run against the cleared state; a task
         // that is already running is not interrupted.
         purgeQueue();
         serviceGroups.clear();
         activeParams.clear();

         SequenceTracker seq = sequenceTracker;
         // The tracker is a shared singleton, so every other holder of it also sees the zeroed
         // values.
         seq.sequenceA = 0L;
         seq.sequenceB = 0L;
         seq.sequenceByLabel.clear();
         // clear the un-processed commands
         pendingCommands.clear();

         started = false;
      }
   }

   @Override
   public final void addCommand(ServiceCommand command) {
      // Keep an active params
      if (command instanceof RegisterService) {
         RegisterService register = (RegisterService) command;
         // activeParams changes when the command is queued, before anything is sent. For example,
         // registering {a,b} for service 3 and then unregistering {a,b} removes the entry for 3
         // entirely.
         Set<Tuple<String>> paramSet = activeParams.get(register.serviceId);
         if (paramSet == null) {
            paramSet = new HashSet<Tuple<String>>();
            activeParams.put(register.serviceId, paramSet);
         }
         paramSet.addAll(register.parameters);
      }
      else if (command instanceof UnregisterService) {
         UnregisterService unregister = (UnregisterService) command;
         Set<Tuple<String>> paramSet = activeParams.get(unregister.serviceId);
         if (paramSet != null) {
            paramSet.removeAll(unregister.parameters);
            // If the set was emptied we will remove it as well
            if (paramSet.isEmpty()) {
               activeParams.remove(unregister.serviceId);
            }
         }
      }
      // Every command is queued. Both task types ignore any command that is neither a register nor
      // an unregister.
      pendingCommands.add(command);
   }

   @Override
   public final void flush() {
      if (pendingCommands.isEmpty()) {
         return;
      }

      logger.info("Process {} commands", pendingCommands.size());

      Channel ch = this.context.channel;
      // Without an active channel, every command, including primary ones, is sent as a pull
      // request.
      boolean clientAlive = ch != null && ch.isActive();

      if (clientAlive) {
         List<ServiceCommand> pullServiceRequests = new ArrayList<ServiceCommand>();
         List<ServiceCommand> pushServiceRequests = new ArrayList<ServiceCommand>();
         for (ServiceCommand registerService : pendingCommands) {
            if (primaryServiceIds.contains(registerService.serviceId())) {
               pushServiceRequests.add(registerService);
            }
            else {
               pullServiceRequests.add(registerService);
            }
         }
         if (!pushServiceRequests.isEmpty()) {
            PushTask pushTask = new PushTask(pushServiceRequests);
            scheduler.execute(pushTask);
         }

         if (!pullServiceRequests.isEmpty()) {
            PullTask pullTask = new PullTask(pullServiceRequests);
            scheduler.execute(pullTask);
         }
      }
      else {
         // The live list is passed here. PullTask reads it in its constructor, which finishes
         // before the clear below.
         PullTask pullTask = new PullTask(pendingCommands);
         scheduler.execute(pullTask);
      }
      // Both task constructors have already turned the commands into their own state, so clearing
      // the queue does not affect the tasks.
      pendingCommands.clear();
   }

   @Override
   public final List<ServiceMessage> pull(byte serviceId, Set<Tuple<String>> parameters) throws IOException {
      if (!started) {
         throw new IllegalStateException("Not login");
      }
      ServiceRequestRouter router = new ServiceRequestRouter();
      router.urlA = context.connectionConfig.getValue(ServiceType.BINARY_DATA_PROVIDER);
      router.urlB = context.connectionConfig.getValue(ServiceType.STRING_DATA_PROVIDER);
      router.route(serviceId, parameters);
      if (!router.requestsA.isEmpty()) {
         List<Request> request = router.buildRequestsA();
         return fetchSingle(request.get(0));
      }
      else if (!router.requestsB.isEmpty()) {
         List<Request> request = router.buildRequestsB();
         List<ServiceMessage> messages = new ArrayList<ServiceMessage>();
         Request req = request.get(0);
         OkHttpClient client = this.context.getClient();
         logDebugUrl(req);
         Response response = client.newCall(req).execute();
         if (response.isSuccessful()) {
            PipeMessage msg = PipeMessage.parse(response.body().string());
            if (msg == null) {
               throw new IOException("Cannot request pull: " + response);
            }
            messages.add(msg);
         }
         else {
            response.close();
            throw new IOException("Cannot request pull: " + response);
         }
         return messages;
      }
      else {
         // Reached when the router produced no request for either the binary or the string route
         // from these parameters.
         throw new IllegalArgumentException("ServiceID: " + serviceId + " Parameters: " + parameters);
      }
   }

   /**
    * Fire and forget: response bodies are never read, each response is closed, and only failures
    * are logged.
    */
   private void enqueueAll(List<Request> request) {
      OkHttpClient client = this.context.getClient();
      for (Request req : request) {
         logDebugUrl(req);
         client.newCall(req).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
               logger.warn("Cannot request pull", e);
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
               if (!response.isSuccessful()) {
                  logger.warn("Cannot request pull {}", response);
               }
               response.close();
            }
         });
      }
   }

   /**
    * Every frame must parse. The first frame that fails aborts the call with an IOException and
    * discards the messages already parsed.
    */
   private List<ServiceMessage> fetchSingle(Request req) throws IOException {
      OkHttpClient client = this.context.getClient();
      logDebugUrl(req);
      Response response = client.newCall(req).execute();
      if (response.isSuccessful()) {
         List<ServiceMessage> messages = new ArrayList<ServiceMessage>();
         byte[] body = response.body().bytes();
         for (byte[] frame : MessageParser.splitFrames(body)) {
            ServiceMessage msg = MessageParser.parseMessage(frame);
            if (msg == null) {
               throw new IOException("Cannot request pull: " + response);
            }
            messages.add(msg);
         }
         return messages;
      }
      else {
         response.close();
         throw new IOException("Cannot request pull: " + response);
      }
   }

   /**
    * The first purge removes cancelled tasks, the loop removes every remaining queued task one by
    * one, and the final purge clears anything left after that.
    */
   private synchronized void purgeQueue() {
      scheduler.purge();
      for (Runnable r : scheduler.getQueue()) {
         scheduler.remove(r);
      }
      scheduler.purge();
   }

   private static void logDebugUrl(Request req) {
      // The suffix is added only to the logged text; the request that is sent is unchanged.
      logger.info("DEBUG_URL {}", Codec.describeRequest(req) + "&debugValue=true");
   }

   /**
    * Called on a background thread after a Connected event. Registrations are rebuilt from
    * activeParams for the primary IDs only and written to the channel if it is active; otherwise
    * they are not sent.
    */
   public final void onEventBackgroundThread(Events.Connected connected) {
      RegistrationBuilder builder = new RegistrationBuilder();
      for (int i = 0; i < ServiceIds.primaryIds.length; i++) {
         byte serviceId = ServiceIds.primaryIds[i];
         Set<Tuple<String>> params = activeParams.get(serviceId);
         if (params != null) {
            builder.addKeys(serviceId, params);
         }
      }
      List<String> pushReqs = builder.buildRegistrations();
      Channel ch = this.context.channel;
      if (ch != null && ch.isActive()) {
         for (String req : pushReqs) {
            ch.writeAndFlush(req);
         }
      }

      // Service ID -1 is routed with only urlC set, and its requests are sent fire and forget
      // through enqueueAll.
      ServiceRequestRouter router = new ServiceRequestRouter();
      router.urlC = context.connectionConfig.getValue(ServiceType.ORDER_PUSH_PROVIDER);
      Set<Tuple<String>> params = activeParams.get((byte) -1);
      if (params != null) {
         router.route((byte) -1, params);
         List<Request> pullReqs = router.buildRequestsC();
         enqueueAll(pullReqs);
      }
   }

   /**
    * Built on the thread that calls flush and run later on the scheduler. Register commands add
    * keys to the builder. Unregister commands are merged by service ID into builder.pullKeys; for
    * example, two unregisters for service 1 holding {a} and {b} give {a,b}.
    */
   public final class PushTask implements Runnable {
      private final List<String> messages;

      public PushTask(List<ServiceCommand> requests) {
         RegistrationBuilder builder = new RegistrationBuilder();

         for (ServiceCommand command : requests) {
            if (command instanceof RegisterService) {
               RegisterService register = (RegisterService) command;
               builder.addKeys(register.serviceId, register.parameters);
            }
            else if (command instanceof UnregisterService) {
               UnregisterService unregister = (UnregisterService) command;
               byte serviceId = unregister.serviceId;
               Set<Tuple<String>> params = unregister.parameters;

               Set<Tuple<String>> tupleSet = builder.pullKeys.get(serviceId);
               if (tupleSet == null) {
                  tupleSet = new HashSet<Tuple<String>>();
                  builder.pullKeys.put(serviceId, tupleSet);
               }
               tupleSet.addAll(params);
            }
         }
         messages = builder.buildRegistrations();
      }

      @Override
      public final void run() {
         try {
            logger.info("Process push request[{}]", messages.size());
            Channel ch = context.channel;
            // The channel is checked again when the task runs. If it has closed since flush, the
            // messages are dropped rather than sent as pull requests.
            if (ch != null && ch.isActive()) {
               for (String msg : messages) {
                  ch.writeAndFlush(msg);
               }
            }
         }
         catch (Exception e) {
            logger.warn("Unexpected Error: Push Request", e);
         }
      }
   }

   /**
    * All routing happens in the constructor: register commands go through route and unregister
    * commands through routeDeferred, all into one router that holds the three provider URLs. run
    * then builds and enqueues each route's requests. Binary responses go to PullCallback, string
    * responses to PipeCallback, and order-push responses to the handler in enqueueAll.
    */
   public final class PullTask implements Runnable {
      private final ServiceRequestRouter router = new ServiceRequestRouter();

      public PullTask(List<ServiceCommand> requests) {
         router.urlA = context.connectionConfig.getValue(ServiceType.BINARY_DATA_PROVIDER);
         router.urlB = context.connectionConfig.getValue(ServiceType.STRING_DATA_PROVIDER);
         router.urlC = context.connectionConfig.getValue(ServiceType.ORDER_PUSH_PROVIDER);

         for (Object object : requests) {
            if (object instanceof RegisterService) {
               RegisterService reg = (RegisterService) object;
               this.router.route(reg.serviceId, reg.parameters);
            }
            else if (object instanceof UnregisterService) {
               UnregisterService unreg = (UnregisterService) object;
               this.router.routeDeferred(unreg.serviceId, unreg.parameters);
            }
         }
      }

      @Override
      public final void run() {
         try {
            // The routes are built and sent in order A, B, C. An exception in one build skips the
            // routes after it in this run and is logged.
            List<Request> pullReqs = router.buildRequestsA();
            if (!pullReqs.isEmpty()) {
               OkHttpClient client = context.getClient();
               for (Request req : pullReqs) {
                  logDebugUrl(req);
                  client.newCall(req).enqueue(new PullCallback(ServiceManager.this));
               }
            }

            pullReqs = router.buildRequestsB();
            if (!pullReqs.isEmpty()) {
               OkHttpClient client = context.getClient();
               for (Request req : pullReqs) {
                  logDebugUrl(req);
                  client.newCall(req).enqueue(new PipeCallback(ServiceManager.this));
               }
            }

            pullReqs = router.buildRequestsC();
            if (!pullReqs.isEmpty()) {
               enqueueAll(pullReqs);
            }
         }
         catch (Exception e) {
            logger.warn("Unexpected Error: Pull Request", e);
         }
      }
   }
}
