package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The derivative-warrant group of the watch list: its title and the underlyings under it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "name", "data" })
public class FvDwByUnderlyingList implements Serializable {

	@JsonProperty("name")
	private String name;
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
