/*
 * Holds one third-party whitelist entry, an intent string and a list of broker ids, bound by
 * Jackson through the @JsonProperty names on its fields and accessors; WhiteListResponse holds a
 * list of these.
 */
package com.brabetix.streaming.request.whitelist;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public final class WhiteListRequest {
    @JsonProperty("result")
    private String intent;
    @JsonProperty("brokerWhitelist")
    private List<String> allowBrokerId = new ArrayList<String>();

    @JsonProperty("intent")
    public final String getIntent() {
        return this.intent;
    }

    @JsonProperty("intent")
    public final void setIntent(String intent) {
        this.intent = intent;
    }

    @JsonProperty("allowBrokerId")
    public final List<String> getAllowBrokerId() {
        return this.allowBrokerId;
    }

    @JsonProperty("brokerWhitelist")
    public final void setAllowBrokerId(List<String> allowBrokerId) {
        this.allowBrokerId = allowBrokerId;
    }
}
