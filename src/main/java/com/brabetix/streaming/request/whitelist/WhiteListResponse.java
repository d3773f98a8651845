/*
 * Jackson-bound whitelist reply holding a Boolean result, a broker id list and a list of
 * third-party WhiteListRequest entries. NON_NULL leaves null properties out when the object is
 * serialized.
 */
package com.brabetix.streaming.request.whitelist;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public final class WhiteListResponse implements Serializable {
    @JsonProperty("result")
    private Boolean result;
    @JsonProperty("brokerWhitelist")
    private List<String> brokerWhitelist = new ArrayList<String>();
    @JsonProperty("thirdPartyWhitelist")
    private List<WhiteListRequest> thirdPartyWhitelist = new ArrayList<WhiteListRequest>();

    @JsonProperty("thirdPartyWhitelist")
    public final List<WhiteListRequest> getThirdPartyWhitelist() {
        return this.thirdPartyWhitelist;
    }

    @JsonProperty("thirdPartyWhitelist")
    public final void setThirdPartyWhitelist(List<WhiteListRequest> thirdPartyWhitelist) {
        this.thirdPartyWhitelist = thirdPartyWhitelist;
    }

    @JsonProperty("result")
    public final Boolean getResult() {
        return this.result;
    }

    @JsonProperty("result")
    public final void setResult(Boolean result) {
        this.result = result;
    }

    @JsonProperty("brokerWhitelist")
    public final List<String> getBrokerWhitelist() {
        return this.brokerWhitelist;
    }

    @JsonProperty("brokerWhitelist")
    public final void setBrokerWhitelist(List<String> brokerWhitelist) {
        this.brokerWhitelist = brokerWhitelist;
    }

    @Override
    public final String toString() {
        // Reports list sizes rather than contents, for example "WhiteListResponse{result=true,
        // brokerWhitelist=2, thirdPartyWhitelist=0}".
        return "WhiteListResponse{result=" + this.result + ", brokerWhitelist=" + this.brokerWhitelist.size() + ", thirdPartyWhitelist=" + this.thirdPartyWhitelist.size() + '}';
    }
}
