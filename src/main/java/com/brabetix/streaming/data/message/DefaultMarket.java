/*
 * Jackson-mapped holder for one Boolean and two String settings under the JSON keys
 * isEnableDefaultAccount, defaultMarket and defaultAccount. Null fields are dropped on output.
 * Unknown keys met on read are kept in a side map and written back as top-level keys, so they
 * survive a round trip.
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

/**
 * With only the flag and defaultMarket set, output is
 * {"isEnableDefaultAccount":true,"defaultMarket":"..."}: keys follow the listed order and the null
 * defaultAccount is left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "isEnableDefaultAccount", "defaultMarket", "defaultAccount" })
public class DefaultMarket implements Serializable {


	@JsonProperty("isEnableDefaultAccount")
	private Boolean isEnableDefaultAccount;
	@JsonProperty("defaultMarket")
	private String defaultMarket;
	@JsonProperty("defaultAccount")
	private String defaultAccount;
	// Ignored as a property so it never appears as a nested additionalProperties object; its
	// entries go out through the any-getter instead.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("isEnableDefaultAccount")
	public Boolean getIsEnableDefaultAccount() {
		return isEnableDefaultAccount;
	}

	@JsonProperty("isEnableDefaultAccount")
	public void setIsEnableDefaultAccount(Boolean isEnableDefaultAccount) {
		this.isEnableDefaultAccount = isEnableDefaultAccount;
	}

	@JsonProperty("defaultMarket")
	public String getDefaultMarket() {
		return defaultMarket;
	}

	@JsonProperty("defaultMarket")
	public void setDefaultMarket(String defaultMarket) {
		this.defaultMarket = defaultMarket;
	}

	@JsonProperty("defaultAccount")
	public String getDefaultAccount() {
		return defaultAccount;
	}

	@JsonProperty("defaultAccount")
	public void setDefaultAccount(String defaultAccount) {
		this.defaultAccount = defaultAccount;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// A repeated unknown key overwrites the earlier value, since this is a plain map put.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
