/*
 * A read-only pair that Jackson fills through its annotated fields. Nothing here sets name or
 * type, so either one stays null if its key is missing.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * One news source the news page can show: its display name and the type sent when news is requested.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "name", "type" })
public class FvNewsSource implements Serializable {

	@JsonProperty("name")
	private String name;
	@JsonProperty("type")
	private String type;

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	@JsonProperty("type")
	public String getType() {
		return type;
	}

}
