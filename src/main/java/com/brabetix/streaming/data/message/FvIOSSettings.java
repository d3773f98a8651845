/*
 * Jackson-mapped record of four string settings under the lastSelectedAccountNo,
 * lastSelectedAccountMarket, lastSelectedFavoriteName and lastSelectedSymbol keys. Output order
 * comes from the annotation, not from field order, and nulls are skipped. Unknown keys are kept in
 * a side map and written back at top level, so a round trip keeps them.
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
 * The fields declare lastSelectedSymbol before lastSelectedFavoriteName, but this list puts the
 * favourite name third. With all four set, the JSON reads accountNo, accountMarket, favoriteName,
 * then symbol.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "lastSelectedAccountNo", "lastSelectedAccountMarket", "lastSelectedFavoriteName", "lastSelectedSymbol" })
public class FvIOSSettings implements Serializable {

	// A plain String, so an account number is kept exactly as the text given, including any
	// leading zeros or non-digit characters.
	@JsonProperty("lastSelectedAccountNo")
	private String lastSelectedAccountNo;
	@JsonProperty("lastSelectedAccountMarket")
	private String lastSelectedAccountMarket;
	@JsonProperty("lastSelectedSymbol")
	private String lastSelectedSymbol;
	@JsonProperty("lastSelectedFavoriteName")
	private String lastSelectedFavoriteName;

	// Excluded from normal serialization; its entries are flattened into the output by the
	// any-getter.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("lastSelectedAccountNo")
	public String getLastSelectedAccountNo() {
		return lastSelectedAccountNo;
	}

	@JsonProperty("lastSelectedAccountNo")
	public void setLastSelectedAccountNo(String lastSelectedAccountNo) {
		this.lastSelectedAccountNo = lastSelectedAccountNo;
	}

	@JsonProperty("lastSelectedAccountMarket")
	public String getLastSelectedAccountMarket() {
		return lastSelectedAccountMarket;
	}

	@JsonProperty("lastSelectedAccountMarket")
	public void setLastSelectedAccountMarket(String lastSelectedAccountMarket) {
		this.lastSelectedAccountMarket = lastSelectedAccountMarket;
	}

	@JsonProperty("lastSelectedSymbol")
	public String getLastSelectedSymbol() {
		return lastSelectedSymbol;
	}

	@JsonProperty("lastSelectedSymbol")
	public void setLastSelectedSymbol(String lastSelectedSymbol) {
		this.lastSelectedSymbol = lastSelectedSymbol;
	}

	@JsonProperty("lastSelectedFavoriteName")
	public String getLastSelectedFavoriteName() {
		return lastSelectedFavoriteName;
	}

	@JsonProperty("lastSelectedFavoriteName")
	public void setLastSelectedFavoriteName(String lastSelectedFavoriteName) {
		this.lastSelectedFavoriteName = lastSelectedFavoriteName;
	}

	// Returns the live map, not a copy, so caller changes are written on the next serialization.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
