package com.brabetix.r2d2.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.event.Events;
import com.brabetix.r2d2.message.HttpResponse;
import com.brabetix.r2d2.message.HeartbeatMessage;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.message.TextMessage;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.r2d2.request.Tuple;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push channel's framing and the synchronous pull, against local stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAndPullTest {

    /**
     * Each array is one frame as the push test's decoder reads it: a two-byte big-endian length,
     * then that many payload bytes, so HEARTBEAT carries one payload byte and TEXT five; the pull
     * test joins them into one 10-byte body.
     */
    private static final byte[] HEARTBEAT = {0, 1, 9};
    private static final byte[] TEXT = {0, 5, 8, 0, 2, 'O', 'K'};
    /** A certificate for the name "localhost" (DER, Base64). */
    private static final String LOCALHOST_CERTIFICATE = "MIIBVzCB/qADAgECAgkAyMKSivdx7AkwCgYIKoZIzj0EAwIwFDESMBAGA1UEAxMJbG9jYWxob3N0MCAXDTI2MTIxNzA3MjQyOFoYDzIxMjYxMTIzMDcyNDI4WjAUMRIwEAYDVQQDEwlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAShVWmqGRG87qTdsEG5TErb5BNqQtsYws0ODLr/5YpJX3ES8kv1DuwCV96PCtnYEN1GHzO5dcaBJMYxXzQQc/zqozcwNTAdBgNVHQ4EFgQU3Acptyv+YrlvK6xoHXeO1pkIsNIwFAYDVR0RBA0wC4IJbG9jYWxob3N0MAoGCCqGSM49BAMCA0gAMEUCIGy3+UyeZ3XteCp/ojulOHAggT1BkIycL1MMVm84naNQAiEAj21l0rfIXxIHxtHpx79yzQDzZHlElw4d3+EhBiTORDc=";

    /**
     * The bus finds onEvent by reflection, so it must stay public; messages are kept in arrival
     * order.
     */
    public static final class Collector {
        final List<ServiceMessage> received = new ArrayList<>();

        public void onEvent(ServiceMessage message) {
            received.add(message);
        }
    }

    @Test
    public void pushChannelSplitsFramesAcrossReadsAndPostsEachParsedMessage() {
        EventBus bus = new EventBus();
        Collector collector = new Collector();
        bus.register(collector);
        // The decoder reads a 2-byte length at offset 0 with no adjustment and strips nothing, so
        // PushHandler gets each whole frame with its prefix; frames over 32767 bytes in total
        // fail.
        EmbeddedChannel channel = new EmbeddedChannel(
                new LengthFieldBasedFrameDecoder(32767, 0, 2, 0, 0), new PushHandler(bus), new LineEncoder());

        // One whole 3-byte frame plus the first 3 bytes of a 7-byte frame (length 5); the decoder
        // buffers the partial bytes until the next read.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{0, 1, 9, 0, 5, 8}));
        // Completes the 7-byte frame and adds a further whole 3-byte frame, so three frames reach
        // PushHandler in all.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{0, 2, 'O', 'K', 0, 1, 7}));

        // Only two messages are expected from three frames, so the frame with payload byte 7 must
        // post no ServiceMessage; delivery is on the posting thread, so the list is filled before
        // writeInbound returns.
        assertEquals(2, collector.received.size());
        assertTrue(collector.received.get(0) instanceof HeartbeatMessage);
        assertEquals("OK", ((TextMessage) collector.received.get(1)).text);

        // The expected bytes show LineEncoder appends CR LF and writes ASCII.
        channel.writeOutbound("REG|1^PTT^^I");
        ByteBuf out = channel.readOutbound();
        assertEquals("REG|1^PTT^^I\r\n", out.toString(StandardCharsets.US_ASCII));
    }

    public static final class ResponseCollector {
        final List<HttpResponse> received = new ArrayList<>();

        public void onEvent(HttpResponse response) {
            received.add(response);
        }
    }

    @Test
    public void aTransportFailureWithoutMessageStillPostsAFailedResponse() {
        EventBus bus = new EventBus();
        ResponseCollector collector = new ResponseCollector();
        bus.register(collector);

        // The IOException has no message and the first argument is null, yet one response must
        // still carry the tag and status -1.
        new ResponseCallback("tag1", bus).onFailure(null, new IOException());

        assertEquals(1, collector.received.size());
        assertEquals("tag1", collector.received.get(0).tag);
        assertEquals(-1, collector.received.get(0).statusCode);
    }

    @Test
    public void aReconnectRegistersTheOrderPushAccountsAgainAtTheOrderPushAddress() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final CountDownLatch posted = new CountDownLatch(1);
        // The handler runs on the server's thread, so it signals through the latch; length -1
        // sends headers with no body.
        server.createContext("/order", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            posted.countDown();
        });
        server.start();
        try {
            ClientContext context = new ClientContext("test-agent");
            context.connectionConfig = new ConnectionConfig();
            context.connectionConfig.primaryValues.put(ServiceType.ORDER_PUSH_PROVIDER,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/order");
            ServiceManager manager = new ServiceManager(context);
            RegisterService register = new RegisterService();
            register.serviceId = -1;
            register.parameters.add(Tuple.of("0123456", "E"));
            // The command is queued before any connection event; the Connected event below is what
            // must send it.
            manager.addCommand(register);

            manager.onEventBackgroundThread(new Events.Connected());

            // False after ten seconds means no request reached /order.
            assertTrue(posted.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pullReadsEveryFrameOfTheReplyAndFailsOnAnHttpError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the lambda read a status the test changes later, since captured
        // locals must be effectively final.
        final int[] status = {200};
        server.createContext("/pull", exchange -> {
            byte[] body = new byte[HEARTBEAT.length + TEXT.length];
            System.arraycopy(HEARTBEAT, 0, body, 0, HEARTBEAT.length);
            System.arraycopy(TEXT, 0, body, HEARTBEAT.length, TEXT.length);
            exchange.sendResponseHeaders(status[0], body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            ClientContext context = new ClientContext("test-agent");
            context.connectionConfig = new ConnectionConfig();
            context.connectionConfig.primaryValues.put(ServiceType.BINARY_DATA_PROVIDER,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/pull");
            ServiceManager manager = new ServiceManager(context);
            try {
                // The AssertionError is not caught by the IllegalStateException handler, so
                // reaching it fails the test.
                manager.pull((byte) 2, Collections.singleton(Tuple.of("PTT")));
                throw new AssertionError("pull before start must throw");
            } catch (IllegalStateException expected) {
            }
            manager.start();

            // Both frames of the 10-byte body must come back from one pull, in body order.
            List<ServiceMessage> messages = manager.pull((byte) 2, Collections.singleton(Tuple.of("PTT")));
            assertEquals(2, messages.size());
            assertEquals("OK", ((TextMessage) messages.get(1)).text);

            // The same body is still sent, but the pull must now throw IOException instead of
            // parsing it.
            status[0] = 500;
            try {
                manager.pull((byte) 2, Collections.singleton(Tuple.of("PTT")));
                throw new AssertionError("an HTTP error must throw");
            } catch (IOException expected) {
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theAlternateClientRefusesAServerWhoseCertificateNamesAnotherHost() throws Exception {
        Certificate localhost = CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(LOCALHOST_CERTIFICATE)));
        // A dynamic proxy implements SSLSession: getPeerCertificates returns the parsed
        // certificate and every other method returns null.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> "getPeerCertificates".equals(method.getName()) ? new Certificate[]{localhost} : null);
        ClientContext context = new ClientContext("test-agent");
        context.useAlternate = true;

        // The verifier is called directly with a host the certificate does not name; no connection
        // is made.
        assertFalse(context.getClient().hostnameVerifier().verify("streaming.example.com", session));
    }
}
