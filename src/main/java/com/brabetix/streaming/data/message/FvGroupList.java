/*
 * Holds a group title and its member names, which Jackson fills through the annotated private
 * fields. The five subclasses add nothing, so any change here changes all five.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the watch list as the after-login data sends it: its title and the names under it.
 * FvSectorList, FvIndustryList, FvMaiIndustryList, FvDwByUnderlyingList and FvTfexActiveList are
 * this one shape under the names their callers use.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "name", "data" })
public class FvGroupList implements Serializable {

	@JsonProperty("name")
	private String name;
	// Starts empty, so a group read without a data key yields an empty list rather than null.
	@JsonProperty("data")
	private List<String> data = new ArrayList<String>();

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	@JsonProperty("data")
	public List<String> getData() {
		return data;
	}

}
