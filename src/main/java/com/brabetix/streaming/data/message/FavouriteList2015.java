/*
 * Holds one favourites section read from JSON: a name, an editable flag and its lists. With no
 * setters, Jackson fills the annotated private fields directly, and NON_NULL leaves out a null
 * sectionName when writing.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of favourite lists; isEditable tells whether the user may change its lists.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "sectionName", "isEditable", "detail" })
public class FavouriteList2015 implements Serializable {

	@JsonProperty("sectionName")
	private String sectionName;
	// A primitive, so it reads false when the key is absent, and it is always written because
	// NON_NULL never drops a primitive.
	@JsonProperty("isEditable")
	private boolean isEditable;
	@JsonProperty("detail")
	private List<FavouriteList> detail = new ArrayList<FavouriteList>();

	@JsonProperty("sectionName")
	public String getSectionName() {
		return sectionName;
	}

	@JsonProperty("isEditable")
	public boolean getIsEditable() {
		return isEditable;
	}

	@JsonProperty("detail")
	public List<FavouriteList> getDetail() {
		return detail;
	}

}
