/*
 * Implements ClientApi by building a ClientContext for the given client name and a
 * FirmwareUpdateManager over it, then routing each call to one of the two. Observers register on
 * the context's secondary bus, while topics register on its main event bus. The manager is what
 * getSession returns. Unsubscribing a topic also pushes one pending value per cached service into
 * the manager's request subject.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Session;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.request.ParamRequest;
import com.brabetix.r2d2.request.ServiceId;

import java.util.Map;

import okhttp3.OkHttpClient;

public final class ApiClient implements ClientApi {
    public static ApiClient instance;

    public final ClientContext core;
    public final FirmwareUpdateManager dispatcher;

    public ApiClient(String clientName) {
        this.core = new ClientContext(clientName);
        this.dispatcher = new FirmwareUpdateManager(core);
    }

    @Override
    public PersistentCookieManager getTransport() {
        return this.core.cookieManager;
    }

    @Override
    public Session getSession() {
        return this.dispatcher;
    }

    @Override
    public void addObserver(Observer ear) {
        this.core.secondaryBus.register(ear);
    }

    @Override
    public void removeObserver(Observer ear) {
        this.core.secondaryBus.unregister(ear);
    }

    @Override
    public void subscribe(Topic topic) {
        this.core.eventBus.register(topic);
    }

    @Override
    public void unsubscribe(Topic topic) {
        this.core.eventBus.unregister(topic);

        // Emit a pending value for every service cached under this topic
        String name = topic.getName();
        // Cached requests are keyed first by topic name, then by service id byte; a name with no
        // cache entry emits nothing.
        Map<Byte, ParamRequest> dic = this.dispatcher.serviceCache.get(name);
        if (dic != null) {
            // For a name mapped to ids 3 and 7, two PendingValues go out, each carrying its id
            // both as serviceId and as a ServiceId value.
            for (Byte serviceId : dic.keySet()) {
                PendingValue pv = new PendingValue();
                pv.key = name;
                pv.serviceId = serviceId;
                pv.value = new ServiceId(serviceId);
                this.dispatcher.requestSubject.onNext(pv);
            }
        }
    }

    @Override
    public OkHttpClient getHttpClient() {
        return this.core.getClient();
    }
}
