/*
 * Collects dispatcher subscription keys per one-byte service ID and turns them into one REG| line
 * per service. addKeys merges push keys into sets keyed by ID; pullKeys is read the same way but
 * has no adder in this class. buildRegistrations walks the IDs in ascending order and hands each
 * one to a formatter chosen by ID. Every formatter joins its fields through joinRegistration, with
 * ^ between fields and ~ between keys.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.request.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RegistrationBuilder {

    private static final Logger log = LoggerFactory.getLogger(RegistrationBuilder.class);

    /**
     * Sets per ID collapse duplicate tuples as defined by Tuple's equals and hashCode. They give
     * no fixed order of keys within an entry.
     */
    private final Map<Byte, Set<Tuple<String>>> pushKeys;
    /**
     * Package-visible, unlike pushKeys. buildRegistrations treats a missing ID and an empty set
     * the same way.
     */
    final Map<Byte, Set<Tuple<String>>> pullKeys;

    public RegistrationBuilder() {
        this.pushKeys = new HashMap<>();
        this.pullKeys = new HashMap<>();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Add a collection of pushing keys
     */
    public final void addKeys(byte dispatcherServiceID, Set<Tuple<String>> keyCodes) {
        // Creates the set on first use of an ID, so later calls for that ID merge into it rather
        // than replace it. A null keyCodes makes addAll throw.
        Set<Tuple<String>> subKeys = this.pushKeys.get(dispatcherServiceID);
        if (subKeys == null) {
            subKeys = new HashSet<>();
            this.pushKeys.put(dispatcherServiceID, subKeys);
        }
        subKeys.addAll(keyCodes);
    }

    /**
     * Build registration string according to dispatcher service and {pull, push} keys
     */
    public final List<String> buildRegistrations() {
        // Ensure fixed order
        final List<String> registrations = new ArrayList<>();
        // The TreeSet orders the union of both key sets by signed byte value, so the service order
        // is the same on every call regardless of HashMap order.
        final Set<Byte> orderedServiceIds = new TreeSet<>();
        orderedServiceIds.addAll(this.pushKeys.keySet());
        orderedServiceIds.addAll(this.pullKeys.keySet());

        // Build registrations
        for (byte serviceId : orderedServiceIds) {
            final Set<Tuple<String>> pushSubKeys = this.pushKeys.get(serviceId);
            final Set<Tuple<String>> pullSubKeys = this.pullKeys.get(serviceId);

            // IDs whose push and pull sets are both missing or empty yield no entry, so an unknown
            // ID with no keys is skipped instead of throwing.
            if ((pushSubKeys != null && !pushSubKeys.isEmpty())
                    || (pullSubKeys != null && !pullSubKeys.isEmpty())) {
                String entry;
                switch (serviceId) {
                    case 1:
                        entry = formatFullEntry(serviceId, pushSubKeys, pullSubKeys);
                        break;
                    case 2:
                        entry = formatPairEntry(serviceId, pushSubKeys, pullSubKeys);
                        break;
                    case 3:
                        entry = formatSimpleEntry(serviceId, pushSubKeys, pullSubKeys);
                        break;
                    case 4:
                        entry = formatDetailedEntry(serviceId, pushSubKeys, pullSubKeys);
                        break;
                    case 5:
                    // IDs 5 and 33 send only the ID, for example REG|5, whatever keys they hold.
                    case 33:
                        entry = formatServiceOnly(serviceId);
                        break;
                    case 22:
                        // Skip when only pull keys are present
                        if ((pushSubKeys != null && !pushSubKeys.isEmpty())
                                || pullSubKeys == null || pullSubKeys.isEmpty()) {
                            // Past the check above at least one set has keys, so ID 22 is written
                            // exactly when it has push keys, and only those keys go into it. With
                            // pull keys only, continue skips the add.
                            entry = formatWithNames(serviceId, pushSubKeys);
                            break;
                        } else {
                            continue;
                        }
                    default:
                        // Any other ID with keys aborts the whole build with
                        // IllegalStateException, and no partial list is returned.
                        log.error("Invalid serviceID[{}] for dispatcher", serviceId);
                        throw new IllegalStateException("Invalid serviceID for dispatcher: " + serviceId);
                }
                registrations.add(entry);
            }
        }

        return registrations;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Format Method
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Build entry with format:<br/>
     * REG|Dispatcher_Service_id^push~push2...^pull~pull2...^pushValue~pushValue2...
     */
    private static String formatFullEntry(Byte id, Set<Tuple<String>> pushSubKeys, Set<Tuple<String>> pullSubKeys) {
        // Extract push
        final StringBuilder keyMarket = new StringBuilder();
        // Push tuples fill both keyMarket (item 0) and keyPush (item 1); pull tuples fill only
        // keyPull (item 0). For example, push {(A,x),(B,y)} and pull {(C,z)} give REG|1^A~B^C^x~y,
        // with A and B in set order. Push tuples need at least two items.
        final StringBuilder keyPull = new StringBuilder();
        final StringBuilder keyPush = new StringBuilder();
        if (pushSubKeys != null) {
            for (Tuple<String> item : pushSubKeys) {
                final String[] tuple = item.items;
                if (keyMarket.length() > 0) {
                    keyMarket.append("~");
                    keyPush.append("~");
                }
                keyMarket.append(tuple[0]);
                keyPush.append(tuple[1]);
            }
        }

        // Extract pull
        if (pullSubKeys != null) {
            for (Tuple<String> item : pullSubKeys) {
                final String[] tuple = item.items;
                if (keyPull.length() > 0) {
                    keyPull.append("~");
                }
                keyPull.append(tuple[0]);
            }
        }

        return joinRegistration(id, keyMarket, keyPull, keyPush);
    }

    /**
     * Build entry with format:<br/>
     * REG|Dispatcher_Service_id^push~push2...^pull~pull2...
     */
    private static String formatPairEntry(Byte id, Set<Tuple<String>> pushSubKeys, Set<Tuple<String>> pullSubKeys) {
        // Only item 0 of each tuple is used. A side without keys leaves an empty field; for
        // example, pull {(C,z)} alone gives REG|2^^C.
        final StringBuilder keyMarket = new StringBuilder();
        final StringBuilder keyPull = new StringBuilder();
        if (pushSubKeys != null) {
            for (Tuple<String> item : pushSubKeys) {
                final String[] tuple = item.items;
                if (keyMarket.length() > 0) {
                    keyMarket.append("~");
                }
                keyMarket.append(tuple[0]);
            }
        }

        if (pullSubKeys != null) {
            for (Tuple<String> item : pullSubKeys) {
                final String[] tuple = item.items;
                if (keyPull.length() > 0) {
                    keyPull.append("~");
                }
                keyPull.append(tuple[0]);
            }
        }
        return joinRegistration(id, keyMarket, keyPull);
    }

    /**
     * Build entry with format:<br/>
     * REG|Dispatcher_Service_id^push~push2...^pull~pull2...
     */
    private static String formatSimpleEntry(Byte id, Set<Tuple<String>> pushSubKeys, Set<Tuple<String>> pullSubKeys) {
        // Same output shape as formatPairEntry, used for ID 3.
        final StringBuilder keyMarket = new StringBuilder();
        final StringBuilder keyPull = new StringBuilder();
        if (pushSubKeys != null) {
            for (Tuple<String> item : pushSubKeys) {
                final String[] tuple = item.items;
                if (keyMarket.length() > 0) {
                    keyMarket.append("~");
                }
                keyMarket.append(tuple[0]);
            }
        }

        if (pullSubKeys != null) {
            for (Tuple<String> item : pullSubKeys) {
                final String[] tuple = item.items;
                if (keyPull.length() > 0) {
                    keyPull.append("~");
                }
                keyPull.append(tuple[0]);
            }
        }
        return joinRegistration(id, keyMarket, keyPull);
    }

    /**
     * Build entry with format:<br/>
     * REG|Dispatcher_Service_id^pull~pull2...^push~push2...^pullValue~pullValue2...^pushValue~pushValue2...
     */
    private static String formatDetailedEntry(Byte id, Set<Tuple<String>> pushSubKeys, Set<Tuple<String>> pullSubKeys) {
        // Extract push
        final StringBuilder keyMarket = new StringBuilder();
        // Pull fields come before push fields here: push {(A,1)} and pull {(B,2)} give
        // REG|4^B^A^2^1. Both sides use items 0 and 1.
        final StringBuilder keyPull = new StringBuilder();
        final StringBuilder keyCount1 = new StringBuilder();
        final StringBuilder keyCount2 = new StringBuilder();
        if (pushSubKeys != null) {
            for (Tuple<String> item : pushSubKeys) {
                final String[] tuple = item.items;
                if (keyMarket.length() > 0) {
                    keyMarket.append("~");
                    keyCount1.append("~");
                }
                keyMarket.append(tuple[0]);
                keyCount1.append(tuple[1]);
            }
        }

        // Extract pull
        if (pullSubKeys != null) {
            for (Tuple<String> item : pullSubKeys) {
                final String[] tuple = item.items;
                if (keyPull.length() > 0) {
                    keyPull.append("~");
                    keyCount2.append("~");
                }
                keyPull.append(tuple[0]);
                keyCount2.append(tuple[1]);
            }
        }

        return joinRegistration(id, keyPull, keyMarket, keyCount2, keyCount1);
    }

    /**
     * Build entry with format:<br/>
     * REG|Dispatcher_Service_id
     */
    private static String formatServiceOnly(Byte id) {
        return joinRegistration(id);
    }

    /**
     * Build entry with format:<br/>
     * REG|Dispatcher_Service_id^key1~key2...^name~name...
     */
    private static String formatWithNames(Byte id, Set<Tuple<String>> subKeys) {
        // For example, {(K,N)} gives REG|22^K^N. The key and name lists stay aligned because both
        // get a ~ on the same test.
        final StringBuilder keyCode = new StringBuilder();
        final StringBuilder keyName = new StringBuilder();
        if (subKeys != null) {
            for (Tuple<String> item : subKeys) {
                final String[] tuple = item.items;
                if (keyCode.length() > 0) {
                    keyCode.append("~");
                    keyName.append("~");
                }
                keyCode.append(tuple[0]);
                keyName.append(tuple[1]);
            }
        }
        return joinRegistration(id, keyCode, keyName);
    }

    /**
     * Appends each field's string form, so a Byte ID prints as a decimal and a StringBuilder as
     * its contents. ^ goes between fields but not after the last one; for example, (2, "A", "")
     * gives REG|2^A^.
     */
    private static String joinRegistration(Object... fields) {
        final StringBuilder entry = new StringBuilder();
        entry.append("REG|");
        for (int i = 0; i < fields.length; i++) {
            entry.append(fields[i]);
            if (i != fields.length - 1) {
                entry.append("^");
            }
        }
        return entry.toString();
    }
}
