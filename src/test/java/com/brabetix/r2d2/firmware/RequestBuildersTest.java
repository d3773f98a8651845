/*
 * Checks how subscription keys become requests. PullRequestBuilder turns a service-to-keys map
 * into form fields, RegistrationBuilder turns keys into REG lines, ServiceRequestRouter batches
 * keys into pull requests, and PendingRequestProcessor turns per-label requests into register and
 * unregister commands on a ServiceHandle. Keys are Tuple sets whose LinkedHashSet order decides
 * the order of joined values. SequenceTracker is a shared singleton that building a form both
 * reads and writes, so resetSequences clears it after every test.
 */
package com.brabetix.r2d2.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabetix.r2d2.request.Tuple;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;

/** The pull forms, push registrations and batching the client builds from its subscriptions. */
public class RequestBuildersTest {

    @SafeVarargs
    private static Set<Tuple<String>> keys(Tuple<String>... tuples) {
        return new LinkedHashSet<>(Arrays.asList(tuples));
    }

    private static String field(FormBody form, String name) {
        for (int i = 0; i < form.size(); i++) {
            if (form.name(i).equals(name)) return form.value(i);
        }
        // A missing field fails the test with the field's name instead of returning null.
        throw new AssertionError("no field " + name);
    }

    @After
    public void resetSequences() {
        SequenceTracker seq = SequenceTracker.getInstance();
        seq.sequenceA = 0;
        seq.sequenceB = 0;
        seq.sequenceByLabel.clear();
    }

    @Test
    public void serviceFormJoinsKeysAndSendsTheLastSequences() {
        SequenceTracker.getInstance().sequenceA = 41;
        SequenceTracker.getInstance().sequenceB = 7;
        SequenceTracker.getInstance().sequenceByLabel.put("PTT", 12L);
        Map<Byte, Set<Tuple<String>>> map = new LinkedHashMap<>();
        map.put((byte) 1, keys(Tuple.of("PTT", "I"), Tuple.of("AOT", "D")));
        // Service 3 mixes a key with a stored sequence (PTT) and one without (SCB).
        map.put((byte) 3, keys(Tuple.of("PTT"), Tuple.of("SCB")));
        map.put((byte) 4, keys(Tuple.of(".SET", "E"), Tuple.of(".TFEX", "D")));
        FormBody form = PullRequestBuilder.buildServiceForm(map).build();

        // First parts of service 1's keys joined with ~, in set order.
        assertEquals("PTT~AOT", field(form, "newInstInfo"));
        // Second parts of the same keys, in the same order.
        assertEquals("I~D", field(form, "pageInfo"));
        // PTT sends its stored 12; SCB has no entry and goes out as 0.
        assertEquals("12~0", field(form, "sequenceId"));
        // Building the form also records the 0 for SCB in the tracker.
        assertEquals(0L, (long) SequenceTracker.getInstance().sequenceByLabel.get("SCB"));
        // sequenceA and sequenceB, joined in that order.
        assertEquals("41~7", field(form, "sequenceId2"));
        // Service ids in map order, joined with commas.
        assertEquals("1,3,4", field(form, "service"));
        assertEquals("7", field(form, "APIVersion"));
    }

    @Test
    public void accountFormsFillOldAndOptionallyNewAccounts() {
        // The -1 key holds (account, market) tuples.
        Map<Byte, Set<Tuple<String>>> map = Collections.singletonMap((byte) -1,
                keys(Tuple.of("0012345", "E"), Tuple.of("0012346", "D")));
        FormBody withNew = PullRequestBuilder.buildAccountForm(map).build();
        FormBody withoutNew = PullRequestBuilder.buildAccountFormNoNew(map).build();

        // Account numbers and markets are joined with ~ in set order.
        assertEquals("0012345~0012346", field(withNew, "newAccountNo"));
        assertEquals("E~D", field(withNew, "oldMkt"));
        // The variant without new accounts leaves newMkt blank but still fills the old-account
        // fields.
        assertEquals("", field(withoutNew, "newMkt"));
        assertEquals("0012345~0012346", field(withoutNew, "oldAccountNo"));
        assertEquals("android", field(withoutNew, "clientType"));
    }

    @Test
    public void registrationsAreOrderedByServiceInTheirOwnLayouts() {
        RegistrationBuilder builder = new RegistrationBuilder();
        builder.addKeys((byte) 4, keys(Tuple.of("A", "1")));
        builder.pullKeys.put((byte) 4, keys(Tuple.of("B", "2")));
        builder.addKeys((byte) 1, keys(Tuple.of("PTT", "x")));
        builder.addKeys((byte) 33, keys(Tuple.of("DEFAULT")));
        builder.pullKeys.put((byte) 22, keys(Tuple.of("K1", "N1")));
        builder.addKeys((byte) 5, Collections.<Tuple<String>>emptySet());

        // Lines come out in ascending service order. Service 4 merges pull and added keys, first
        // parts before second parts. Service 1 leaves a blank slot between its two parts, and
        // service 33 sends no key text. Service 22, which has only pull keys, and service 5, with
        // an empty set, give no line.
        assertEquals(Arrays.asList("REG|1^PTT^^x", "REG|4^B^A^2^1", "REG|33"), builder.buildRegistrations());
    }

    @Test(expected = IllegalStateException.class)
    public void registrationOfAServiceTheDispatcherLacksThrows() {
        RegistrationBuilder builder = new RegistrationBuilder();
        // Service 10 has no registration layout, so building fails instead of skipping it.
        builder.addKeys((byte) 10, keys(Tuple.of("PTT")));
        builder.buildRegistrations();
    }

    @Test
    public void routerBatchesSingleKeyServicesOnePerRequest() {
        ServiceRequestRouter router = new ServiceRequestRouter();
        router.urlA = "https://feed.example/pull";
        // Service 10 takes one key per request, while service 2's keys travel together.
        router.route((byte) 10, keys(Tuple.of("PTT"), Tuple.of("AOT")));
        router.route((byte) 2, keys(Tuple.of("SCB"), Tuple.of("KBANK")));
        List<Request> requests = router.buildRequestsA();

        assertEquals(2, requests.size());
        FormBody first = (FormBody) requests.get(0).body();
        assertEquals("2,10", field(first, "service"));
        assertEquals(new HashSet<>(Arrays.asList("SCB", "KBANK")),
                new HashSet<>(Arrays.asList(field(first, "newInstSs").split("~"))));
        // The second key of service 10 goes in its own request.
        assertEquals("AOT", field((FormBody) requests.get(1).body(), "volInstrument"));
    }

    @Test(expected = IllegalStateException.class)
    public void routerRejectsAnUnknownService() {
        new ServiceRequestRouter().route((byte) 99, keys(Tuple.of("PTT")));
    }

    /** Records what the processor hands to the transport. */
    static final class RecordingHandle implements ServiceHandle {
        final List<ServiceCommand> commands = new java.util.ArrayList<>();
        /**
         * Counts flush calls; the processor is expected to flush once per call.
         */
        int flushes;

        @Override public void start() {}
        @Override public void addCommand(ServiceCommand command) { commands.add(command); }
        @Override public List<com.brabetix.r2d2.message.ServiceMessage> pull(byte id, Set<Tuple<String>> p) { return null; }
        @Override public void stop() {}
        @Override public void flush() { flushes++; }
    }

    private static PendingValue pending(String key, com.brabetix.r2d2.request.ServiceCode code) {
        // The service id is taken from the code, so the key and service always agree.
        PendingValue v = new PendingValue();
        v.key = key;
        v.serviceId = code.getServiceId();
        v.value = code;
        return v;
    }

    @Test
    public void processorRegistersOnlyNewKeysAndReleasesKeysNoOtherLabelHolds() {
        RecordingHandle handle = new RecordingHandle();
        // label -> service id -> request; shared with the processor so the test can read what each
        // label holds.
        Map<String, Map<Byte, com.brabetix.r2d2.request.ParamRequest>> registry = new java.util.HashMap<>();
        PendingRequestProcessor processor = new PendingRequestProcessor(handle, registry);

        // First call: watch holds PTT and AOT, quote holds AOT; this yields commands 0 and 1.
        processor.call(Arrays.asList(
                pending("watch", com.brabetix.r2d2.request.ServiceRequest2.create(new String[]{"PTT", "AOT"})),
                pending("quote", com.brabetix.r2d2.request.ServiceRequest2.create(new String[]{"AOT"}))));
        // watch swaps PTT for SCB and keeps AOT.
        processor.call(Collections.singletonList(
                pending("watch", com.brabetix.r2d2.request.ServiceRequest2.create(new String[]{"AOT", "SCB"}))));

        // Only SCB is new; AOT is already registered, so it is not registered again.
        RegisterService added = (RegisterService) handle.commands.get(2);
        assertEquals(Collections.singleton(Tuple.of("SCB")), added.parameters);
        // PTT is now held by no label, so it is released; AOT stays because both labels still hold
        // it.
        UnregisterService removed = (UnregisterService) handle.commands.get(3);
        assertEquals(Collections.singleton(Tuple.of("PTT")), removed.parameters);
        assertEquals(2, handle.flushes);

        // A bare ServiceId with no keys clears quote's service 2. AOT is still held by watch, so
        // no command is added and the count stays at 4.
        processor.call(Collections.singletonList(pending("quote", new com.brabetix.r2d2.request.ServiceId((byte) 2))));
        assertEquals(4, handle.commands.size());
        assertTrue(registry.get("quote").isEmpty());
    }

    @Test
    public void processorKeepsOnlyTheLastRequestPerLabelAndService() {
        RecordingHandle handle = new RecordingHandle();
        PendingRequestProcessor processor = new PendingRequestProcessor(handle, new java.util.HashMap<>());
        // Two requests for the same label and service in one call; only the later one counts.
        processor.call(Arrays.asList(
                pending("watch", com.brabetix.r2d2.request.ServiceRequest2.create(new String[]{"PTT"})),
                pending("watch", com.brabetix.r2d2.request.ServiceRequest2.create(new String[]{"SCB"}))));

        // One command only; the earlier PTT request never produces one.
        assertEquals(1, handle.commands.size());
        assertEquals(new HashSet<>(Collections.singleton(Tuple.of("SCB"))), ((RegisterService) handle.commands.get(0)).parameters);
    }
}
