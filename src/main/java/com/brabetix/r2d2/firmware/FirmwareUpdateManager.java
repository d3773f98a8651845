/*
 * Acts as the Session implementation that ties one shared context to three collaborators: a
 * transport that pulls service messages, a mode handler that receives lifecycle calls, and the
 * context's OkHttp client for HTTP calls. Subscription requests are wrapped as PendingValue items,
 * pushed through an Rx subject, gathered into lists after a quiet period and handed, with the
 * shared service cache, to a PendingRequestProcessor. Status actions pass through a second subject
 * and are throttled before StatusHandler sees them. setConfig must run before either stream is
 * consumed, and it may run only once until stopHeartbeat clears the configuration. HTTP requests
 * are built per method by static builders that share the same header and body rules.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.Listener;
import com.brabetix.r2d2.Session;
import com.brabetix.r2d2.util.Codec;
import com.brabetix.r2d2.model.ConnectionMode;
import com.brabetix.r2d2.message.HttpResponse;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.request.ParamRequest;
import com.brabetix.r2d2.request.ServiceCode;
import com.brabetix.r2d2.request.ServiceId;
import com.brabetix.r2d2.request.WebRequest;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class FirmwareUpdateManager implements Session {

    private static final Logger logger = LoggerFactory.getLogger(FirmwareUpdateManager.class);

    /**
     * Built in the constructor from the same context. It is started in setConfig, stopped in
     * stopHeartbeat and called directly by fetchMessages.
     */
    private final ServiceHandle transport;
    /**
     * Shared context: its mode drives StatusHandler, its connectionConfig marks whether setup has
     * run, and its client sends every HTTP call.
     */
    private final ClientContext config;
    /**
     * Items pushed here while nothing is subscribed are dropped, since a PublishSubject keeps
     * nothing, so subscribeTopic calls made before setConfig are lost.
     */
    final PublishSubject<PendingValue> requestSubject = PublishSubject.create();
    /**
     * share() lets the buffer and its debounced boundary observe one upstream, so each item
     * reaches both.
     */
    private final Observable<PendingValue> sharedRequests = requestSubject.share().subscribeOn(Schedulers.io());
    /**
     * Emits only after 50 ms pass with no newer item. For requests at 0, 10 and 20 ms it fires
     * once at 70 ms, which closes one buffer holding all three.
     */
    private final Observable<PendingValue> debouncedRequests = sharedRequests.debounce(50L, TimeUnit.MILLISECONDS);
    // Requests are collected until no new one arrives for the debounce period
    private final Observable<List<PendingValue>> bufferedRequests = sharedRequests.buffer(debouncedRequests);
    /**
     * Keyed by string, then by service id. It is passed to each new PendingRequestProcessor in
     * setConfig and cleared in stopHeartbeat.
     */
    final Map<String,Map<Byte,ParamRequest>> serviceCache = new ConcurrentHashMap<>();
    /**
     * Non-null only between setConfig and stopHeartbeat.
     */
    private Subscription requestSubscription = null;

    private final PullRequestListener modeHandler;

    private final PublishSubject<Action> statusSubject = PublishSubject.create();
    /**
     * throttleWithTimeout keeps only the last action of a burst. If reconnect and startHeartbeat
     * are called 1 s apart, only DO_NOTHING is delivered, 2 s after the second call.
     */
    private final Observable<Action> throttledStatus = statusSubject.subscribeOn(Schedulers.io()).throttleWithTimeout(2000L, TimeUnit.MILLISECONDS);

    private Subscription statusSubscription = null;

    /**
     * Actions consumed by StatusHandler. DO_NOTHING has no handling of its own.
     */
    enum Action {
        CONNECT_PULL,
        DO_NOTHING;
    }

    @Override
    public final ConnectionMode getStatus() {
        return this.config.mode;
    }

    @Override
    public final void connect() {
        modeHandler.onRetry();
    }

    @Override
    public final void disconnect() {
        modeHandler.onTimeout();
    }


    @Override
    public final void reconnect() {
        // Takes effect only after the throttle window and only while setConfig's subscription is
        // active. The handler acts on it only in PUSH mode.
        statusSubject.onNext(Action.CONNECT_PULL);
    }

    @Override
    public final void startHeartbeat() {
        // Publishes an action that is otherwise ignored, but as the newest item it replaces any
        // CONNECT_PULL still waiting in the throttle window.
        statusSubject.onNext(Action.DO_NOTHING);
    }

    /**
     * Runs the throttled action. A CONNECT_PULL while the context is in PUSH mode calls the mode
     * handler's onTimeout, the same call that disconnect makes.
     */
    final class StatusHandler implements Action1<Action> {

        @Override
        public void call(Action action) {
            switch (action) {
                case CONNECT_PULL:
                    if (config.mode == ConnectionMode.PUSH) {
                        modeHandler.onTimeout();
                    }
                    break;
                case DO_NOTHING:
                    break;
            }
        }
    }

    /**
     * Builds the transport and the mode handler over the same context. Nothing is started until
     * setConfig.
     */
    public FirmwareUpdateManager(ClientContext config) {
        super();
        this.config = config;
        this.transport = new ServiceManager(config);

        this.modeHandler = new PushPullManager(config);
    }

    @Override
    public final synchronized void setConfig(ConnectionConfig config) {

        logger.info("Update firmware[{}][{}]", config.host, config.token);
        // Only one configuration at a time: a second call throws until stopHeartbeat sets
        // connectionConfig back to null.
        if (this.config.connectionConfig != null) {
            throw new IllegalStateException("Firmware was set");
        }
        // Stored before the handler and transport are called, so it is already in place in the
        // context they were built with.
        this.config.connectionConfig = config;

        // Passes the configured timeout to the mode handler first. The transport starts next, then
        // the handler's onStart runs, and the request and status streams are subscribed last.
        this.modeHandler.onError(config.timeout);

        this.transport.start();

        this.modeHandler.onStart();

        // Drops any earlier request subscription so that only one processor consumes the buffered
        // lists.
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }
        // From here on, each buffered list of PendingValue items reaches a processor that shares
        // this transport and cache.
        requestSubscription = bufferedRequests.subscribe(new PendingRequestProcessor(this.transport, this.serviceCache));

        // Starts consuming status actions. Any reconnect or startHeartbeat calls made before this
        // point are lost.
        statusSubscription = throttledStatus.subscribe(new StatusHandler());
    }

    @Override
    public final ConnectionConfig getConfig() {
        return this.config.connectionConfig;
    }

    @Override
    public final synchronized void pause() {
        // Before setConfig, or after stopHeartbeat, pause does nothing instead of throwing.
        if (this.config.connectionConfig == null) {
            return;
        }
        this.modeHandler.onSuccess();

    }

    @Override
    public final synchronized void resume() {
        // Same guard as pause. Only a configured session forwards onFailure.
        if (this.config.connectionConfig == null) {
            return;
        }
        this.modeHandler.onFailure();

    }


    @Override
    public final synchronized void stopHeartbeat() {
        logger.info("Restore factory setting");
        // Unlike pause and resume, tearing down an unconfigured session throws.
        if (this.config.connectionConfig == null) {
            throw new IllegalStateException("Firmware was factory settings");
        }
        // Unsubscribes both streams before stopping anything, so no new buffered list or status
        // action is delivered after this point.
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {

            requestSubscription.unsubscribe();
            requestSubscription = null;
        }

        if (statusSubscription != null && !statusSubscription.isUnsubscribed()) {
            statusSubscription.unsubscribe();
            statusSubscription = null;
        }

        this.transport.stop();

        this.modeHandler.onCancel();

        // Clearing the cache and connectionConfig last lets setConfig run again on this instance.
        this.serviceCache.clear();
        this.config.connectionConfig = null;
    }


    @Override
    public final void post(Listener listener) {
        // Forwards the listener to the context's secondary bus, not to the eventBus that send
        // uses.
        this.config.secondaryBus.post(listener);
    }

    @Override
    public final void subscribeTopic(String account, ServiceCode serviceCode) {
        // Each call makes one PendingValue. It joins the current buffer and is processed together
        // with any others that arrive less than 50 ms apart.
        PendingValue request = new PendingValue();
        request.key = account;
        request.serviceId = serviceCode.getServiceId();
        request.value = serviceCode;
        this.requestSubject.onNext(request);
    }

    @Override
    public final void subscribeTopicWithLevel(String account, byte serviceId) {
        PendingValue request = new PendingValue();
        request.key = account;
        request.serviceId = serviceId;
        // Wraps the raw id in a ServiceId so the item carries a ServiceCode value, as
        // subscribeTopic's items do.
        request.value = new ServiceId(serviceId);
        this.requestSubject.onNext(request);
    }

    @Override
    public final void sendAsync(WebRequest webRequest, Callback callback) {
        // The method picks the builder. A null method throws, and any method outside the five
        // handled ones returns without enqueuing, so the callback is never called.
        if (webRequest.method == null) {
            throw new IllegalStateException("Require http method");
        }
        else switch(webRequest.method) {
            case GET: {
                this.get(webRequest, callback);
                break;
            }
            case POST: {
                this.post(webRequest, callback);
                break;
            }
            case PATCH: {
                this.patch(webRequest, callback);
                break;
            }
            case PUT: {
                this.put(webRequest, callback);
                break;
            }
            case DELETE: {
                this.delete(webRequest, callback);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final List<ServiceMessage> fetchMessages(ParamRequest request) throws IOException {
        // Blocking pull through the transport. An IOException from it propagates to the caller.
        return this.transport.pull(request.getServiceId(),request.getTuples());
    }

    @Override
    public final void send(WebRequest webRequest) {
        // Always sent as POST, whatever webRequest.method holds. The result goes to a
        // ResponseCallback that carries the request tag and the context's eventBus.
        post(webRequest, new ResponseCallback(webRequest.tag, this.config.eventBus) );
    }

    @Override
    public final void queryAsync(WebRequest webRequest, Callback callback) {
        // The named variants each fix one HTTP method and ignore webRequest.method: query is POST,
        // publish is GET, request is PATCH, push is PUT and placeOrder is DELETE.
        this.post(webRequest, callback);
    }

    @Override
    public final void publishAsync(WebRequest webRequest, Callback callback) {
        this.get(webRequest, callback);
    }

    @Override
    public final void requestAsync(WebRequest webRequest, Callback callback) {
        this.patch(webRequest, callback);
    }

    @Override
    public final void pushAsync(WebRequest webRequest, Callback callback) {
        this.put(webRequest, callback);
    }

    @Override
    public final void placeOrderAsync(WebRequest webRequest, Callback callback) {
        this.delete(webRequest, callback);
    }

    /**
     * Blocks the caller until the response arrives. An I/O failure does not throw; it returns code
     * -1 with the exception message (empty when there is none) as body and keeps the tag.
     */
    @Override
    public final HttpResponse sendSync(WebRequest webRequest) {
        Request httpRequest;
        // Same dispatch as sendAsync, except that an unhandled method throws here instead of being
        // ignored.
        if (webRequest.method == null) {
            throw new IllegalStateException("Require http method");
        }
        else switch(webRequest.method) {
            case GET: {
                httpRequest = FirmwareUpdateManager.buildGet(webRequest);
                break;
            }
            case POST: {
                httpRequest = FirmwareUpdateManager.buildPost(webRequest);
                break;
            }
            case PATCH: {
                httpRequest = FirmwareUpdateManager.buildPatch(webRequest);
                break;
            }
            case PUT: {
                httpRequest = FirmwareUpdateManager.buildPut(webRequest);
                break;
            }
            case DELETE: {
                httpRequest = FirmwareUpdateManager.buildDelete(webRequest);
                break;
            }
            default: {
                throw new IllegalStateException("Http method is not supported");
            }
        }

        OkHttpClient httpClient = this.config.getClient(); // client to talk to backend server

        try {
            // execute() blocks this thread. Any status code, including 404 or 500, is returned as
            // received rather than thrown.
            Response httpResponse = httpClient.newCall(httpRequest).execute();

            HttpResponse webResponse = new HttpResponse();
            webResponse.tag = webRequest.tag;
            webResponse.statusCode = httpResponse.code();
            // Reads the whole body into memory.
            webResponse.body = httpResponse.body().bytes();

            return webResponse;
        } catch (IOException ex) {
            // Error
            HttpResponse webResponse = new HttpResponse();
            webResponse.tag = webRequest.tag;
            webResponse.statusCode = -1;
            // The message is encoded with the platform default charset.
            webResponse.body = ex.getMessage() != null ? ex.getMessage().getBytes() : new byte[0];
            return webResponse;
        }
    }

    /**
     * Body precedence: a raw body is sent as is with no media type; otherwise a JSON body is sent
     * as application/json; otherwise the form fields are sent, which gives an empty form when
     * there are none.
     */
    private static Request buildPost(WebRequest webRequest) {

        //Build request body
        RequestBody requestBody = null;

        // The JSON flag picks the URL separately from the body: with isJsonBody set, toUrl() is
        // used even when a raw body is what gets sent.
        boolean json = webRequest.isJsonBody;
        if (webRequest.body != null) {
            requestBody = RequestBody.create(null, webRequest.body);
        } else if (webRequest.isJsonBody) {
            requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), webRequest.jsonBody);
        } else {

            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String,String> entry : webRequest.formParams.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBody = formBuilder.build();
        }

        String url;
        if (json) {
            url = webRequest.toUrl();
        } else {
            url = webRequest.url;
        }

        //Build http request
        Request.Builder requestBuilder = new Request.Builder().url(url)
                .post(requestBody)
                .tag(webRequest.tag);

        // At most one extra header comes from headerName. A null or empty name adds none.
        if (webRequest.headerName != null && !webRequest.headerName.isEmpty()) {
            requestBuilder.addHeader(webRequest.headerName, webRequest.headerValue);
        }

        // Entries of queryParams are added as request headers, not appended to the URL. The same
        // holds in every builder.
        if (webRequest.queryParams.size() > 0)  {
            for (String key : webRequest.queryParams.keySet()) {
                String value = webRequest.queryParams.get(key);
                requestBuilder.addHeader(key, value);
            }
        }

        Request request = requestBuilder.build();

        logger.info("DEBUG_URL {}", Codec.describeRequest(request));

        return request;
    }

    /**
     * Same body, URL and header rules as buildPost, with PATCH as the method.
     */
    private static Request buildPatch(WebRequest webRequest) {

        //Build request body
        RequestBody requestBody = null;

        boolean json = webRequest.isJsonBody;
        if (webRequest.body != null) {
            requestBody = RequestBody.create(null, webRequest.body);
        } else if (webRequest.isJsonBody) {
            requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), webRequest.jsonBody);
        } else {

            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String,String> entry : webRequest.formParams.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBody = formBuilder.build();
        }

        String url;
        if (json) {
            url = webRequest.toUrl();
        } else {
            url = webRequest.url;
        }

        //Build http request
        Request.Builder requestBuilder = new Request.Builder().url(url)
                .patch(requestBody)
                .tag(webRequest.tag);

        if (webRequest.headerName != null && !webRequest.headerName.isEmpty()) {
            requestBuilder.addHeader(webRequest.headerName, webRequest.headerValue);
        }

        if (webRequest.queryParams.size() > 0)  {
            for (String key : webRequest.queryParams.keySet()) {
                String value = webRequest.queryParams.get(key);
                requestBuilder.addHeader(key, value);
            }
        }

        Request request = requestBuilder.build();

        logger.info("DEBUG_URL {}", Codec.describeRequest(request));

        return request;
    }

    /**
     * GET sends no body and always builds its URL with toUrl(), whatever isJsonBody holds.
     */
    private static Request buildGet(WebRequest webRequest) {

        String url  = webRequest.toUrl();

        //Build http request
        Request.Builder requestBuilder = new Request.Builder().url(url)
                .tag(webRequest.tag);

        if (webRequest.headerName != null && !webRequest.headerName.isEmpty()) {
            requestBuilder.addHeader(webRequest.headerName, webRequest.headerValue);
        }
        if (webRequest.queryParams.size() > 0)  {
            for (String key : webRequest.queryParams.keySet()) {
                String value = webRequest.queryParams.get(key);
                requestBuilder.addHeader(key, value);
            }
        }
        Request request = requestBuilder.build();
        logger.info("DEBUG_URL {}", Codec.describeRequest(request));
        return request;
    }

    /**
     * Builds the PUT request and enqueues it on the context's client. OkHttp runs the callback on
     * its dispatcher thread, not on the caller's thread.
     */
    private void put(WebRequest webRequest, Callback callback) {

        Request httpRequest = buildPut(webRequest);

        OkHttpClient httpClient = this.config.getClient(); // client to talk to backend server

        Call httpCall = httpClient.newCall(httpRequest);
        httpCall.enqueue(callback);
    }

    /**
     * Same rules as buildPost, with PUT as the method.
     */
    private static Request buildPut(WebRequest webRequest) {

        //Build request body
        RequestBody requestBody = null;

        boolean json = webRequest.isJsonBody;
        if (webRequest.body != null) {
            requestBody = RequestBody.create(null, webRequest.body);
        } else if (webRequest.isJsonBody) {
            requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), webRequest.jsonBody);
        } else {

            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String,String> entry : webRequest.formParams.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBody = formBuilder.build();
        }

        String url;
        if (json) {
            url = webRequest.toUrl();
        } else {
            url = webRequest.url;
        }

        //Build http request
        Request.Builder requestBuilder = new Request.Builder().url(url)
                .put(requestBody)
                .tag(webRequest.tag);

        if (webRequest.headerName != null && !webRequest.headerName.isEmpty()) {
            requestBuilder.addHeader(webRequest.headerName, webRequest.headerValue);
        }

        if (webRequest.queryParams.size() > 0)  {
            for (String key : webRequest.queryParams.keySet()) {
                String value = webRequest.queryParams.get(key);
                requestBuilder.addHeader(key, value);
            }
        }

        Request request = requestBuilder.build();

        logger.info("DEBUG_URL {}", Codec.describeRequest(request));

        return request;
    }

    private void delete(WebRequest webRequest, Callback callback) {

        Request httpRequest = buildDelete(webRequest);

        OkHttpClient httpClient = this.config.getClient(); // client to talk to backend server

        Call httpCall = httpClient.newCall(httpRequest);
        httpCall.enqueue(callback);
    }

    /**
     * DELETE carries no body. isJsonBody still chooses between toUrl() and the raw url.
     */
    private static Request buildDelete(WebRequest webRequest) {

        String url;
        if (webRequest.isJsonBody) {
            url = webRequest.toUrl();
        } else {
            url = webRequest.url;
        }


        //Build http request
        Request.Builder requestBuilder = new Request.Builder().url(url)
                .delete()
                .tag(webRequest.tag);

        if (webRequest.headerName != null && !webRequest.headerName.isEmpty()) {
            requestBuilder.addHeader(webRequest.headerName, webRequest.headerValue);
        }

        if (webRequest.queryParams.size() > 0)  {
            for (String key : webRequest.queryParams.keySet()) {
                String value = webRequest.queryParams.get(key);
                requestBuilder.addHeader(key, value);
            }
        }

        Request request = requestBuilder.build();

        logger.info("DEBUG_URL {}", Codec.describeRequest(request));

        return request;
    }

    private void post(WebRequest webRequest, Callback callback) {

        Request httpRequest = buildPost(webRequest);

        OkHttpClient httpClient = this.config.getClient(); // client to talk to backend server

        Call httpCall = httpClient.newCall(httpRequest);
        httpCall.enqueue(callback);
    }

    private void get(WebRequest webRequest, Callback callback) {

        Request httpRequest = buildGet(webRequest);

        OkHttpClient httpClient = this.config.getClient(); // client to talk to backend server

        Call httpCall = httpClient.newCall(httpRequest);
        httpCall.enqueue(callback);
    }

    private void patch(WebRequest webRequest, Callback callback) {

        Request httpRequest = buildPatch(webRequest);

        OkHttpClient httpClient = this.config.getClient(); // client to talk to backend server

        Call httpCall = httpClient.newCall(httpRequest);
        httpCall.enqueue(callback);
    }

    @Override
    public final void subscribeTopics(String key){
        // Null or blank keys are ignored. Otherwise the key becomes a one-element set for the
        // tag-based cancel below.
        if (key == null || key.trim().isEmpty()) return;

        Set<String> tags = new HashSet<>();
        tags.add(key);

        this.subscribeTopics(tags);
    }

    @Override
    public final void subscribeTopics(Set<String> tags){
        // Cancels every queued or running call on the context's client whose request tag equals
        // one of the given strings. The builders set that tag from webRequest.tag.
        if (tags == null || tags.isEmpty()) return;
        OkHttpClient httpClient = this.config.getClient(); // client to talk to backend server

        // Queued calls are scanned before running ones, each from its own list taken from the
        // dispatcher.
        cancelCalls(tags, httpClient.dispatcher().queuedCalls());
        cancelCalls(tags, httpClient.dispatcher().runningCalls());
    }

    // Cancels every call whose request tag matches one of the given tags
    private void cancelCalls(Set<String> tags, List<Call> calls){
        // Holds this object's monitor, the same one that setConfig, pause, resume and
        // stopHeartbeat use.
        synchronized (this) {
            for (int i = 0; i < calls.size(); i++){
                try {
                    Call httpCall = calls.get(i);

                    Iterator<String> iter = tags.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // Null or blank tags are skipped and the rest are trimmed, so " abc "
                        // cancels a call tagged "abc". A tag that is not a String never matches.
                        if (key != null && !key.trim().isEmpty()) {
                            if (key.trim().equals(httpCall.request().tag())) {
                                httpCall.cancel();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A failure on one call is printed, and the loop moves on to the next call.
                    ex.printStackTrace();
                }
            }
        }
    }
}
