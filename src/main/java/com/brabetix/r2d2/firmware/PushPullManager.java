/*
 * Drives a client's link to a push dispatcher through a state machine that tries a primary
 * endpoint first, falls back to a secondary one, and drops to pull or offline modes when neither
 * can hold a push channel. Every transition is a small Runnable queued on one single-thread
 * scheduler, so tasks run one after another, and each task picks the next one by calling execute
 * or schedule. Each task first calls setState, which copies the state into the context's
 * connection mode and into the primary flag of the shared connection config. A periodic
 * UserCheckTask polls an HTTP user-check service and picks the next state from the reply. onStart
 * must run before any of this happens, and onCancel empties the queue and drops the channel.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.util.Codec;
import com.brabetix.r2d2.model.ConnectionMode;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.r2d2.event.Events;
import com.brabetix.r2d2.message.ResponseStatus;
import com.brabetix.r2d2.message.UserCheck;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushPullManager implements PullRequestListener {

    private static final Logger log = LoggerFactory.getLogger(PushPullManager.class);

    private final ClientContext context;
    /**
     * Has exactly one worker thread, so no two tasks run at once. A task that blocks on HTTP or on
     * a socket connect delays every queued transition and user check.
     */
    private final ScheduledThreadPoolExecutor scheduler;
    /**
     * Configured once in the constructor and reused by connectPush for every dispatcher
     * connection. Its channels get a ClientInitializer built with the shared event bus.
     */
    private final Bootstrap bootstrap;

    /**
     * Current machine state, written only by setState. UserCheckTask and the Disconnected handler
     * branch on it.
     */
    private PushPullState state;

    /**
     * Seconds between periodic user checks. It is read only when a check is scheduled, so a change
     * made through onError affects the next onStart or onFailure, not a check already queued.
     */
    private int interval;
    private boolean started;

    public PushPullManager(ClientContext context) {
        this.scheduler = new ScheduledThreadPoolExecutor(1);
        // Default check period: 5 * 60 = 300 seconds.
        this.interval = 5 * 60;
        this.started = false;

        this.context = context;
        // Registering lets the event bus deliver Events.Disconnected to onEventBackgroundThread
        // below.
        this.context.eventBus.register(this);

        this.bootstrap = new Bootstrap();
        this.bootstrap.group(new NioEventLoopGroup());
        this.bootstrap.channel(NioSocketChannel.class);
        this.bootstrap.handler(new ClientInitializer(this.context.eventBus));

        // Starts OFFLINE, which sets the mode to DISCONNECTED and leaves usePrimary as the config
        // already had it.
        this.setState(PushPullState.OFFLINE);
    }

    @Override
    public final void onError(int interval) {
        // Rejects zero and negative periods before they can reach scheduleWithFixedDelay, which
        // itself throws on a non-positive delay.
        if (interval <= 0) {
            throw new IllegalArgumentException("Invalid interval");
        } else {
            this.interval = interval;
        }
    }

    @Override
    public final synchronized void onStart() {
        // A second start is ignored with a warning, so this path never schedules the periodic
        // check twice.
        if (this.started) {
            log.warn("PushPullManager has already started!");
            return;
        }

        // The first user check waits one full period (300 seconds by default) and then repeats
        // that long after each check finishes. The push attempt below runs at once.
        this.scheduler.scheduleWithFixedDelay(new UserCheckTask(), this.interval, this.interval, TimeUnit.SECONDS);
        this.scheduler.execute(new InitialPush1Task());

        this.started = true;
    }

    @Override
    public final void onSuccess() {
        if (this.started) {
            // Removes every queued task, including the periodic UserCheckTask, so no further
            // checks run until onFailure schedules a new one.
            this.clearQueue();
        }
    }

    @Override
    public final void onFailure() {
        if (this.started) {
            // Adds a periodic user check that runs at once and then every interval seconds. It is
            // scheduled alongside whatever tasks are still queued.
            this.scheduler.scheduleWithFixedDelay(new UserCheckTask(), 0, this.interval, TimeUnit.SECONDS);
        }
    }

    @Override
    public final synchronized void onCancel() {
        if (!this.started) {
            log.warn("PushPullManager has already stopped!");
            return;
        }
        // The queue is cleared before started goes false and before disconnect, so no queued task
        // runs afterwards. A task already running on the scheduler thread is not interrupted.
        this.clearQueue();
        this.started = false;

        this.disconnect();
    }

    @Override
    public final void onRetry() {
        // Restarts the whole sequence from the primary push attempt. Unlike onStart, it does not
        // check started.
        this.scheduler.execute(new InitialPush1Task());
    }

    @Override
    public final void onTimeout() {
        // Jumps straight to the forced-pull path, which drops any open channel.
        this.scheduler.execute(new ForcePull1Task());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    private void setState(PushPullState newState) {
        log.info("Set State: {}", newState);
        this.state = newState;
        final ConnectionConfig config = this.context.connectionConfig;
        // Maps each state to a mode: the INITIAL_PUSH and BUFFER states give SWITCHING, the PUSH
        // states give PUSH, and the PULL and FORCE_PULL states give PULL. The states ending in 1,
        // plus BUFFER2, set usePrimary true. The states ending in 2, plus PUSH2_1 and BUFFER1, set
        // it false. For example, PUSH2 gives mode PUSH with usePrimary false.
        switch (this.state) {
            case INITIAL_PUSH_1:
                this.context.setMode(ConnectionMode.SWITCHING);
                config.usePrimary = true;
                break;
            case PUSH1:
                this.context.setMode(ConnectionMode.PUSH);
                config.usePrimary = true;
                break;
            case PULL1:
                this.context.setMode(ConnectionMode.PULL);
                config.usePrimary = true;
                break;
            case FORCE_PULL1:
                this.context.setMode(ConnectionMode.PULL);
                config.usePrimary = true;
                break;
            case INITIAL_PUSH_2:
                this.context.setMode(ConnectionMode.SWITCHING);
                config.usePrimary = false;
                break;
            case PUSH2:
                this.context.setMode(ConnectionMode.PUSH);
                config.usePrimary = false;
                break;
            case PUSH2_1:
                this.context.setMode(ConnectionMode.PUSH);
                config.usePrimary = false;
                break;
            case PULL2:
                this.context.setMode(ConnectionMode.PULL);
                config.usePrimary = false;
                break;
            case FORCE_PULL2:
                this.context.setMode(ConnectionMode.PULL);
                config.usePrimary = false;
                break;
            case BUFFER1:
                this.context.setMode(ConnectionMode.SWITCHING);
                config.usePrimary = false;
                break;
            case BUFFER2:
                this.context.setMode(ConnectionMode.SWITCHING);
                config.usePrimary = true;
                break;
            // OFFLINE is the one case that leaves usePrimary untouched.
            case OFFLINE:
                this.context.setMode(ConnectionMode.DISCONNECTED);
                break;
            // Every enum constant has a case above, so this throws only if a constant is added
            // without a mapping.
            default:
                log.error("Should not be here!");
                throw new IllegalStateException();
        }
    }

    private void disconnect() {
        final Channel channel = this.context.channel;
        // An inactive channel is left in context.channel. The Disconnected handler clears it once
        // it is no longer open.
        if (channel != null && channel.isActive()) {
            // Blocks the scheduler thread until the disconnect completes, so the calling task's
            // next step starts with the old socket gone.
            channel.disconnect().syncUninterruptibly();
            this.context.channel = null;
        }
    }

    /**
     * Posts the command (PUSH, PULL or FORCEPULL) to the user-check URL for the chosen endpoint
     * and parses the reply. A non-2xx status, an unparsable body or any thrown exception becomes a
     * UserCheck.failure with a message, so callers branch on getResult() without catching
     * anything.
     */
    private UserCheck checkUser(boolean primary, String command) {
        final OkHttpClient httpClient = this.context.getClient();
        final ConnectionConfig config = this.context.connectionConfig;

        final FormBody body = new FormBody.Builder()
                .add("clientType", "android")
                .add("cmd", command)
                .add("APIVersion", "7")
                .build();
        final String usercheckUrl = config.getValue(primary, ServiceType.USER_CHECK);
        final Request request = new Request.Builder().url(usercheckUrl).post(body).build();
        try {
            log.info("DEBUG_URL {}", Codec.describeRequest(request));
            final Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                final UserCheck userCheck = UserCheck.parse(response.body().string());
                return userCheck != null ? userCheck : UserCheck.failure("Cannot parse user check");
            } else {
                return UserCheck.failure("Http error: " + response.code());
            }
        } catch (Exception ex) {
            return UserCheck.failure("Http error: " + ex);
        }
    }

    /**
     * Asks the GEN_KEY service for dispatcher details, opens a Netty connection to them and sends
     * a registration line. Returns true only after that line is flushed, the channel is stored in
     * the context and Events.Connected is posted. A rejected status, a non-2xx reply or any
     * exception returns false.
     */
    private boolean connectPush(boolean primary) {
        log.info("Connecting push[{}]", primary);
        final OkHttpClient httpClient = this.context.getClient();
        final ConnectionConfig config = this.context.connectionConfig;
        final FormBody body = new FormBody.Builder()
                .add("clientType", "android")
                .add("txtSETNET3", "F")
                .add("time", "" + System.currentTimeMillis())
                .add("APIVersion", "7")
                .build();
        final String genKeyUrl = config.getValue(primary, ServiceType.GEN_KEY);
        final Request genKeyRequest = new Request.Builder().url(genKeyUrl).post(body).build();
        log.info("Request GenKey...");
        try {
            log.info("DEBUG_URL {}", Codec.describeRequest(genKeyRequest));
            Response response = httpClient.newCall(genKeyRequest).execute();

            if (response.isSuccessful()) {
                String responseMessage = response.body().string();
                ResponseStatus status = ResponseStatus.parse(responseMessage);
                if (status != null) {
                    if (status.accepted) {
                        // Connect to server
                        log.info("Connect to dispatcher...");
                        // ref2 and number from the accepted status serve as host and port. sync()
                        // blocks this thread until the connect finishes and rethrows a connect
                        // failure into the catch below.
                        ChannelFuture future = this.bootstrap
                                .connect(status.ref2, status.number)
                                .sync();

                        // Send code
                        log.info("Register to dispatcher...");
                        // The line is token|host|ref1|current millis|android|7, taken from the
                        // config, the GenKey reply and the clock, for example T|H|R|123|android|7.
                        String sessionToken = new StringBuilder()
                                .append(config.token)
                                .append("|")
                                .append(config.host)
                                .append("|")
                                .append(status.ref1)
                                .append("|")
                                .append(System.currentTimeMillis())
                                .append("|android|7").toString();

                        // Waits for the write to complete before the channel counts as connected.
                        // A failed write throws and skips the assignment and the Connected event.
                        final Channel channel = future.channel().writeAndFlush(sessionToken).sync().channel();
                        this.context.channel = channel;
                        this.context.eventBus.post(new Events.Connected());
                        log.info("Registered to dispatcher[{}]", channel);
                        return true;
                    } else {
                        log.warn("Connect to push fail: ", status.reason);
                    }
                } else {
                    // Thrown inside the try, so the catch below logs it and the method returns
                    // false.
                    throw new IllegalArgumentException("Invalid response format: " + responseMessage);
                }
            } else {
                log.warn("Connect to push fail");
            }
        } catch (Exception ex) {
            log.warn("Connect to push fail", ex);
        }
        // Reached after a rejected status, a non-2xx reply or a caught exception.
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal Event Listener
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEventBackgroundThread(Events.Disconnected event) {
        // Disconnects that arrive before onStart or after onCancel change nothing.
        if (!this.started) {
            return;
        }

        // Cleanup connection
        final Channel channel = this.context.channel;
        // Only a closed channel is dropped from the context. This matters because Push1Task and
        // Push2Task skip connecting while context.channel is set.
        if (channel != null && !channel.isOpen()) {
            this.context.channel = null;
        }

        // Retry
        if (this.state == PushPullState.INITIAL_PUSH_1
                || this.state == PushPullState.PUSH2_1
                || this.state == PushPullState.FORCE_PULL1
                || this.state == PushPullState.FORCE_PULL2
                || this.state == PushPullState.BUFFER1
                || this.state == PushPullState.BUFFER2
                || this.state == PushPullState.OFFLINE) {
            // Does nothing
        } else {
            // A restart from the primary push attempt happens only in PUSH1, PULL1,
            // INITIAL_PUSH_2, PUSH2 and PULL2. In the seven states listed above, a disconnect
            // leaves the state as it is.
            this.scheduler.execute(new InitialPush1Task());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Classes
    ///////////////////////////////////////////////////////////////////////////

    enum PushPullState {
        INITIAL_PUSH_1,
        PUSH1,
        PULL1,
        FORCE_PULL1,

        INITIAL_PUSH_2,
        PUSH2,
        PUSH2_1,
        PULL2,
        FORCE_PULL2,

        BUFFER1,
        BUFFER2,
        OFFLINE
    }

    /**
     * Removes every task waiting in the queue, periodic ones included, while a task that is
     * already running finishes. The purge() calls before and after drop cancelled entries.
     */
    private synchronized void clearQueue() {
        this.scheduler.purge();
        for (Runnable task : this.scheduler.getQueue()) {
            this.scheduler.remove(task);
        }
        this.scheduler.purge();
    }

    /**
     * Entry point of the push sequence. It drops any channel and tries the primary endpoint. On
     * success it hands over to Push1Task, which finds the channel set and does nothing more;
     * otherwise it moves on to the secondary endpoint.
     */
    final class InitialPush1Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.INITIAL_PUSH_1);
            PushPullManager.this.disconnect();
            if (PushPullManager.this.connectPush(true)) {
                PushPullManager.this.scheduler.execute(new Push1Task());
            } else {
                PushPullManager.this.scheduler.execute(new InitialPush2Task());
            }
        }
    }

    final class Push1Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.PUSH1);
            // With a channel already open this only marks PUSH1. Otherwise it retries the primary
            // connect, and a failure leads to Buffer2Task and then, 1 to 10 seconds later, to a
            // push attempt on the secondary endpoint.
            if (PushPullManager.this.context.channel != null || PushPullManager.this.connectPush(true)) {
                // Does nothing
            } else {
                PushPullManager.this.scheduler.execute(new Buffer2Task());
            }
        }
    }

    final class InitialPush2Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.INITIAL_PUSH_2);
            // Reached only after the primary push failed. A failure here too gives up on push and
            // falls to ForcePull1Task.
            if (PushPullManager.this.connectPush(false)) {
                PushPullManager.this.scheduler.execute(new Push2Task());
            } else {
                PushPullManager.this.scheduler.execute(new ForcePull1Task());
            }
        }
    }

    final class Push2Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.PUSH2);
            // Mirrors Push1Task for the secondary endpoint. A failure leads through Buffer1Task to
            // pull mode.
            if (PushPullManager.this.context.channel != null || PushPullManager.this.connectPush(false)) {
                // Does nothing
            } else {
                PushPullManager.this.scheduler.execute(new Buffer1Task());
            }
        }
    }

    final class Push2OneTask implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.PUSH2_1);
            // Drops the secondary channel. One second later Push1Task finds no channel and
            // connects to the primary endpoint.
            PushPullManager.this.disconnect();
            PushPullManager.this.scheduler.schedule(new Push1Task(), 1, TimeUnit.SECONDS);
        }
    }

    final class Buffer1Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.BUFFER1);
            PushPullManager.this.disconnect();
            // nextInt(10) returns 0 to 9, so the wait is 1 to 10 seconds; for example, 0 gives 1
            // second.
            final int wait = new Random().nextInt(10) + 1;
            PushPullManager.this.scheduler.schedule(new Pull1Task(), wait, TimeUnit.SECONDS);
        }
    }

    final class Buffer2Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.BUFFER2);
            PushPullManager.this.disconnect();
            final int wait = new Random().nextInt(10) + 1;
            // Same random 1 to 10 second pause, followed by another push attempt on the secondary
            // endpoint.
            PushPullManager.this.scheduler.schedule(new Push2Task(), wait, TimeUnit.SECONDS);
        }
    }

    final class Pull1Task implements Runnable {
        @Override
        public final void run() {
            // Pull states only record the state. The periodic UserCheckTask polls in them and
            // decides when to leave.
            PushPullManager.this.setState(PushPullState.PULL1);
        }
    }

    final class Pull2Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.PULL2);
        }
    }

    final class ForcePull1Task implements Runnable {
        @Override
        public final void run() {
            // Drops the channel, so a forced pull never runs with a push connection open.
            PushPullManager.this.setState(PushPullState.FORCE_PULL1);
            PushPullManager.this.disconnect();
        }
    }

    final class ForcePull2Task implements Runnable {
        @Override
        public final void run() {
            PushPullManager.this.setState(PushPullState.FORCE_PULL2);
        }
    }

    final class OfflineTask implements Runnable {
        @Override
        public final void run() {
            // Once OFFLINE, the periodic check runs this task again each period, disconnecting and
            // posting Events.Offline every time.
            PushPullManager.this.setState(PushPullState.OFFLINE);
            PushPullManager.this.disconnect();
            PushPullManager.this.context.eventBus.post(new Events.Offline());
        }
    }

    /**
     * Runs every interval seconds and branches on the current state: push states query the service
     * with PUSH, pull states with PULL and forced-pull states with FORCEPULL. SESSION_FAILED
     * always ends in OfflineTask. Other results move toward push, buffer or another pull state,
     * and results without a branch leave the state as it is.
     */
    final class UserCheckTask implements Runnable {

        @Override
        public final void run() {
            // On primary push, both SUCCESS and HTTP_FAILED lead to Buffer2Task, which disconnects
            // and retries push on the secondary endpoint. CAN_CONNECT and any other result keep
            // PUSH1.
            if (PushPullManager.this.state == PushPullState.PUSH1) {
                final UserCheck userCheck = PushPullManager.this.checkUser(true, "PUSH");
                if (userCheck.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                    PushPullManager.this.scheduler.execute(new OfflineTask());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.SUCCESS) {
                    PushPullManager.this.scheduler.execute(new Buffer2Task());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.HTTP_FAILED) {
                    PushPullManager.this.scheduler.execute(new Buffer2Task());
                }
            } else if (PushPullManager.this.state == PushPullState.PUSH2) {
                // Secondary push asks the primary endpoint first. A CAN_CONNECT there moves back
                // to the primary through Push2OneTask.
                final UserCheck userCheck = PushPullManager.this.checkUser(true, "PUSH");
                if (userCheck.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                    PushPullManager.this.scheduler.execute(new OfflineTask());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.CAN_CONNECT) {
                    PushPullManager.this.scheduler.execute(new Push2OneTask());
                } else {
                    // The secondary endpoint is asked only when the primary answered neither
                    // SESSION_FAILED nor CAN_CONNECT. SUCCESS or HTTP_FAILED from it sends the
                    // machine to pull via Buffer1Task.
                    final UserCheck userCheck2 = PushPullManager.this.checkUser(false, "PUSH");
                    if (userCheck2.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                        PushPullManager.this.scheduler.execute(new OfflineTask());
                    } else if (userCheck2.getResult() == UserCheck.UserCheckStatus.SUCCESS) {
                        PushPullManager.this.scheduler.execute(new Buffer1Task());
                    } else if (userCheck2.getResult() == UserCheck.UserCheckStatus.HTTP_FAILED) {
                        PushPullManager.this.scheduler.execute(new Buffer1Task());
                    }
                }
            } else if (PushPullManager.this.state == PushPullState.PULL1) {
                // CAN_CONNECT on the primary resumes push there, and HTTP_FAILED moves to PULL2.
                // Any other result queries the secondary endpoint, whose CAN_CONNECT starts push
                // on the secondary.
                final UserCheck userCheck = PushPullManager.this.checkUser(true, "PULL");
                if (userCheck.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                    PushPullManager.this.scheduler.execute(new OfflineTask());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.CAN_CONNECT) {
                    PushPullManager.this.scheduler.execute(new Push1Task());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.HTTP_FAILED) {
                    PushPullManager.this.scheduler.execute(new Pull2Task());
                } else {
                    final UserCheck userCheck2 = PushPullManager.this.checkUser(false, "PULL");
                    if (userCheck2.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                        PushPullManager.this.scheduler.execute(new OfflineTask());
                    } else if (userCheck2.getResult() == UserCheck.UserCheckStatus.CAN_CONNECT) {
                        PushPullManager.this.scheduler.execute(new Push2Task());
                    }
                }
            } else if (PushPullManager.this.state == PushPullState.PULL2) {
                // In PULL2, a primary SUCCESS returns to PULL1. Otherwise the secondary is asked,
                // and HTTP_FAILED from it as well takes the machine offline.
                final UserCheck userCheck = PushPullManager.this.checkUser(true, "PULL");
                if (userCheck.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                    PushPullManager.this.scheduler.execute(new OfflineTask());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.CAN_CONNECT) {
                    PushPullManager.this.scheduler.execute(new Push1Task());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.SUCCESS) {
                    PushPullManager.this.scheduler.execute(new Pull1Task());
                } else {
                    final UserCheck userCheck2 = PushPullManager.this.checkUser(false, "PULL");
                    if (userCheck2.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                        PushPullManager.this.scheduler.execute(new OfflineTask());
                    } else if (userCheck2.getResult() == UserCheck.UserCheckStatus.HTTP_FAILED) {
                        PushPullManager.this.scheduler.execute(new OfflineTask());
                    } else if (userCheck2.getResult() == UserCheck.UserCheckStatus.CAN_CONNECT) {
                        PushPullManager.this.scheduler.execute(new Push2Task());
                    }
                }
            } else if (PushPullManager.this.state == PushPullState.FORCE_PULL1) {
                // Only SESSION_FAILED and HTTP_FAILED leave FORCE_PULL1; every other result keeps
                // it.
                final UserCheck userCheck = PushPullManager.this.checkUser(true, "FORCEPULL");
                if (userCheck.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                    PushPullManager.this.scheduler.execute(new OfflineTask());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.HTTP_FAILED) {
                    PushPullManager.this.scheduler.execute(new ForcePull2Task());
                }
            } else if (PushPullManager.this.state == PushPullState.FORCE_PULL2) {
                // CAN_CONNECT or SUCCESS on the primary returns to FORCE_PULL1 rather than to
                // push. Otherwise, SESSION_FAILED or HTTP_FAILED from the secondary ends offline.
                final UserCheck userCheck = PushPullManager.this.checkUser(true, "FORCEPULL");
                if (userCheck.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                    PushPullManager.this.scheduler.execute(new OfflineTask());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.CAN_CONNECT) {
                    PushPullManager.this.scheduler.execute(new ForcePull1Task());
                } else if (userCheck.getResult() == UserCheck.UserCheckStatus.SUCCESS) {
                    PushPullManager.this.scheduler.execute(new ForcePull1Task());
                } else {
                    final UserCheck userCheck2 = PushPullManager.this.checkUser(false, "FORCEPULL");
                    if (userCheck2.getResult() == UserCheck.UserCheckStatus.SESSION_FAILED) {
                        PushPullManager.this.scheduler.execute(new OfflineTask());
                    } else if (userCheck2.getResult() == UserCheck.UserCheckStatus.HTTP_FAILED) {
                        PushPullManager.this.scheduler.execute(new OfflineTask());
                    }
                }
            } else if (PushPullManager.this.state == PushPullState.OFFLINE) {
                PushPullManager.this.scheduler.execute(new OfflineTask());
            } else {
                // INITIAL_PUSH_1, INITIAL_PUSH_2, PUSH2_1, BUFFER1 and BUFFER2 are passing states
                // whose tasks have already queued their successor, so no check runs in them.
                log.info("Skip user check state[{}]", state);
            }
        }
    }
}
