/*
 * Jackson-mapped settings bean for analytics tracking, holding two on/off switches, a host, a
 * path, a dispatch interval kept as text and a token. Jackson fills the annotated fields through
 * the setters and, with NON_NULL, leaves null strings out when writing. The two boolean fields are
 * primitives, so they are never null and are always written. JSON keys that match no declared
 * property go into additionalProperties through the any-setter and come back out through the
 * any-getter. Callers read the token only with a "Bearer " prefix, and read the interval as
 * milliseconds through getDispatchIntervalTime.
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
import java.util.concurrent.TimeUnit;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "enableTrack",
    "enableEventTrack",
    "host",
    "path",
    "dispatchInterval",
    "token"
})
public class FvSenseAnalyticsConfig implements Serializable
{

    @JsonProperty("enableTrack")
    private boolean enableTrack;
    @JsonProperty("enableEventTrack")
    private boolean enableEventTrack;

    @JsonProperty("host")
    private String host;

    @JsonProperty("path")
    private String path;

    @JsonProperty("dispatchInterval")
    private String dispatchInterval;

    @JsonProperty("token")
    private String token;


    // Catch-all for unrecognised JSON keys, shared by the any-getter and any-setter. Being a
    // HashMap, it keeps no key order, and a repeated key keeps only the last value put.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("enableTrack")
    public boolean getEnableTrack()
    {
        return enableTrack;
    }

    @JsonProperty("enableTrack")
    public void setEnableTrack(boolean enableTrack)
    {
        this.enableTrack = enableTrack;
    }



    @JsonProperty("enableEventTrack")
    public boolean getEnableEventTrack()
    {
        return enableEventTrack;
    }

    @JsonProperty("enableEventTrack")
    public void setEnableEventTrack(boolean enableEventTrack)
    {
        this.enableEventTrack = enableEventTrack;
    }

    @JsonProperty("host")
    public String getHost()
    {
        return host;
    }

    @JsonProperty("host")
    public void setHost(String host)
    {
        this.host = host;
    }




    @JsonProperty("dispatchInterval")
    public String getDispatchInterval()
    {
        return dispatchInterval;
    }

    @JsonProperty("dispatchInterval")
    public void setDispatchInterval(String dispatchInterval)
    {
        this.dispatchInterval = dispatchInterval;
    }

    // Always prepends "Bearer " by string concatenation, so an unset token yields "Bearer null"
    // rather than null. The getter is marked ignored, while the field and the setter still carry
    // the "token" property.
    @JsonIgnore
    public String getToken()
    {
        return "Bearer " + token;
    }

    @JsonProperty("token")
    public void setToken(String token)
    {
        this.token = token;
    }

    @JsonProperty("path")
    public String getPath()
    {
        return path;
    }

    @JsonProperty("path")
    public void setPath(String path)
    {
        this.path = path;
    }



    // Returns the same field as getEnableTrack, under a second accessor name.
    public boolean isEnable()
    {
        return enableTrack;
    }

    public boolean isEnableEvent()
    {
        return enableEventTrack;
    }



    // Reads dispatchInterval as whole seconds and converts it to milliseconds. Any parse failure
    // (null, empty, "1.5", text, or a value outside long range) is swallowed, and the default of
    // 300 seconds is kept. For example, "60" gives 60000, while null gives 300000. A negative
    // value such as "-5" parses and gives -5000.
    public long getDispatchIntervalTime()
    {
        long interval = 300;
        try
        {
            interval = Long.parseLong(dispatchInterval);
        }
        catch (Exception e)
        {
        }

        // TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping, so
        // very large second counts cannot overflow into the wrong sign.
        return TimeUnit.SECONDS.toMillis(interval);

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
