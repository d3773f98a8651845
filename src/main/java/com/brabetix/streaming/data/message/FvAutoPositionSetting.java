/*
 * Jackson-mapped settings object with two string fields and one Boolean, written as
 * showAutoPositionDisclaimer, defaultPosition and enable. Null values are left out. Any other
 * incoming key is captured in a side map and written back unchanged at top level.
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
@JsonPropertyOrder({ "showAutoPositionDisclaimer", "defaultPosition", "enable" })
public class FvAutoPositionSetting implements Serializable {


	// Typed as a String while enable is a Boolean, so on output its value is quoted text and
	// callers must compare it as a string.
	@JsonProperty("showAutoPositionDisclaimer")
	private String showAutoPositionDisclaimer;
	@JsonProperty("defaultPosition")
	private String defaultPosition;
	// A boxed Boolean, so it can be null: an unset flag is omitted from output rather than written
	// as false.
	@JsonProperty("enable")
	private Boolean enable;
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("showAutoPositionDisclaimer")
	public String getShowAutoPositionDisclaimer() {
		return showAutoPositionDisclaimer;
	}

	@JsonProperty("showAutoPositionDisclaimer")
	public void setShowAutoPositionDisclaimer(String showAutoPositionDisclaimer) {
		this.showAutoPositionDisclaimer = showAutoPositionDisclaimer;
	}

	@JsonProperty("defaultPosition")
	public String getDefaultPosition() {
		return defaultPosition;
	}

	@JsonProperty("defaultPosition")
	public void setDefaultPosition(String defaultPosition) {
		this.defaultPosition = defaultPosition;
	}

	@JsonProperty("enable")
	public Boolean getEnable() {
		return enable;
	}

	@JsonProperty("enable")
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Stores keys that Jackson does not map to a field, one call per key.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
