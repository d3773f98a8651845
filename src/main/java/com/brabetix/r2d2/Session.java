/*
 * Declares a connection session: its lifecycle (connect, reconnect, disconnect, pause, resume) and
 * its current ConnectionMode. It also sends WebRequests in several flavours, synchronously or with
 * an OkHttp Callback, subscribes to topics by name, set or level, fetches messages, holds a
 * ConnectionConfig, posts app events, and starts or stops a heartbeat.
 */
package com.brabetix.r2d2;

import com.brabetix.r2d2.model.ConnectionMode;
import com.brabetix.r2d2.message.HttpResponse;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.request.ParamRequest;
import com.brabetix.r2d2.request.ServiceCode;
import com.brabetix.r2d2.request.WebRequest;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import okhttp3.Callback;

public interface Session {

    void connect();

    void reconnect();

    void disconnect();

    void pause();

    void resume();

    ConnectionMode getStatus();

    void send(WebRequest request);

    /**
     * Unlike the Callback variants, this one hands the HttpResponse straight back to the caller.
     */
    HttpResponse sendSync(WebRequest request);

    void sendAsync(WebRequest request, Callback cb);

    void requestAsync(WebRequest request, Callback cb);

    void queryAsync(WebRequest request, Callback cb);

    void pushAsync(WebRequest request, Callback cb);

    void placeOrderAsync(WebRequest request, Callback cb);

    void publishAsync(WebRequest request, Callback cb);

    void subscribeTopic(String code, ServiceCode req);

    void subscribeTopics(String topic);

    void subscribeTopicWithLevel(String topic, byte level);

    void subscribeTopics(Set<String> topics);

    List<ServiceMessage> fetchMessages(ParamRequest req) throws IOException;

    void setConfig(ConnectionConfig config);

    ConnectionConfig getConfig();

    void post(Listener listener);

    void startHeartbeat();

    void stopHeartbeat();
}
