/*
 * Jackson-mapped object with the same two string keys as FvActiveList, boardType and mainListName,
 * in that output order. Nulls are skipped, and unknown keys are held in a side map so they are
 * re-emitted on write.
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
@JsonPropertyOrder({ "boardType", "mainListName" })
public class FvAllSymbolList implements Serializable {

	@JsonProperty("boardType")
	private String boardType;
	@JsonProperty("mainListName")
	private String mainListName;
	// Not serialized under its own name; with the any-getter below, an input key such as "extra"
	// is written back as "extra" at the top level.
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

	// Returns the internal map itself, not a copy.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
