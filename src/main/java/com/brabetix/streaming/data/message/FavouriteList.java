/*
 * Jackson-mapped named list of symbol strings, serialized as listName then symbolList. Null fields
 * are omitted, and unrecognised JSON keys are kept in a side map and written back at top level.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "listName", "symbolList" })
public class FavouriteList implements Serializable {

	@JsonProperty("listName")
	private String listName;
	// Starts empty rather than null, so a fresh instance writes "symbolList":[] and callers can
	// add to it without a null check; passing null to the setter drops the key from output.
	@JsonProperty("symbolList")
	private List<String> symbolList = new ArrayList<String>();
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("listName")
	public String getListName() {
		return listName;
	}

	@JsonProperty("listName")
	public void setListName(String listName) {
		this.listName = listName;
	}

	@JsonProperty("symbolList")
	public List<String> getSymbolList() {
		return symbolList;
	}

	@JsonProperty("symbolList")
	public void setSymbolList(List<String> symbolList) {
		this.symbolList = symbolList;
	}

	// Returns the live map, so changes made by callers show up in the next serialization.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
