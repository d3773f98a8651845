/*
 * Sorts the keys of each service id into batches and turns each batch into one form POST request.
 * The static tables decide where an id goes: route puts ids from table A, B or C into the matching
 * batch list, and routeDeferred puts ids from table C into list D. Each table's flag says whether
 * a batch may hold many keys of that id or just one. buildRequestsA, B and C then read the lists,
 * with C and D both posting to urlC, so the URL fields must be set and routing finished before
 * building.
 */
package com.brabetix.r2d2.firmware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.brabetix.r2d2.request.Tuple;

/**
 * Helper class to split request into multiple batch according to target URL.
 */
class ServiceRequestRouter {

    private static final Logger logger = LoggerFactory.getLogger(ServiceRequestRouter.class);

    /**
     * Each list entry is one batch, a map from service id to its keys, and becomes one request.
     * Several ids may share a batch.
     */
    final List<Map<Byte, Set<Tuple<String>>>> requestsA = new ArrayList<>();
    final List<Map<Byte, Set<Tuple<String>>>> requestsB = new ArrayList<>();
    private final List<Map<Byte, Set<Tuple<String>>>> requestsC = new ArrayList<>();
    private final List<Map<Byte, Set<Tuple<String>>>> requestsD = new ArrayList<>();

    // serviceId -> whether one batch may hold several keys for that service
    private static final Map<Byte, Boolean> serviceFlagsA = new HashMap<>();
    private static final Map<Byte, Boolean> serviceFlagsB = new HashMap<>();
    private static final Map<Byte, Boolean> serviceFlagsC = new HashMap<>();
    private static final Map<Byte, Boolean> serviceFlagsD = new HashMap<>();

    static {
        // Each id here appears in one table only, so the lookup order A, B, C, D never changes
        // where an id goes.
        serviceFlagsA.put((byte) 1, true);
        serviceFlagsA.put((byte) 2, true);
        serviceFlagsA.put((byte) 3, true);
        serviceFlagsA.put((byte) 4, true);
        serviceFlagsA.put((byte) 5, true);
        serviceFlagsA.put((byte) 10, false);
        serviceFlagsA.put((byte) 11, false);
        serviceFlagsA.put((byte) 13, false);
        serviceFlagsA.put((byte) 16, false);
        serviceFlagsA.put((byte) 18, false);
        serviceFlagsA.put((byte) 21, false);
        serviceFlagsA.put((byte) 32, false);
        serviceFlagsA.put((byte) 33, true);

        serviceFlagsB.put((byte) 12, false);

        serviceFlagsC.put((byte) -1, true);

        // Ids in table D pass the validity check in both routing methods but are added to no
        // batch.
        serviceFlagsD.put((byte) 22, false);
    }

    /**
     * Routes the keys of a service into the request batches.
     */
    public final void route(byte serviceId, Set<Tuple<String>> settingKeys) {
        // An empty key set does nothing, even for an unknown id. Otherwise an unknown id throws on
        // the first key, before anything is added.
        for (Tuple<String> key : settingKeys) {

            boolean keyFound = false;
            boolean allowMultiKey = true;

            if (serviceFlagsA.containsKey(serviceId)) {
                // add to request A
                allowMultiKey = serviceFlagsA.get(serviceId);
                // Scans batches in order. A multi-key id always lands in the first batch, while a
                // single-key id takes the first batch that holds no key for it yet.
                for (Map<Byte, Set<Tuple<String>>> map : requestsA) {
                    Set<Tuple<String>> keys = map.get(serviceId);
                    // The set is created on demand and filled straight away in either branch, so
                    // no empty set is left in a batch.
                    if (keys == null) {
                        keys = new HashSet<Tuple<String>>();
                        map.put(serviceId, keys);
                    }

                    if (allowMultiKey) {
                        keys.add(key);
                        keyFound = true;
                        break;
                    } else {
                        if (keys.isEmpty()) {
                            keys.add(key);
                            keyFound = true;
                            break;
                        }
                    }
                }

                // A new batch is appended when no batch exists, or when every batch already holds
                // a key for a single-key id. For example, id 10 with k1 then k2 on an empty list
                // gives {10:[k1]} and {10:[k2]}, while id 1 puts both keys into one batch.
                if (!keyFound) {
                    Map<Byte, Set<Tuple<String>>> map = new HashMap<>();
                    Set<Tuple<String>> keys = new HashSet<Tuple<String>>();
                    keys.add(key);
                    map.put(serviceId, keys);
                    requestsA.add(map); // add map into list
                }

            } else if (serviceFlagsB.containsKey(serviceId)) {
                // add to request B
                allowMultiKey = serviceFlagsB.get(serviceId);

                // Same placement rules as for table A, applied to list B.
                for (Map<Byte, Set<Tuple<String>>> map : this.requestsB) {
                    Set<Tuple<String>> keys = map.get(serviceId);
                    if (keys == null) {
                        keys = new HashSet<Tuple<String>>();
                        map.put(serviceId, keys);
                    }
                    if (allowMultiKey) {
                        keys.add(key);
                        keyFound = true;
                        break;
                    } else {
                        if (keys.isEmpty()) {
                            keys.add(key);
                            keyFound = true;
                            break;
                        }
                    }
                }

                if (!keyFound) {
                    Map<Byte, Set<Tuple<String>>> map = new HashMap<>();
                    Set<Tuple<String>> keys = new HashSet<Tuple<String>>();
                    keys.add(key);
                    map.put(serviceId, keys);
                    requestsB.add(map);
                }

            } else if (serviceFlagsC.containsKey(serviceId)) {
                // add to request C
                allowMultiKey = serviceFlagsC.get(serviceId);

                // Same placement rules again, applied to list C.
                for (Map<Byte, Set<Tuple<String>>> map : this.requestsC) {
                    Set<Tuple<String>> keys = map.get(serviceId);
                    if (keys == null) {
                        keys = new HashSet<Tuple<String>>();
                        map.put(serviceId, keys);
                    }
                    if (allowMultiKey) {
                        keys.add(key);
                        keyFound = true;
                        break;
                    } else {
                        if (keys.isEmpty()) {
                            keys.add(key);
                            keyFound = true;
                            break;
                        }
                    }
                }

                if (!keyFound) {
                    Map<Byte, Set<Tuple<String>>> map = new HashMap<>();
                    Set<Tuple<String>> keys = new HashSet<Tuple<String>>();
                    keys.add(key);
                    map.put(serviceId, keys);
                    requestsC.add(map);
                }
            } else if (serviceFlagsD.containsKey(serviceId)) {

            } else {
                logger.error("Invalid serviceID[{}]", serviceId);
                throw new IllegalStateException("Invalid serviceID: " + serviceId);
            }
        }
    }

    /**
     * Routes the keys of a service into the deferred request batches.
     */
    public final void routeDeferred(byte serviceId, Set<Tuple<String>> settingKeys) {
        // Only ids from table C are batched here, into list D, using table C's flag. Ids from
        // tables A, B and D are accepted and skipped, and unknown ids throw.
        for (Tuple<String> key : settingKeys) {

            boolean keyFound = false;
            boolean allowMultiKey = true;

            if (serviceFlagsA.containsKey(serviceId)) {

            } else if (serviceFlagsB.containsKey(serviceId)) {

            } else if (serviceFlagsC.containsKey(serviceId)) {
                // add to request D
                allowMultiKey = serviceFlagsC.get(serviceId);

                for (Map<Byte, Set<Tuple<String>>> map : this.requestsD) {
                    Set<Tuple<String>> keys = map.get(serviceId);
                    if (keys == null) {
                        keys = new HashSet<Tuple<String>>();
                        map.put(serviceId, keys);
                    }
                    if (allowMultiKey) {
                        keys.add(key);
                        keyFound = true;
                        break;
                    } else {
                        if (keys.isEmpty()) {
                            keys.add(key);
                            keyFound = true;
                            break;
                        }
                    }
                }

                if (!keyFound) {
                    Map<Byte, Set<Tuple<String>>> map = new HashMap<>();
                    Set<Tuple<String>> keys = new HashSet<Tuple<String>>();
                    keys.add(key);
                    map.put(serviceId, keys);
                    requestsD.add(map);
                }
            } else if (serviceFlagsD.containsKey(serviceId)) {

            } else {
                logger.error("Invalid serviceID[{}]", serviceId);
                throw new IllegalStateException("Invalid serviceID: " + serviceId);
            }
        }
    }

    /**
     * Each call builds a new request list from the current batches. The batches are not cleared,
     * so calling twice yields the same requests again.
     */
    public final List<Request> buildRequestsA() {
        List<Request> requests = new ArrayList<>();
        for (Map<Byte, Set<Tuple<String>>> serviceMapping : this.requestsA) {
            // Each batch becomes one form body through PullRequestBuilder.buildServiceForm and one
            // POST to urlA.
            FormBody.Builder builder = PullRequestBuilder.buildServiceForm(serviceMapping);

            // urlA must be set before this runs, because OkHttp's builder rejects a null URL.
            Request request = new Request.Builder().url(this.urlA).post(builder.build()).build();

            requests.add(request);
        }

        return requests;
    }

    public final List<Request> buildRequestsB() {
        List<Request> requests = new ArrayList<>();
        for (Map<Byte, Set<Tuple<String>>> serviceMapping : this.requestsB) {
            FormBody.Builder builder = PullRequestBuilder.buildServiceForm(serviceMapping);

            // Same as buildRequestsA, but for list B and urlB.
            Request request = new Request.Builder().url(this.urlB).post(builder.build()).build();

            requests.add(request);
        }

        return requests;
    }

    /**
     * Returns list C's requests first, then list D's, all posted to urlC.
     */
    public final List<Request> buildRequestsC() {
        List<Request> requests = new ArrayList<>();

        for (Map<Byte, Set<Tuple<String>>> serviceMapping : this.requestsC) {
            // Batches from route use buildAccountForm.
            FormBody.Builder builder = PullRequestBuilder.buildAccountForm(serviceMapping);

            Request request = new Request.Builder().url(this.urlC).post(builder.build()).build();

            requests.add(request);
        }

        for (Map<Byte, Set<Tuple<String>>> serviceMapping : this.requestsD) {
            // Deferred batches use buildAccountFormNoNew instead, which is their only difference
            // from list C.
            FormBody.Builder builder = PullRequestBuilder.buildAccountFormNoNew(serviceMapping);

            Request request = new Request.Builder().url(this.urlC).post(builder.build()).build();

            requests.add(request);
        }

        return requests;
    }

    // Target URLs of the request batches
    String urlA;
    String urlB;
    String urlC;

}
