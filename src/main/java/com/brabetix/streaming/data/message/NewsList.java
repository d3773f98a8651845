/*
 * Carries one symbol's news alert flag, which can be both read and written through Jackson so it
 * can be edited and sent back. NON_NULL drops either key while it is null.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * One news alert criterion: alert on news of the symbol while enabled.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "symbol", "enable" })
public class NewsList implements Serializable {

	@JsonProperty("symbol")
	private String symbol;
	// A Boolean rather than boolean, so null means unset and is left out of the JSON.
	@JsonProperty("enable")
	private Boolean enable;

	@JsonProperty("symbol")
	public String getSymbol() {
		return symbol;
	}

	@JsonProperty("symbol")
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	@JsonProperty("enable")
	public Boolean getEnable() {
		return enable;
	}

	@JsonProperty("enable")
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

}
