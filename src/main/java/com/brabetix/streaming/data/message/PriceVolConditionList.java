/*
 * Carries one price or volume alert for a symbol in JSON. The fields are strings or a nullable
 * Boolean, and NON_NULL drops from the output any that are still null.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * One price or volume alert criterion: condition (PriceMoreEqual, PriceLessEqual, VolumeMoreEqual) against value for the symbol.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "type", "condition", "enable", "symbol", "value" })
public class PriceVolConditionList implements Serializable {

	// Has a getter but no setter, so only Jackson's read sets it; editing the condition in the app
	// leaves type as it was read.
	@JsonProperty("type")
	private String type;
	@JsonProperty("condition")
	private String condition;
	@JsonProperty("enable")
	private Boolean enable;
	@JsonProperty("symbol")
	private String symbol;
	// Kept as text, so no parsing happens here and a value such as "12.50" is written back exactly
	// as it was set.
	@JsonProperty("value")
	private String value;

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	@JsonProperty("condition")
	public String getCondition() {
		return condition;
	}

	@JsonProperty("condition")
	public void setCondition(String condition) {
		this.condition = condition;
	}

	@JsonProperty("enable")
	public Boolean getEnable() {
		return enable;
	}

	@JsonProperty("enable")
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	@JsonProperty("symbol")
	public String getSymbol() {
		return symbol;
	}

	@JsonProperty("symbol")
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	@JsonProperty("value")
	public String getValue() {
		return value;
	}

	@JsonProperty("value")
	public void setValue(String value) {
		this.value = value;
	}

}
