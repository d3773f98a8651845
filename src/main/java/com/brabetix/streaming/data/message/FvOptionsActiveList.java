/*
 * Jackson-mapped pair of strings, boardType and mainListName, with the same keys, order and
 * unknown-key handling as FvActiveList and FvAllSymbolList. Null fields are not written.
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
 * With boardType set and mainListName null, the output is just {"boardType":"..."}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "boardType", "mainListName" })
public class FvOptionsActiveList implements Serializable {

	@JsonProperty("boardType")
	private String boardType;
	@JsonProperty("mainListName")
	private String mainListName;
	// Holds keys not named above; it is ignored as a property so the any-getter can write its
	// entries at top level.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("boardType")
	public String getBoardType() {
		return boardType;
	}

	@JsonProperty("boardType")
	public void setBoardType(String boardType) {
		this.boardType = boardType;
	}

	@JsonProperty("mainListName")
	public String getMainListName() {
		return mainListName;
	}

	@JsonProperty("mainListName")
	public void setMainListName(String mainListName) {
		this.mainListName = mainListName;
	}

	// Returns the field itself, so callers' changes reach the next write.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
