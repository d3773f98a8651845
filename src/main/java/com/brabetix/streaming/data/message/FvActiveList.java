/*
 * Jackson-mapped pair of strings, boardType and mainListName, written in that order with null
 * fields omitted. Any other JSON key read in is stored in a side map and written back as a
 * top-level key.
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
public class FvActiveList implements Serializable {

	@JsonProperty("boardType")
	private String boardType;
	@JsonProperty("mainListName")
	private String mainListName;
	// Excluded as a property of its own, so its contents appear only through the any-getter,
	// flattened beside boardType and mainListName.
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

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Jackson calls this once per unknown key; a duplicate key replaces the earlier value.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
