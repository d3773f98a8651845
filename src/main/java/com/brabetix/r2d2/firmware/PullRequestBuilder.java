/*
 * Builds OkHttp form bodies for pull requests from a map that links each service id to a set of
 * string tuples. The service form sends each entry to a helper that flattens its tuples into
 * parallel "~"-joined fields, then lists every key in a comma-joined "service" field. The account
 * forms route entries through addServiceEntry, which handles only id -1. Every builder ends with
 * APIVersion 7 and returns the unbuilt builder, so the caller can still add fields. The ticker and
 * market-summary helpers read sequence numbers from the SequenceTracker singleton, and the ticker
 * helper also seeds missing entries in it.
 */
package com.brabetix.r2d2.firmware;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.brabetix.r2d2.request.Tuple;

/**
 * All members are static, so this class holds no request state of its own; the only state that
 * outlives a call is what addTickers writes into SequenceTracker.
 */
class PullRequestBuilder {
    private static final Logger log = LoggerFactory.getLogger(PullRequestBuilder.class);

    // Service id = 1, 2, 3, 4, 5, 10, 11, 12, 13, 16, 18, 21, 32, 33
    public static FormBody.Builder buildServiceForm(Map<Byte, Set<Tuple<String>>> repository) {

        // prepare request form
        FormBody.Builder formBuilder = new FormBody.Builder();

        // Collects the keys in map iteration order, comma-joined; for example, keys 1, 3 and 13
        // give "1,3,13".
        StringBuilder serviceIdList = new StringBuilder();
        // Empty before the first key and "," afterwards, so the list has no leading or trailing
        // comma.
        String separator = "";

        for (Map.Entry<Byte, Set<Tuple<String>>> entry : repository.entrySet()) {
            // Unboxing the Byte key here throws NullPointerException if the map holds a null key.
            final byte serviceId = entry.getKey();
            final Set<Tuple<String>> inputSet = entry.getValue();


            // Each case writes only its own fields; ids 5 and 33 add nothing here and appear only
            // in the service list.
            switch (serviceId) {
                case 1:
                    addInstInfo(formBuilder, inputSet);
                    break;
                case 2:
                    addInstSs(formBuilder, inputSet);
                    break;
                case 3:
                    addTickers(formBuilder, inputSet);
                    break;
                case 4:
                    addSumMarket2(formBuilder, inputSet);
                    break;
                case 5:
                    // no extra fields for this service
                    break;
                case 10:
                    addVolInstrument(formBuilder, inputSet);
                    break;
                case 11:
                    addVolDetailsInstrument(formBuilder, inputSet);
                    break;
                case 12:
                    addMarketLists(formBuilder, inputSet);
                    break;
                case 13:
                    addNews(formBuilder, inputSet);
                    break;
                // Cases 16 and 32 write the same field names (chartType, instChart1, instChart2),
                // so a map holding both keys puts each of those names into the form twice.
                case 16:
                    addInstCharts(formBuilder, inputSet);
                    break;
                case 18:
                    addHistoricalChart(formBuilder, inputSet);
                    break;
                case 21:
                    addHistoricalByDate(formBuilder, inputSet);
                    break;
                case 32:
                    addChartDetails(formBuilder, inputSet);
                    break;
                case 33:
                    // no extra fields for this service
                    break;
                // Unknown ids are only logged, not skipped: the lines after the switch still
                // append them to the service list.
                default:
                    log.error("Invalid serviceID for pull request builder {}", serviceId);
            }

            // Runs for every entry, including ids that reached the default branch.
            serviceIdList.append(separator);
            serviceIdList.append(entry.getKey());
            separator = ",";
        }


        // add service details
        formBuilder.add("service", serviceIdList.toString());


        // Add other fields
        formBuilder.add("APIVersion", "7");

        // With an empty map the form still carries "service" as an empty string plus APIVersion.
        return formBuilder;
    }

    /* ---------- Services -------------- */
    public static FormBody.Builder buildAccountForm(Map<Byte, Set<Tuple<String>>> repository) {

        // prepare request form
        FormBody.Builder formBuilder = new FormBody.Builder();

        // Every entry goes through addServiceEntry with newAccount true, so the new-account fields
        // repeat the old ones.
        for (Map.Entry<Byte, Set<Tuple<String>>> entry : repository.entrySet()) {
            final byte serviceId = entry.getKey();
            final Set<Tuple<String>> inputSet = entry.getValue();

            // Passing true makes addAccounts copy the account and market lists into both the old
            // and new fields.
            addServiceEntry(formBuilder, serviceId, inputSet, true);

        }

        // Add other fields
        formBuilder.add("APIVersion", "7");

        return formBuilder;
    }


    /**
     * Same flow as buildAccountForm, but passes false, so the newAccountNo and newMkt fields are
     * sent as empty strings.
     */
    public static FormBody.Builder buildAccountFormNoNew(Map<Byte, Set<Tuple<String>>> repository) {

        // prepare request form
        FormBody.Builder formBuilder = new FormBody.Builder();

        for (Map.Entry<Byte, Set<Tuple<String>>> entry : repository.entrySet()) {
            final byte serviceId = entry.getKey();
            final Set<Tuple<String>> inputSet = entry.getValue();

            addServiceEntry(formBuilder, serviceId, inputSet, false);

        }

        // Add other fields
        formBuilder.add("APIVersion", "7");

        return formBuilder;
    }

    /**
     * Add service id and inputs to the form
     */
    private static FormBody.Builder addServiceEntry(FormBody.Builder formBuilder, byte serviceId, Set<Tuple<String>> inputSet, boolean newAccount) {
        // -1 is the only handled id; any other key is logged and adds no fields to the form.
        switch (serviceId) {
            case -1:
                addAccounts(formBuilder, inputSet, newAccount);
                break;

            default:
                log.error("Invalid serviceID for pull request builder {}", serviceId);

        }

        // Both callers ignore this return value, because the builder is changed in place.
        return formBuilder;
    }


    /**
     * Add accounts to the form
     */
    private static void addAccounts(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet, boolean newAccount) {
        // prepare accountNos & MKT list
        StringBuilder accountNoList = new StringBuilder();
        // Built in step with accountNoList so position n in each list belongs to the same tuple.
        StringBuilder mktList = new StringBuilder();
        // Empty for the first tuple, then "~", so the lists are joined without a leading
        // separator.
        String separator = "";

        // Each tuple must hold at least two items (account number, then market), or indexing
        // throws. For example, tuples (A1, X) and (A2, Y) give "A1~A2" and "X~Y", in set iteration
        // order.
        for (Tuple<String> account : inputSet) {
            accountNoList.append(separator);
            accountNoList.append(account.items[0]);
            mktList.append(separator);
            mktList.append(account.items[1]);
            separator = "~";
        }

        // add account details
        if (newAccount) {
            // With newAccount true, the old and new fields carry identical lists.
            formBuilder.add("oldAccountNo", accountNoList.toString());
            formBuilder.add("newAccountNo", accountNoList.toString());
            formBuilder.add("oldMkt", mktList.toString());
            formBuilder.add("newMkt", mktList.toString());
        } else {
            formBuilder.add("oldAccountNo", accountNoList.toString());
            // With newAccount false, the new fields are still present but empty.
            formBuilder.add("newAccountNo", "");
            formBuilder.add("oldMkt", mktList.toString());
            formBuilder.add("newMkt", "");
        }
        // Added in both branches, even when the set is empty.
        formBuilder.add("clientType", "android");
    }

    /* ----------------------------------------------------- */

    /**
     * Add instInfo to the form
     */
    private static void addInstInfo(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare symbol & page list
        StringBuilder symbolList = new StringBuilder();
        StringBuilder pageList = new StringBuilder();
        String separator = "";

        // Items 0 and 1 are appended in the same pass, so the symbol and page lists stay aligned
        // by position; an empty set yields two empty fields.
        for (Tuple<String> inst : inputSet) {
            symbolList.append(separator);
            symbolList.append(inst.items[0]);
            pageList.append(separator);
            pageList.append(inst.items[1]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("newInstInfo", symbolList.toString());
        formBuilder.add("pageInfo", pageList.toString());
    }


    /**
     * Only items[0] of each tuple is used.
     */
    private static void addInstSs(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare symbol list
        StringBuilder symbolList = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            symbolList.append(separator);
            symbolList.append(inst.items[0]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("newInstSs", symbolList.toString());
    }

    /**
     * Sends each ticker symbol together with its current sequence number from the tracker.
     */
    private static void addTickers(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // This is the shared SequenceTracker instance, so entries written below persist after
        // this request.
        SequenceTracker seq = SequenceTracker.getInstance();

        // prepare ticker symbols & sequence ids
        StringBuilder symbolList = new StringBuilder();
        StringBuilder seqList = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            String instrument = inst.items[0];
            // Looks up the last known sequence for this symbol; a symbol never seen before gives
            // null.
            Long instrumentSequence = seq.sequenceByLabel.get(instrument);

            // A new symbol is sent with sequence 0 and also stored as 0, so later requests find an
            // entry for it.
            if (instrumentSequence == null) {
                instrumentSequence = 0l;
                seq.sequenceByLabel.put(instrument, 0l);
            }

            // Unboxes the value to a long; after the null check above it can no longer be null.
            long sequenceId = instrumentSequence;
            symbolList.append(separator);
            symbolList.append(inst.items[0]);
            seqList.append(separator);
            seqList.append(sequenceId);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("newInstTicker", symbolList.toString());
        // For example, symbols S1 (stored 42) and S2 (unseen) give newInstTicker "S1~S2" and
        // sequenceId "42~0".
        formBuilder.add("sequenceId", seqList.toString());
    }

    /**
     * Add market summary to the form
     */
    private static void addSumMarket2(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {

        // Only read here; unlike addTickers, this method never writes to the tracker.
        SequenceTracker seq = SequenceTracker.getInstance();

        // prepare market summary
        StringBuilder symbolList = new StringBuilder();
        StringBuilder marketList = new StringBuilder();
        StringBuilder seqList = new StringBuilder();
        String separator = "";

        for (Tuple<String> market : inputSet) {
            // Market "E" takes sequenceA and any other value takes sequenceB; a null items[1] also
            // takes sequenceB, because equals is called on the literal.
            long sequenceId = "E".equals(market.items[1]) ? seq.sequenceA : seq.sequenceB;
            symbolList.append(separator);
            symbolList.append(market.items[0]);
            marketList.append(separator);
            marketList.append(market.items[1]);
            seqList.append(separator);
            seqList.append(sequenceId);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("newSum2", symbolList.toString());
        formBuilder.add("newMarket2", marketList.toString());
        // For example, tuples (X, E) and (Y, T) give newSum2 "X~Y", newMarket2 "E~T", and
        // sequenceId2 built from sequenceA then sequenceB.
        formBuilder.add("sequenceId2", seqList.toString());
    }


    /**
     * Only items[0] of each tuple is used, joined with "~".
     */
    private static void addVolInstrument(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare symbol list
        StringBuilder symbolList = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            symbolList.append(separator);
            symbolList.append(inst.items[0]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("volInstrument", symbolList.toString());
    }


    /**
     * Only items[0] of each tuple is used, joined with "~".
     */
    private static void addVolDetailsInstrument(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare symbol list
        StringBuilder symbolList = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            symbolList.append(separator);
            symbolList.append(inst.items[0]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("volDetailsInstrument", symbolList.toString());
    }


    /**
     * Each tuple must hold at least six items, mapped in order to the six parallel fields below.
     */
    private static void addMarketLists(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare list names, board types & flags
        StringBuilder mainListList = new StringBuilder();
        StringBuilder subListList = new StringBuilder();
        StringBuilder boardTypeList = new StringBuilder();
        StringBuilder boardSubTypeList = new StringBuilder();
        StringBuilder goldOnlyFlagList = new StringBuilder();
        StringBuilder subBrokerFlagList = new StringBuilder();
        String separator = "";

        // All six lists get one entry per tuple in the same pass, so index n of each field
        // describes the same tuple.
        for (Tuple<String> inst : inputSet) {
            mainListList.append(separator);
            mainListList.append(inst.items[0]);
            subListList.append(separator);
            subListList.append(inst.items[1]);
            boardTypeList.append(separator);
            boardTypeList.append(inst.items[2]);
            boardSubTypeList.append(separator);
            boardSubTypeList.append(inst.items[3]);
            goldOnlyFlagList.append(separator);
            goldOnlyFlagList.append(inst.items[4]);
            subBrokerFlagList.append(separator);
            subBrokerFlagList.append(inst.items[5]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("mainListName", mainListList.toString());
        formBuilder.add("subListName", subListList.toString());
        formBuilder.add("boardType", boardTypeList.toString());
        formBuilder.add("boardSubType", boardSubTypeList.toString());
        formBuilder.add("goldOnlyFlag", goldOnlyFlagList.toString());
        formBuilder.add("subBrokerFlag", subBrokerFlagList.toString());
    }

    /**
     * Add news to the form
     */
    private static void addNews(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare language, type & symbol list
        StringBuilder langList = new StringBuilder();
        StringBuilder typeList = new StringBuilder();
        StringBuilder symbolList = new StringBuilder();
        String separator = "";

        // Tuples need three items, in the order language, type, symbol.
        for (Tuple<String> news : inputSet) {
            langList.append(separator);
            langList.append(news.items[0]);
            typeList.append(separator);
            typeList.append(news.items[1]);
            symbolList.append(separator);
            symbolList.append(news.items[2]);
            separator = "~";
        }

        formBuilder.add("newsLanguage", langList.toString());
        formBuilder.add("newsType", typeList.toString());
        formBuilder.add("newsSymbol", symbolList.toString());
    }


    /**
     * Tuples need three items: chart type, then the values for instChart1 and instChart2.
     */
    private static void addInstCharts(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare chart type & instrument lists
        StringBuilder chartTypeList = new StringBuilder();
        StringBuilder instChart1List = new StringBuilder();
        StringBuilder instChart2List = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            chartTypeList.append(separator);
            chartTypeList.append(inst.items[0]);
            instChart1List.append(separator);
            instChart1List.append(inst.items[1]);
            instChart2List.append(separator);
            instChart2List.append(inst.items[2]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("chartType", chartTypeList.toString());
        formBuilder.add("instChart1", instChart1List.toString());
        formBuilder.add("instChart2", instChart2List.toString());
    }


    /**
     * Does the same work as addInstCharts and writes the same three field names.
     */
    private static void addChartDetails(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare chart type & instrument lists
        StringBuilder chartTypeList = new StringBuilder();
        StringBuilder instChart1List = new StringBuilder();
        StringBuilder instChart2List = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            chartTypeList.append(separator);
            chartTypeList.append(inst.items[0]);
            instChart1List.append(separator);
            instChart1List.append(inst.items[1]);
            instChart2List.append(separator);
            instChart2List.append(inst.items[2]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("chartType", chartTypeList.toString());
        formBuilder.add("instChart1", instChart1List.toString());
        formBuilder.add("instChart2", instChart2List.toString());
    }


    /**
     * Only items[0] of each tuple is used, joined with "~".
     */
    private static void addHistoricalChart(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare symbol list
        StringBuilder symbolList = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            symbolList.append(separator);
            symbolList.append(inst.items[0]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("instHistoricalChart", symbolList.toString());
    }


    /**
     * Tuples need two items: the instrument and its extended flag, sent as parallel "~"-joined
     * fields.
     */
    private static void addHistoricalByDate(FormBody.Builder formBuilder, Set<Tuple<String>> inputSet) {
        // prepare instrument & extended flag list
        StringBuilder instList = new StringBuilder();
        StringBuilder isExtendedList = new StringBuilder();
        String separator = "";

        for (Tuple<String> inst : inputSet) {
            instList.append(separator);
            instList.append(inst.items[0]);
            isExtendedList.append(separator);
            isExtendedList.append(inst.items[1]);
            separator = "~";
        }

        // add adhocs details
        formBuilder.add("instHistoricalByDate", instList.toString());
        formBuilder.add("isInstHistoricalByDateExtended", isExtendedList.toString());
    }
}
