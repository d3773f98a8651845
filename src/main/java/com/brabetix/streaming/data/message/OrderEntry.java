/*
 * Jackson-mapped request fragment carrying one optional nvdr flag. Any other JSON keys are kept in
 * a side map, so they are written back out unchanged. With NON_NULL, an unset nvdr is omitted from
 * the output rather than sent as null.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "nvdr"
})
public class OrderEntry implements Serializable
{

    // A nullable wrapper, so an absent value can be left out of the JSON entirely instead of being
    // sent as false.
    @JsonProperty("nvdr")
    private Boolean nvdr;

    // Stores keys not mapped to nvdr. The any-getter returns this same map instance, not a copy.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("nvdr")
    public Boolean getNvdr()
    {
        return nvdr;
    }

    @JsonProperty("nvdr")
    public void setNvdr(Boolean nvdr)
    {
        this.nvdr = nvdr;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties()
    {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value)
    {
        this.additionalProperties.put(name, value);
    }


}
