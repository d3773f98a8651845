/*
 * Jackson-mapped container that nests other message objects: an OrderEntry, a DefaultMarket and a
 * list of FavouriteList2015 entries, written under orderEntry, defaultMarket and
 * favouriteList2015. Each nested value is read and written through its own class's mapping, and
 * nulls are omitted. Keys outside these three are kept in a side map and written back at top
 * level.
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
@JsonPropertyOrder({ "orderEntry", "defaultMarket", "favouriteList2015" })
public class FvAttributeMap implements Serializable {

	@JsonProperty("orderEntry")
	private OrderEntry orderEntry;
	@JsonProperty("defaultMarket")
	private DefaultMarket defaultMarket;
	// Initialised to an empty list, so it is written as [] until replaced; setting it to null
	// removes the key from output.
	@JsonProperty("favouriteList2015")
	private List<FavouriteList2015> favouriteList2015 = new ArrayList<FavouriteList2015>();
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("orderEntry")
	public OrderEntry getOrderEntry() {
		return orderEntry;
	}

	@JsonProperty("orderEntry")
	public void setOrderEntry(OrderEntry orderEntry) {
		this.orderEntry = orderEntry;
	}

	@JsonProperty("defaultMarket")
	public DefaultMarket getDefaultMarket() {
		return defaultMarket;
	}

	@JsonProperty("defaultMarket")
	public void setDefaultMarket(DefaultMarket defaultMarket) {
		this.defaultMarket = defaultMarket;
	}

	@JsonProperty("favouriteList2015")
	public List<FavouriteList2015> getFavouriteList2015() {
		return favouriteList2015;
	}

	@JsonProperty("favouriteList2015")
	public void setFavouriteList2015(List<FavouriteList2015> favouriteList2015) {
		this.favouriteList2015 = favouriteList2015;
	}

	// The returned map is the instance's own field, so entries added here are serialized beside
	// the three named keys.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
