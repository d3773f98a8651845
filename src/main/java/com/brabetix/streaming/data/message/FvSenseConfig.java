/*
 * Jackson-mapped settings bean for the sense service, holding a host, three endpoint paths, a
 * token, a dispatch interval in seconds, and two optional switches. Jackson populates it through
 * the annotated setters, and NON_NULL drops any property left null when writing. Unmatched keys
 * collect in additionalProperties. Unlike the analytics config, the switches are nullable Boolean
 * wrappers. Because of that, the primitive isEnable and isEnableGetInitPort accessors can only be
 * called once the corresponding key has been set. The token is handed out with a "Bearer " prefix,
 * and the interval is handed out in milliseconds with a 120-second fallback.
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
    "senseHost",
    "dispatchInterval",
    "trackPath",
    "scorePath",
    "notiPath",
    "token",
    "enableTrack",
    "enableGetInitPort"
})
public class FvSenseConfig implements Serializable
{

    // A nullable wrapper, so the absence of the key stays distinguishable from false.
    // getEnableTrack returns it as is, while isEnable unboxes it.
    @JsonProperty("enableTrack")
    private Boolean enableTrack;

    @JsonProperty("enableGetInitPort")
    private Boolean enableGetInitPort;

    @JsonProperty("senseHost")
    private String senseHost;

    @JsonProperty("senseHost")
    public String getSenseHost()
    {
        return senseHost;
    }

    @JsonProperty("senseHost")
    public void setSenseHost(String senseHost)
    {
        this.senseHost = senseHost;
    }

    /**
     * Dispatch interval in seconds
     *
     */
    @JsonProperty("dispatchInterval")
    private String dispatchInterval;

    @JsonProperty("token")
    private String token;

    @JsonProperty("trackPath")
    private String trackPath;

    @JsonProperty("scorePath")
    private String scorePath;

    @JsonProperty("notiPath")
    private String notiPath;

    // Receives every JSON key not declared above, via setAdditionalProperty. If a key repeats, the
    // last value replaces the earlier one.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("enableTrack")
    public Boolean getEnableTrack()
    {
        return enableTrack;
    }

    @JsonProperty("enableTrack")
    public void setEnableTrack(Boolean enableTrack)
    {
        this.enableTrack = enableTrack;
    }

    @JsonProperty("enableGetInitPort")
    public Boolean getEnableGetInitPort()
    {
        return enableGetInitPort;
    }

    @JsonProperty("enableGetInitPort")
    public void setEnableGetInitPort(Boolean enableGetInitPort)
    {
        this.enableGetInitPort = enableGetInitPort;
    }


    /**
     * Dispatch interval in seconds
     *
     */
    @JsonProperty("dispatchInterval")
    public String getDispatchInterval()
    {
        return dispatchInterval;
    }

    /**
     * Dispatch interval in seconds
     *
     */
    @JsonProperty("dispatchInterval")
    public void setDispatchInterval(String dispatchInterval)
    {
        this.dispatchInterval = dispatchInterval;
    }

    // The concatenation always adds "Bearer ", so an unset token becomes "Bearer null".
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

    @JsonProperty("trackPath")
    public String getTrackPath()
    {
        return trackPath;
    }

    @JsonProperty("trackPath")
    public void setTrackPath(String trackPath)
    {
        this.trackPath = trackPath;
    }

    @JsonProperty("scorePath")
    public String getScorePath()
    {
        return scorePath;
    }

    @JsonProperty("scorePath")
    public void setScorePath(String scorePath)
    {
        this.scorePath = scorePath;
    }

    @JsonProperty("notiPath")
    public String getNotiPath()
    {
        return notiPath;
    }

    @JsonProperty("notiPath")
    public void setNotiPath(String notiPath)
    {
        this.notiPath = notiPath;
    }




    // Auto-unboxes enableTrack, so it throws NullPointerException when the key was absent or set
    // to null. getEnableTrack returns the raw nullable value instead.
    @JsonIgnore
    public boolean isEnable()
    {
        return enableTrack;
    }

    // Unboxes enableGetInitPort in the same way, and throws NullPointerException if the value is
    // null.
    public boolean isEnableGetInitPort()
    {
        return enableGetInitPort;
    }



    // Parses dispatchInterval with Integer.parseInt, so values beyond int range (for example
    // "3000000000"), non-numbers, empty strings and null all fall back to 120 seconds. "30" gives
    // 30000, and null gives 120000. The int result widens to long before the conversion to
    // milliseconds.
    public long getDispatchIntervalTime()
    {
        long interval = 120;
        try
        {
            interval = Integer.parseInt(dispatchInterval);
        }
        catch (Exception e)
        {
        }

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
